package com.brirotro.sdk.ble;

import java.util.UUID;

public class BluetoothUuid {

    /**
     * GATT characteristic property bit flags.
     */
    public static final int PROPERTY_READ = 0x02;
    public static final int PROPERTY_WRITE_NO_RESPONSE = 0x04;
    public static final int PROPERTY_NOTIFY = 0x10;

    public static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * Converts the provided value to a hex string with the provided number of
     * digits. If the value's hex length exceeds {@code digits}, then only the
     * low-order {@code digits} hex digits are used.
     *
     * @param val The value to be converted to the hex string.
     * @param digits The number of low-order hex digits in the string.
     * @return The hex string representation of the input value.
     */
    public static String toHex(long val, int digits) {
        // The extra bit above the kept digits preserves leading zeros, and substring(1) drops it:
        // digits 4, val 0x1A gives 0x1001A, so "001a". Valid for digits 1 to 15.
        long hi = 1L << (digits * 4);
        return Long.toHexString(hi | (val & (hi - 1))).substring(1);
    }

    // 16-bit short form: the low four hex digits of the top 32 bits
    public static String toUuid16String(UUID uuid) {
        return toHex(uuid.getMostSignificantBits() >> 32, 8).substring(4);
    }

    // 32-bit short form: the top 32 bits as eight hex digits
    public static String toUuid32String(UUID uuid) {
        // The sign-extended shift does no harm because toHex keeps only the low eight digits.
        return toHex(uuid.getMostSignificantBits() >> 32, 8);
    }

    // True if the UUID differs from the Bluetooth base UUID only in its top 32 bits
    public static boolean isBaseUuid(UUID uuid) {
        long lsb = uuid.getLeastSignificantBits();
        long msb = uuid.getMostSignificantBits();
        if (lsb != BASE_UUID.getLeastSignificantBits()) {
            return false;
        }
        return (0xFFFFFFFFL & msb) == (0xFFFFFFFFL & BASE_UUID.getMostSignificantBits());
    }
}

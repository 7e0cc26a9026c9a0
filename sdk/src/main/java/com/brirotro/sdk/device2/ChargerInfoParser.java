/*
 * Decodes charger details from a hex scan string: fixed character ranges hold the serial, the
 * version nibbles and a battery byte, and several are stored bit-inverted and restored here with
 * NOT or XOR. decodeHexField unpacks a 32-bit serial field, and formatZeroPadded and padLeft give
 * it fixed widths.
 */
package com.brirotro.sdk.device2;

import com.brirotro.model.ChargerInfo;
import com.brirotro.vdireader.VDIType;

public class ChargerInfoParser {
    public static ChargerInfo parseChargerInfo(String scanResult) {
        // Chars 48 to 56 are 8 hex digits, so exactly 32 bits reach decodeHexField; a scan string
        // shorter than 62 chars makes one of these substring calls throw.
        String serialNumber = decodeHexField(scanResult.substring(48, 56), true);
        // Each version digit is a single hex nibble XOR 15, so 'E' (14) gives 1 and 'D' (13) gives
        // 2, producing "V1.2".
        String version = "V" + ((Integer.parseInt(scanResult.substring(46, 47), 16) ^ 15) & 255) + "." + ((Integer.parseInt(scanResult.substring(47, 48), 16) ^ 15) & 255);
        // Battery flag is stored inverted
        int batteryFlag = Integer.parseInt(scanResult.substring(60, 62), 16) ^ 255;
        // Only a raw byte of FF gives 0 after the XOR and so NORMAL; any other byte value gives
        // LOW.
        return new ChargerInfo(serialNumber, version, batteryFlag == 0 ? VDIType.CHARGER_BATTERY_STATUS.NORMAL : VDIType.CHARGER_BATTERY_STATUS.LOW, 0.28f);
    }

    /**
     * The 32 bits are read as: bit 0 unused, bits 1 to 5 a letter offset added to 66 (offset 0
     * gives 'B'), bits 6 to 11 a number shown with at least two digits, and bits 12 to 31 a 20-bit
     * number padded to 8 digits, joined as letter, number, ".", value.
     */
    public static String decodeHexField(String hexString, boolean isEncrypted) {
        String binary;
        if (isEncrypted) {
            // Inverting the parsed long sets all high bits, so toBinaryString always returns 64
            // chars and chars 32 to 64 are the inverted low 32 bits.
            binary = Long.toBinaryString(~Long.parseLong(hexString, 16)).substring(32, 64);
        } else {
            // Without inversion leading zeros are dropped, so padding restores the fixed 32-bit
            // width the substrings below depend on; an input wider than 32 bits is not trimmed.
            binary = padLeft(Long.toBinaryString(Long.parseLong(hexString, 16)), 32);
        }
        int letter = Integer.valueOf(binary.substring(1, 6), 2);
        String num = String.valueOf(Integer.valueOf(binary.substring(6, 12), 2));
        // The 6-bit value is 0 to 63, so 5 becomes "05" and 42 stays "42".
        if (num.length() < 2) {
            num = "0" + num;
        }
        return ((char) (letter + 66)) + num + "." + formatZeroPadded(Integer.valueOf(binary.substring(12, 32), 2).intValue(), 8);
    }

    /**
     * Builds a "%0Nd" pattern, so 123 with length 8 gives "00000123"; longer numbers are not cut.
     */
    public static String formatZeroPadded(int sourceDate, int formatLength) {
        return String.format("%0" + formatLength + "d", new Object[]{Integer.valueOf(sourceDate)});
    }

    /**
     * Adds one '0' per missing char, so "101" with length 5 becomes "00101"; strings already long
     * enough come back unchanged.
     */
    public static String padLeft(String sourceString, int length) {
        if (sourceString.length() >= length) {
            return sourceString;
        }
        int missing = length - sourceString.length();
        for (int i = 0; i < missing; i++) {
            sourceString = "0" + sourceString;
        }
        return sourceString;
    }
}

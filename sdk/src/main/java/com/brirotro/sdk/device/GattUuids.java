/*
 * Holds the GATT UUIDs used to find the vendor service, its two characteristics and the standard
 * Device Information fields. The three vendor UUIDs share one 128-bit base, and the others are
 * 16-bit Bluetooth SIG values on the standard base UUID.
 */
package com.brirotro.sdk.device;

import java.util.UUID;

/**
 * Defined UUIDs
 */
public class GattUuids {
    public static final UUID vitalServiceUuid = UUID.fromString("2344c100-7994-1cca-b98b-00ffd0b3ca8a");
    public static final UUID vitalCharacteristic1Uuid = UUID.fromString("2344c101-7994-1cca-b98b-00ffd0b3ca8a");
    public static final UUID vitalCharacteristic2Uuid = UUID.fromString("2344c102-7994-1cca-b98b-00ffd0b3ca8a");

    /**
     * Standard Device Information service, which holds the three revision and name characteristics
     * below.
     */
    public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public static final UUID hardwareRevisionUuid = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID manufacturerNameUuid = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
}

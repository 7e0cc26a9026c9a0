package com.pridevan.plugin.ble.utils;

import com.pridevan.plugin.ble.data.BTDeviceType;
import com.pridevan.plugin.ble.data.BTProtocolType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): service UUIDs and device kinds of advertisements. */
public class DataParseUtils {

    public static final UUID THERMOMETER_SERVICE = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb");
    public static final UUID BLOOD_PRESSURE_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    public static final UUID OXIMETER_SERVICE = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");

    /** The 16-bit (AD types 2, 3) and 128-bit (6, 7) service UUIDs of a scan record. */
    public static List<UUID> parseGattServicesUUID(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length + 1) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            if (type == 2 || type == 3) {
                for (int i = index + 2; i + 1 <= index + length; i += 2) {
                    int short16 = (scanRecord[i] & 0xFF) | ((scanRecord[i + 1] & 0xFF) << 8);
                    uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short16)));
                }
            } else if (type == 6 || type == 7) {
                for (int i = index + 2; i + 15 <= index + length; i += 16) {
                    ByteBuffer buffer = ByteBuffer.wrap(scanRecord, i, 16).order(ByteOrder.LITTLE_ENDIAN);
                    long least = buffer.getLong();
                    long most = buffer.getLong();
                    uuids.add(new UUID(most, least));
                }
            }
            index += length + 1;
        }
        return uuids;
    }

    public static int getDeviceTypeByServiceUuid(List<UUID> uuids) {
        if (uuids.contains(THERMOMETER_SERVICE)) {
            return BTDeviceType.Thermometer.getValue();
        }
        if (uuids.contains(BLOOD_PRESSURE_SERVICE)) {
            return BTDeviceType.BloodPressureMeter.getValue();
        }
        if (uuids.contains(OXIMETER_SERVICE)) {
            return BTDeviceType.Oximeter.getValue();
        }
        return BTDeviceType.Unknown.getValue();
    }

    /** AOJ for the names of AOJ devices, the standard protocol for a device with a known service, else null. */
    public static String parseDeviceProtocolType(String localName, List<UUID> uuids) {
        if (localName != null && localName.toUpperCase().startsWith("AOJ")) {
            return BTProtocolType.AOJ.toString();
        }
        return getDeviceTypeByServiceUuid(uuids) != BTDeviceType.Unknown.getValue() ? BTProtocolType.STANDARD.toString() : null;
    }
}

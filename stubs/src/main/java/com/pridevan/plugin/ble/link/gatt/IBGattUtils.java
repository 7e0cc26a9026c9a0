package com.pridevan.plugin.ble.link.gatt;

import java.nio.charset.StandardCharsets;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): reads advertisement records. */
public class IBGattUtils {

    /** The complete local name (AD type 0x09) of a scan record, null when it has none. */
    public static String parseCompleteLocalName(byte[] scanRecord) {
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length + 1) {
                break;
            }
            if ((scanRecord[index + 1] & 0xFF) == 0x09) {
                return new String(scanRecord, index + 2, length - 1, StandardCharsets.UTF_8);
            }
            index += length + 1;
        }
        return null;
    }
}

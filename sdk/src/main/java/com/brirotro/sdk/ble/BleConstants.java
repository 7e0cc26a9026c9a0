/*
 * Holds shared status codes and the standard descriptor UUID used by the BLE layer.
 */
package com.brirotro.sdk.ble;

import java.util.UUID;

/**
 * 用于放置BLE相关常量。
 */

public class BleConstants {


    public static final int STATUS_UNKNOWN = -1;

    /**
     * Connection lifecycle codes occupy 0 through 5, apart from the scan and request outcomes
     * numbered 10 through 15.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DISCONNECTING = 3;
    public static final int STATUS_DISCONNECTED = 4;
    public static final int STATUS_READY = 5;


    public static final int STATUS_SCANNING = 10;
    public static final int STATUS_SCAN_STOPPED = 11;
    public static final int STATUS_ERROR = 12;
    public static final int STATUS_TIMEOUT = 13;
    public static final int STATUS_BUSY = 14;
    public static final int STATUS_CANCELLED = 15;


    /**
     * Returns null for every status code, so callers that show the text must handle null.
     */
    public static String getStatusMessage(int status) {
        return null;
    }


    /**
     * Client Characteristic Configuration
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

}

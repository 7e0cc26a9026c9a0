package com.brirotro.vdireader;

/**
 * The states of a temperature patch and its readings.
 */
public class VDIType {

    public enum DEVICE_TYPE {
        NORMAL, ENCRYPTED, CACHED
    }

    public enum CHECKBLE_STATUS_TYPE {
        RESULT_OK, SYSTEM_NOT_SUPPORT_BLE, SYSTEM_BLE_NOT_ENABLED, SYSTEM_LOCATION_NOT_ENABLED,
        SYSTEM_BLUETOOTH_SCAN_NOT_ENABLE, SYSTEM_BLUETOOTH_CONNECT_NOT_ENABLED
    }

    public enum TEMPERATURE_STATUS {
        NORMAL, WARMUP
    }

    public enum ABNORMAL_TEMPERATURE_STATUS {
        LOW_TEMPERATURE, LOW_TEMPERATURE_WARMUP
    }

    public enum CHARGER_BATTERY_STATUS {
        NORMAL, LOW
    }

    public enum FRAME_STATUS {
        REALTIME, HISTORY
    }
}

/*
 * Holds the keys, log-type values and bracketed status texts that LogEntryFactory writes into
 * entries. Scan entries pair LOG_TYPE_SCAN with KEY_SCAN_STATUS, and connection entries pair
 * LOG_TYPE_USER or LOG_TYPE_AUTO with the connect keys.
 */
package com.brirotro.sdk.log;

public class LogConstants {
    public static final String LOG_TYPE_SCAN = "scan";
    public static final String KEY_SCAN_STATUS = "scan_status";
    public static final String SCAN_SUCCESS_TEXT = "[成功]";
    public static final String SCAN_NO_DEVICE_TEXT = "[未扫描到任何设备]";
    public static final String SCAN_TARGET_NOT_FOUND_TEXT = "[未扫描到目标设备]";

    public static final String LOG_TYPE_USER = "connect_type_user";
    public static final String LOG_TYPE_AUTO = "connect_type_auto";
    public static final String KEY_CONNECT_STATUS = "connect_status";
    /**
     * Same text as SCAN_SUCCESS_TEXT; entries tell the two apart by the key and log type they sit
     * under.
     */
    public static final String CONNECT_SUCCESS_TEXT = "[成功]";
    public static final String CONNECT_FAILED_TEXT = "[失败]";
    public static final String DISCONNECTED_TEXT = "[马上又断线]";
    public static final String TIMEOUT_TEXT = "[超时]";
    public static final String KEY_CONNECT_FAILED_CAUSE = "connect_failed_cause";

}

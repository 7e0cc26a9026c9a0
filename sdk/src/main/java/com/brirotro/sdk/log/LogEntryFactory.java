/*
 * Builds one fresh LogEntry per call, each carrying a "log_type" value and a status text from
 * LogConstants. Failure and disconnect entries also get a cause made from the caller's error text
 * followed by ConnectionStatusText's tag. The no-device scan entry has that tag appended to its
 * status, while success, timeout and target-not-found entries carry no tag.
 */
package com.brirotro.sdk.log;

import static com.brirotro.sdk.log.LogConstants.*;

import com.brirotro.sdk.logdata.LogEntry;

public class LogEntryFactory {

    public static LogEntry scanNoDeviceLog() {
        LogEntry entry = new LogEntry();
        // The "log_type" key is a literal in every method here, not a LogConstants field, so
        // renaming it means editing each method.
        entry.put("log_type", LOG_TYPE_SCAN);
        // With Bluetooth on and permitted but GPS off, the status becomes "[未扫描到任何设备][定位开关:关]";
        // when every check passes the suffix is empty.
        entry.put(KEY_SCAN_STATUS, SCAN_NO_DEVICE_TEXT + ConnectionStatusText.getStatusText());
        return entry;
    }

    public static LogEntry scanTargetNotFoundLog() {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_SCAN);
        entry.put(KEY_SCAN_STATUS, SCAN_TARGET_NOT_FOUND_TEXT);
        return entry;
    }

    public static LogEntry scanSuccessLog() {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_SCAN);
        entry.put(KEY_SCAN_STATUS, SCAN_SUCCESS_TEXT);
        return entry;
    }

    public static LogEntry autoConnectTimeoutLog() {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_AUTO);
        entry.put(KEY_CONNECT_STATUS, TIMEOUT_TEXT);
        return entry;
    }

    public static LogEntry autoConnectSuccessLog() {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_AUTO);
        entry.put(KEY_CONNECT_STATUS, CONNECT_SUCCESS_TEXT);
        return entry;
    }

    public static LogEntry autoConnectFailedLog(String error) {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_AUTO);
        entry.put(KEY_CONNECT_STATUS, CONNECT_FAILED_TEXT);
        // For error "err" with Bluetooth off, the cause is "err[蓝牙开关:关]".
        entry.put(KEY_CONNECT_FAILED_CAUSE, error + ConnectionStatusText.getStatusText());
        return entry;
    }

    public static LogEntry autoDisconnectLog(String error) {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_AUTO);
        entry.put(KEY_CONNECT_STATUS, DISCONNECTED_TEXT);
        // Disconnect entries reuse KEY_CONNECT_FAILED_CAUSE for their reason, so readers tell them
        // from failures only by the status text.
        entry.put(KEY_CONNECT_FAILED_CAUSE, error + ConnectionStatusText.getStatusText());
        return entry;
    }

    public static LogEntry userConnectTimeoutLog() {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_USER);
        entry.put(KEY_CONNECT_STATUS, TIMEOUT_TEXT);
        return entry;
    }

    public static LogEntry userConnectSuccessLog() {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_USER);
        entry.put(KEY_CONNECT_STATUS, CONNECT_SUCCESS_TEXT);
        return entry;
    }

    public static LogEntry userConnectFailedLog(String error) {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_USER);
        entry.put(KEY_CONNECT_STATUS, CONNECT_FAILED_TEXT);
        entry.put(KEY_CONNECT_FAILED_CAUSE, error + ConnectionStatusText.getStatusText());
        return entry;
    }

    public static LogEntry userDisconnectLog(String error) {
        LogEntry entry = new LogEntry();
        entry.put("log_type", LOG_TYPE_USER);
        entry.put(KEY_CONNECT_STATUS, DISCONNECTED_TEXT);
        entry.put(KEY_CONNECT_FAILED_CAUSE, error + ConnectionStatusText.getStatusText());
        return entry;
    }
}

/*
 * Records Bluetooth scan and connection outcomes by asking LogEntryFactory for a ready LogEntry
 * and passing it straight to AppLogger.log; nothing is kept between calls.
 */
package com.brirotro.sdk.log;

import com.brirotro.sdk.applog.AppLogger;

public class ConnectionLogger {

    public static void init() {
    }

    /**
     * 自动连接超时
     */
    public ConnectionLogger() {
        // Each construction writes one auto-connect timeout entry, and the object holds no state.
        AppLogger.log(LogEntryFactory.autoConnectTimeoutLog());
    }

    /**
     * 扫描成功
     */
    public static void reportScanSuccess() {
        AppLogger.log(LogEntryFactory.scanSuccessLog());
    }

    /**
     * 没有扫描到任何设备
     */
    public static void reportScanNoDevice() {
        // Unlike the other scan outcomes, this entry has the current Bluetooth and location status
        // tag appended by the factory.
        AppLogger.log(LogEntryFactory.scanNoDeviceLog());
    }

    /**
     * 找不到目标设备
     */
    public static void reportScanTargetNotFound() {
        AppLogger.log(LogEntryFactory.scanTargetNotFoundLog());
    }

    /**
     * 自动连接成功
     */
    public static void reportAutoConnectSuccess() {
        AppLogger.log(LogEntryFactory.autoConnectSuccessLog());
    }

    /**
     * 自动连接失败
     */
    public static void reportAutoConnectFailed(String error) {
        // The error text becomes the cause field with the status tag appended, so a null error is
        // logged as the word null.
        AppLogger.log(LogEntryFactory.autoConnectFailedLog(error));
    }

    /**
     * 自动连接后马上又断线
     */
    public static void reportAutoDisconnect(String error) {
        AppLogger.log(LogEntryFactory.autoDisconnectLog(error));
    }

    /**
     * 手动连接成功
     */
    public static void reportUserConnectSuccess() {
        AppLogger.log(LogEntryFactory.userConnectSuccessLog());
    }

    /**
     * 手动连接失败
     */
    public static void reportUserConnectFailed(String error) {
        AppLogger.log(LogEntryFactory.userConnectFailedLog(error));
    }

    /**
     * 手动连接超时
     */
    public static void reportUserConnectTimeout() {
        AppLogger.log(LogEntryFactory.userConnectTimeoutLog());
    }

    /**
     * 手动连接后马上又断线
     */
    public static void reportUserDisconnect(String error) {
        AppLogger.log(LogEntryFactory.userDisconnectLog(error));
    }
}

/*
 * Exposes device commands as static calls, each passing straight through to DeviceCommands and
 * returning its result where there is one. The config starters serialize a settings object and
 * write it to the device. startDefaultSync first reads stored sync settings from ConfigManager.
 */
package com.brirotro.sdk.command;

import com.brirotro.sdk.config.SampleConfig;
import com.brirotro.sdk.gps.GpsSync;
import com.brirotro.sdk.log.Logger;

public class CommandFacade {

    public static int getState() {
        return DeviceCommands.readState();
    }

    public static int getStateByIndex(int index) {
        return DeviceCommands.readStateByIndex(index);
    }

    public static int parseState(byte[] data, int length) {
        return DeviceCommands.parseResponse(data, length);
    }

    public static void startWithSyncConfig(com.brirotro.sdk.config.SyncConfig syncConfig) {
        DeviceCommands.encodeSyncConfig(syncConfig);
    }

    public static void startWithModeConfig(com.brirotro.sdk.config.ModeConfig modeConfig) {
        DeviceCommands.encodeModeConfig(modeConfig);
    }

    public static void startWithScheduleConfig(com.brirotro.sdk.config.ScheduleConfig scheduleConfig) {
        DeviceCommands.encodeScheduleConfig(scheduleConfig);
    }

    public static void startWithSampleConfig(SampleConfig config) {
        DeviceCommands.encodeSampleConfig(config);
    }

    public static void startAcquisition() {
        DeviceCommands.startAcquisition();
    }

    public static void stopAcquisition() {
        DeviceCommands.stopAcquisition();
    }

    public static void resetAcquisition() {
        DeviceCommands.resetAcquisition();
    }

    public static boolean isAcquiring() {
        return DeviceCommands.isAcquiring();
    }

    /**
     * Stored settings win. The built-in defaults below are used only when ConfigManager returns
     * null, and they are not written back to it.
     */
    public static void startDefaultSync() {
        com.brirotro.sdk.config.SyncConfig syncConfig = com.brirotro.sdk.database2.ConfigManager.getInstance().getSyncConfig();
        // Fall back to default sync settings when none are stored
        if (syncConfig == null) {
            syncConfig = new com.brirotro.sdk.config.SyncConfig();
            syncConfig.syncType = 2;
            syncConfig.syncMode = 1;
            syncConfig.intervalMs = 1000;
            syncConfig.retryCount = 1;
        }
        startWithSyncConfig(syncConfig);
    }

    public static void syncGpsData() {
        Logger.debug("IDO_GPS", "start sync gps data...");
        GpsSync.reset();
        // DeviceCommands.getFrameCount calls ProtocolFacade.startGpsSync, so this line both starts
        // the protocol-side sync and decides whether GpsSync runs. A zero result leaves GpsSync
        // only reset.
        if (DeviceCommands.getFrameCount() != 0) {
            GpsSync.start();
        }
    }

    /**
     * Each of these three getters delegates to a differently named DeviceCommands method. This one
     * returns ProtocolFacade.startTranData, getErrorCount returns stopTranData and getDataCount
     * returns completeTranDataSend.
     */
    public static int getFrameCount() {
        return DeviceCommands.getErrorCount();
    }

    public static int getErrorCount() {
        return DeviceCommands.getDataCount();
    }

    public static int getDataCount() {
        return DeviceCommands.getRetryCount();
    }
}

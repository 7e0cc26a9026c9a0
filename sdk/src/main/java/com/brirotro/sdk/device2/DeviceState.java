/*
 * Holds the per-device state used while a sensor is connected: identity and MAC, battery and
 * latest temperature, two timer/task pairs, and a TemperatureTracker and TemperatureProcessor that
 * each get the same timestamps, offsets and readings. onTemperature is the main entry: on the
 * first reading after construction it may clear saved warm state for the device, then it feeds and
 * saves both temperature objects. stopTimers cancels and drops both timers and their tasks and
 * marks the device inactive.
 */
package com.brirotro.sdk.device2;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.temperature2.TemperatureProcessor;
import com.brirotro.sdk.temperature2.TemperatureTracker;
import com.brirotro.vdireader.VDICommonBleListener;
import com.brirotro.vdireader.VDIType;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the state of a device.
 */

public class DeviceState {
    public static final String TAG = "VDevice";

    /**
     * Empty until setPendingMac is called, which keeps isMacChanged false.
     */
    public String pendingMac = "";
    public String firmwareVersion = "";
    public String deviceId;
    public String macAddress;
    /**
     * -1 means no battery level has been set yet.
     */
    public int battery = -1;
    public float temperature = 0.0f;

    public Timer timer;
    public TimerTask timerTask;
    public Timer secondTimer;
    public TimerTask secondTimerTask;
    public boolean active = false;

    public TemperatureTracker temperatureTracker;
    public TemperatureProcessor temperatureProcessor;

    /**
     * Set true again only by the constructor, so the warm-state check runs once per DeviceState
     * instance.
     */
    public boolean firstReading = true;

    /**
     * Both temperature objects start from the same last-seen time so that either one can be
     * queried.
     */
    public DeviceState(String macAddress, String deviceId, long lastSeenTime) {
        this.macAddress = macAddress;
        this.deviceId = deviceId;
        temperatureTracker = new TemperatureTracker();
        temperatureTracker.setLastUpdateTime(lastSeenTime);
        temperatureProcessor = new TemperatureProcessor();
        temperatureProcessor.setLastUpdateTime(lastSeenTime);
        firstReading = true;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setTimerTask(TimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void setSecondTimerTask(TimerTask secondTimerTask) {
        this.secondTimerTask = secondTimerTask;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setSecondTimer(Timer secondTimer) {
        this.secondTimer = secondTimer;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getBattery() {
        return battery;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPendingMac() {
        return pendingMac;
    }

    public long getLastSeenTime() {
        // Only the processor's time is read; setLastSeenTime and the constructor keep the
        // tracker's time equal to it.
        return temperatureProcessor.getLastUpdateTime();
    }

    public VDIType.TEMPERATURE_STATUS getTemperatureStatus() {
        return temperatureProcessor.getTemperatureStatus();
    }

    public Timer getTimer() {
        return timer;
    }

    public TimerTask getTimerTask() {
        return timerTask;
    }

    public Timer getSecondTimer() {
        return secondTimer;
    }

    public TimerTask getSecondTimerTask() {
        return secondTimerTask;
    }

    public VDIType.TEMPERATURE_STATUS getTrackedTemperatureStatus() {
        return temperatureTracker.getTemperatureStatus();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True only when both MACs are non-empty and differ ignoring case, so "aa:bb" and "AA:BB"
     * count as unchanged; macAddress must not be null here.
     */
    public boolean isMacChanged() {
        if(macAddress.length() > 0 && pendingMac.length() > 0 &&
                !macAddress.equalsIgnoreCase(pendingMac)) {
            return true;
        }
        return false;
    }


    /**
     * Clears the stored temperature state when it is less than an hour old
     * and both the new and the stored temperature are above 33 degrees.
     * @param temperature new temperature
     * @param sensorTime time in ms of the new temperature
     */

    public final void updateWarmState(float temperature, long sensorTime) {

        // Stored temperature of this device
        float warmTemperature = temperatureTracker.getSavedTemperature(deviceId);

        // Time since the stored temperature was recorded in ms
        long timestampDelta = (sensorTime - temperatureTracker.getSavedTime(deviceId));

        // Clear the stored state if it is under one hour old
        // and both temperatures are above 33 degrees
        if(timestampDelta > 0 && timestampDelta < 60*60*1000) {
            if(temperature > 33.0f && warmTemperature > 33.0f) {
                // Both stores are cleared for the same deviceId so the tracker and processor start
                // over together.
                temperatureTracker.clearSavedState(deviceId);
                temperatureProcessor.clearSavedState(deviceId);
            }

        }

    }

    /**
     * Each timer is cancelled before purge, and a purge failure is only logged so the rest of the
     * cleanup still runs; nulling the fields makes a second call do nothing except reset active.
     */
    public void stopTimers() {
        if(timer != null) {
            timer.cancel();
            try {
                timer.purge();
            }catch(Exception e) {
                LogUtils.e(TAG, e);
            }

            timer = null;
        }
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if(secondTimer != null) {
            secondTimer.cancel();
            try {
                secondTimer.purge();
            }catch(Exception e) {
                LogUtils.e(TAG, e);
            }
            secondTimer = null;
        }
        if(secondTimerTask != null) {
            secondTimerTask.cancel();
            secondTimerTask = null;
        }

        // Reset the active state
        active = false;
    }

    /**
     * The same offset goes to both objects so tracker and processor results stay on one scale.
     */
    public void applyTemperatureOffset(float tMinusOneOffsetPPM) {
        temperatureTracker.setOffset(tMinusOneOffsetPPM);
        temperatureProcessor.setOffset(tMinusOneOffsetPPM);
    }


    public void setPendingMac(String pendingDeviceMac) {
        this.pendingMac = pendingDeviceMac;
    }

    public void handleTemperature(String deviceId, float reading, VDICommonBleListener listener) {
        // Uses the deviceId argument, not this state's deviceId field.
        temperatureProcessor.handleTemperature(deviceId, reading, listener);
    }

    public float getCalibrationOffset() {
        return temperatureProcessor.getCalibrationOffset();
    }

    /**
     * Compensation goes through the tracker while calibrateTemperature goes through the processor,
     * so the two can return different values for one reading.
     */
    public float compensateTemperature(float reading) {
        return temperatureTracker.compensate(reading);
    }

    public void setLastSeenTime(long lastSeenTime) {
        temperatureTracker.setLastUpdateTime(lastSeenTime);
        temperatureProcessor.setLastUpdateTime(lastSeenTime);
    }

    public float calibrateTemperature(float reading) {
        return temperatureProcessor.calibrate(reading);
    }

    /**
     * Update device state when a new temperature is received
     * @param temperature new temperature
     * @param sensorTime time in ms of the new temperature
     */
    public void onTemperature(float temperature, long sensorTime) {

        // Only checked on the first reading
        if(firstReading) {
            // The check runs before the new reading is added, so it compares against the state
            // saved earlier, not against this reading.
            updateWarmState(temperature, sensorTime);
            firstReading = false;
        }

        // Each object saves right after adding, so the stored state always includes the latest
        // reading.
        temperatureTracker.addTemperature(temperature, sensorTime);
        temperatureTracker.saveState(deviceId);
        temperatureProcessor.addTemperature(temperature, sensorTime);
        temperatureProcessor.saveState(deviceId);
    }
}

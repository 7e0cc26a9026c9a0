/*
 * Callback contract between a device connection and a per-device vital manager. Only
 * onDataReceived must be implemented; every other method has a default, so managers override just
 * what their device uses.
 */
package com.brirotro.sdk.vital;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;

public interface VitalCommandListener {

    /**
     * Data received from Device
     *
     * @param deviceMaster device connection
     * @param command      command
     * @param value        device value
     */
    void onDataReceived(DeviceConnection deviceMaster, RealCommand command, byte[] value);


    /**
     * Default gives no battery info; GeneralVitalManager overrides this.
     */
    default BatteryInfo getBatteryInfo(byte chargeState, byte voltageLevel, byte[] voltageByteArray) {
        return null;
    }

    default void onStart() {

    }

    default void onStop() {

    }

    default void setAutoAck(boolean autoAck) {

    }

    /**
     * Implementations count as enabled unless they override this.
     */
    default boolean isEnabled() {
        return true;
    }

    default void setMultiple(int multiple) {

    }

    default void setUseAlgorithm(boolean useAlgorithm) {

    }


    default void onReset() {

    }

    default void onBaselineChanged(Device mDevice, boolean baselineOpen) {
    }

    default void onRawData(byte[] btValues) {
    }

    default void onErrorStatistics(long errorCount, long gapTime, long delay) {
    }

    default void onProfileChanged(Profile person) {

    }

    default void onVersionInfo(String sn, String hw) {

    }
}

/*
 * Handles incoming data for the blood-pressure ABPM device by passing each non-empty packet to the
 * active command's parser; everything else uses the interface defaults.
 */
package com.brirotro.sdk.vital;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.model.Device;

public class BpAbpmVitalManager implements VitalCommandListener {
    public static final String TAG = "BP_ABPM_" + "VitalBleManager";
    public DeviceDataListener listener;
    public Device device;

    public BpAbpmVitalManager(Device device, DeviceDataListener listener) {
        this.device = device;
        this.listener = listener;
    }


    @Override
    public void onDataReceived(DeviceConnection deviceMaster, RealCommand command, byte[] value) {
        // Empty or null packets and packets with no pending command are dropped silently.
        if (value != null && value.length > 0) {
            if (command != null) {
                command.parseResponse(value);
            }
        }
    }
}

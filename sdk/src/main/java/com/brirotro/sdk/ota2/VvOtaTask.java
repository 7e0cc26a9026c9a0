/*
 * Decides whether a BLE connection must be made before DFU. When one is needed and the device is
 * not yet connected, it connects first through the inherited connect() and launches DFU only once
 * the device is ready; a connection error ends the task through notifyError. In every other case
 * startDfuInternal runs straight after notifyStart. startDfuInternal repeats the base start()
 * steps that follow notifyStart: the file check, progress-listener registration for mac, and
 * startDfu.
 */
package com.brirotro.sdk.ota2;

import android.content.Context;

import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.device.DeviceNameMatcher;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;

/**
 * OTA task that connects to the device first, unless the device is a Checkme O2
 * or its name already marks it as being in DFU mode.
 */
public class VvOtaTask extends OtaTask {

    public static final String LOG_TAG = "VV_OTA";

    public VvOtaTask(Context mContext, Device device) {
        super(mContext, device);
    }

    @Override
    public void start() {
        notifyStart();
        if (isDfuRequired()) {
            // When a connection is needed and already open, DFU starts at once below.
            if (!VitalClient.getInstance().isConnected(device)) {
                this.connect(new BluetoothConnectListener() {
                    @Override
                    public void onStart(Device device) {

                    }

                    @Override
                    public void onDeviceReady(Device device) {
                        // DFU is launched only after the connection reports the device ready.
                        startDfuInternal();
                    }

                    @Override
                    public void onError(Device device, int errorCode, String errorMsg) {
                        notifyError(errorCode, errorMsg);
                    }
                });
                // DFU is started from onDeviceReady instead, so returning here keeps it from
                // launching twice.
                return;
            }
            startDfuInternal();
        } else {
            startDfuInternal();
        }
    }

    public boolean isDfuRequired() {
        if (DeviceInfoUtils.isCheckmeO2(device)) { // Checkme O2: no connection before OTA
            return false;
        }
        // Names matched by isDfuName skip the connection step.
        return !DeviceNameMatcher.isDfuName(device.getName());
    }

    public void startDfuInternal() {
        // Same check as the base start(), but without the extra error log line.
        if (checkFile && !isSupportedFile()) {
            notifyError(4039, "not supported file: " + file.getName());
            return;
        }
        DfuServiceListenerHelper.registerProgressListener(VitalClient.getInstance().getAppContext(), this, mac);
        this.startDfu();
    }


}

package com.brirotro.sdk.ble.ota;

import android.content.Context;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.ota2.OtaTask;
import com.brirotro.sdk.ota2.VvOtaTask;

import java.io.File;

/**
 * Starts one firmware update task per call.
 */
public class OTAManager {

    public Context context;

    public OTAManager(Context context) {
        this.context = context;
    }

    /**
     * showProgress runs the update with a notification.
     */
    public OtaTask startOTA(Device device, File otaFile, OTAListener listener, boolean showProgress) {
        OtaTask task = new VvOtaTask(context, device)
                .setMac(device.getId())
                .setOtaName(device.getName())
                .setFile(otaFile)
                .setNotify(showProgress)
                .setListener(listener);
        task.start();
        return task;
    }
}

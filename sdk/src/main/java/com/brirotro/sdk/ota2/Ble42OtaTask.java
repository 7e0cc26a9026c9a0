package com.brirotro.sdk.ota2;

import android.content.Context;

import com.brirotro.sdk.model.Device;

/**
 * for old ble42 firwmare, ota to ble42 firmware
 */
public class Ble42OtaTask extends OtaTask {

    public Ble42OtaTask(Context mContext, Device device) {
        super(mContext, device);
    }

    /**
     * Only changes the name shown in log lines.
     */
    @Override
    public String getSimpleTypeName() {
        return "Standard_BLE42_to_BLE42";
    }

}

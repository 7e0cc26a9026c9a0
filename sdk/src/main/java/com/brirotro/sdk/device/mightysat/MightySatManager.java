/*
 * Binds a MightySat-model device to the MightySatDevice connection held by DeviceHub, refusing any
 * other model when constructed.
 */
package com.brirotro.sdk.device.mightysat;

import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.mightysat.MightySatDevice;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class MightySatManager {
    Device mDevice;
    MightySatDevice masterMightySat;
    public MightySatManager(Device device){
        mDevice = device;
        // The model check runs before the cast, so a wrong device fails with this message instead
        // of a ClassCastException.
        if (device.getModel()!= DeviceModel.MightySat){
            throw new RuntimeException("not a MightySat device");
        }
        else{
            masterMightySat = (MightySatDevice) DeviceHub.getInstance().getConnection(device);
        }
    }
}

package com.brirotro.sdk.processor;

import com.brirotro.sdk.common.utils.log.IdentityLogger;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

/**
 * One step of a DataChain. The chain asks accept, then process; a sample that is not accepted
 * passes on unchanged, and a null from process holds it back. A step overrides accept and process,
 * or one of the pairs they are made of: checkData and processData, shouldSkip, isValidSample and
 * compensate.
 */
public abstract class DeviceDataProcessor implements IdentityLogger {

    public Device device;
    public boolean flash;
    public Profile profile;

    public DeviceDataProcessor(Device device, boolean flash) {
        this.device = device;
        this.flash = flash;
    }

    public boolean accept(SampleData data) {
        return !shouldSkip(data) && checkData(data) && isValidSample(data);
    }

    public SampleData process(SampleData data) {
        SampleData result = processData(data);
        return result == null ? null : compensate(result);
    }

    /**
     * Samples without a time are left alone.
     */
    public boolean shouldSkip(SampleData data) {
        return data.getData(DataType.DataKey.time) == null;
    }

    public boolean checkData(SampleData data) {
        return true;
    }

    public boolean isValidSample(SampleData data) {
        return true;
    }

    public SampleData processData(SampleData data) {
        return data;
    }

    public SampleData compensate(SampleData data) {
        return data;
    }

    public EcgDeviceMaster getDeviceMaster() {
        DeviceConnection connection = DeviceHub.getInstance().getConnection(device);
        return connection instanceof EcgDeviceMaster ? (EcgDeviceMaster) connection : null;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void clear() {
    }

    public void destroy() {
        clear();
    }
}

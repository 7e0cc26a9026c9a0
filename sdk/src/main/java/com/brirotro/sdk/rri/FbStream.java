package com.brirotro.sdk.rri;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

/**
 * Fills the heart rate of a sample the patch gave none for, from its mean RR interval.
 */
public class FbStream extends DeviceDataProcessor {

    public FbStream(Device device, boolean flash) {
        super(device, flash);
    }

    @Override
    public boolean checkData(SampleData data) {
        Object hr = data.getData(DataType.DataKey.hr);
        return (hr == null || ((Integer) hr) <= 0) && data.getData(DataType.DataKey.avRR) instanceof Integer;
    }

    @Override
    public SampleData processData(SampleData data) {
        int avRR = (Integer) data.getData(DataType.DataKey.avRR);
        if (avRR > 0) {
            data.putData(DataType.DataKey.hr, 60000 / avRR);
        }
        return data;
    }
}

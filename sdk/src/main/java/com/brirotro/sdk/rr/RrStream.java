package com.brirotro.sdk.rr;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;
import com.brirotro.sdk.qrs.QrsStream;

/**
 * The mean RR interval in ms between the R peaks of a sample ("rr").
 */
public class RrStream extends DeviceDataProcessor {

    public RrStream(Device device, boolean flash) {
        super(device, flash);
    }

    @Override
    public boolean checkData(SampleData data) {
        return data.getData(DataType.DataKey.rwl) instanceof int[] && data.getECG() != null;
    }

    @Override
    public SampleData processData(SampleData data) {
        int[] rwl = (int[]) data.getData(DataType.DataKey.rwl);
        int frequency = QrsStream.frequency(data);
        int count = 0;
        int sum = 0;
        for (int i = 1; i < rwl.length; i++) {
            if (rwl[i] >= 0 && rwl[i - 1] >= 0) {
                sum += (rwl[i] - rwl[i - 1]) * 1000 / frequency;
                count++;
            }
        }
        if (count > 0) {
            data.putData(DataType.DataKey.rr, sum / count);
        }
        return data;
    }
}

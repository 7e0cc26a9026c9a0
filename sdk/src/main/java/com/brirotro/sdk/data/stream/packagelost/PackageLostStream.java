package com.brirotro.sdk.data.stream.packagelost;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

/**
 * Marks the gap before a sample when samples were lost: a sample more than 1.5 s after the one
 * before gets the gap in ms ("timeDiff").
 */
public class PackageLostStream extends DeviceDataProcessor {

    public long lastTime;

    public PackageLostStream(Device device, boolean flash) {
        super(device, flash);
    }

    @Override
    public SampleData processData(SampleData data) {
        long time = (Long) data.getData(DataType.DataKey.time);
        if (lastTime > 0 && time - lastTime > 1500 && !data.hasData(DataType.DataKey.timeDiff)) {
            data.putData(DataType.DataKey.timeDiff, time - lastTime);
        }
        lastTime = time;
        return data;
    }

    @Override
    public void clear() {
        lastTime = 0;
    }
}

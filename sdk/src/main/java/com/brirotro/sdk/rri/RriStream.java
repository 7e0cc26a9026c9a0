package com.brirotro.sdk.rri;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

/**
 * The mean RR interval ("avRR") and the RMSSD of the intervals ("rmssd") from the patch's RR
 * intervals ("rri"); where it gave none, the mean of the sample's own R peaks ("rr") is taken.
 */
public class RriStream extends DeviceDataProcessor {

    public RriStream(Device device, boolean flash) {
        super(device, flash);
    }

    public static int[] intervals(SampleData data) {
        int[] rri = (int[]) data.getData(DataType.DataKey.rri);
        int count = 0;
        if (rri != null) {
            for (int value : rri) {
                if (value > 0) {
                    count++;
                }
            }
        }
        if (count == 0) {
            Object rr = data.getData(DataType.DataKey.rr);
            return rr instanceof Integer ? new int[]{(Integer) rr} : new int[0];
        }
        int[] result = new int[count];
        int index = 0;
        for (int value : rri) {
            if (value > 0) {
                result[index++] = value;
            }
        }
        return result;
    }

    @Override
    public SampleData processData(SampleData data) {
        int[] intervals = intervals(data);
        if (intervals.length == 0) {
            return data;
        }
        long sum = 0;
        for (int value : intervals) {
            sum += value;
        }
        data.putData(DataType.DataKey.avRR, (int) (sum / intervals.length));
        if (intervals.length > 1) {
            double squares = 0;
            for (int i = 1; i < intervals.length; i++) {
                double diff = intervals[i] - intervals[i - 1];
                squares += diff * diff;
            }
            data.putData(DataType.DataKey.rmssd, (int) Math.round(Math.sqrt(squares / (intervals.length - 1))));
        }
        return data;
    }
}

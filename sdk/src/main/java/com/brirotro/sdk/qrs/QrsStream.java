package com.brirotro.sdk.qrs;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * R peaks of the ECG. A sample whose patch gave no R-wave locations gets them here: a peak is a
 * local maximum above half of the sample's largest value, at least 250 ms after the one before.
 * The last sample seen is kept per device and data kind (flash or real time).
 */
public class QrsStream extends DeviceDataProcessor {

    public static final Map<String, SampleData> lastData = new ConcurrentHashMap<>();

    public QrsStream(Device device, boolean flash) {
        super(device, flash);
    }

    public static String key(String deviceId, boolean flash) {
        return deviceId + "_" + flash;
    }

    public static SampleData getLastData(String deviceId, boolean flash) {
        return lastData.get(key(deviceId, flash));
    }

    public static void reset(String deviceId, boolean flash) {
        clearLastData(deviceId, flash);
    }

    public static void clearLastData(String deviceId, boolean flash) {
        lastData.remove(key(deviceId, flash));
    }

    @Override
    public boolean checkData(SampleData data) {
        int[] ecg = data.getECG();
        return ecg != null && ecg.length > 0;
    }

    @Override
    public SampleData processData(SampleData data) {
        int[] rwl = (int[]) data.getData(DataType.DataKey.rwl);
        if (rwl == null || allNegative(rwl)) {
            data.putData(DataType.DataKey.rwl, detect(data.getECG(), frequency(data)));
        }
        lastData.put(key(device.getId(), flash), data);
        return data;
    }

    public static int frequency(SampleData data) {
        Object value = data.getData(DataType.DataKey.ecgFrequency);
        int frequency = value instanceof Integer ? (Integer) value : 0;
        return frequency > 0 ? frequency : data.getECG().length;
    }

    public static int[] detect(int[] ecg, int frequency) {
        int max = 0;
        for (int value : ecg) {
            max = Math.max(max, value);
        }
        int threshold = max / 2;
        int refractory = Math.max(1, frequency / 4);
        List<Integer> peaks = new ArrayList<>();
        for (int i = 1; i < ecg.length - 1; i++) {
            if (ecg[i] > threshold && ecg[i] >= ecg[i - 1] && ecg[i] > ecg[i + 1]) {
                if (peaks.isEmpty() || i - peaks.get(peaks.size() - 1) >= refractory) {
                    peaks.add(i);
                }
            }
        }
        int[] result = new int[peaks.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = peaks.get(i);
        }
        return result;
    }

    public static boolean allNegative(int[] values) {
        for (int value : values) {
            if (value >= 0) {
                return false;
            }
        }
        return true;
    }
}

package com.brirotro.sdk.datapipeline;

import com.brirotro.sdk.dispatch.DataPoster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.open.queue.IQueue;
import com.brirotro.sdk.repository.local.database.VitalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stage of the data pipeline that takes decoded samples and passes them on through its
 * poster. The parser drives it with add, start3, resume, pause and release; a handler may
 * implement those, or their other names: onDataComplete, start2, startWorker, stop and destroy
 * (and fixData or preprocess, getOffset or getLastInputTime).
 */
public abstract class DataHandler {

    public DataPoster dataPoster;
    public volatile boolean useAlgorithm = true;

    public boolean add(SampleData... data) {
        return onDataComplete(data);
    }

    public boolean onDataComplete(SampleData... data) {
        return true;
    }

    public void start3(Device device, boolean baselineOpen) {
        start2(device, baselineOpen);
    }

    public void start2(Device device, boolean baselineOpen) {
    }

    public void resume() {
        startWorker();
    }

    public void startWorker() {
    }

    public void pause() {
        stop();
    }

    public void stop() {
    }

    public void release() {
        destroy();
    }

    public void destroy() {
    }

    public SampleData fixData(SampleData data) {
        return preprocess(data);
    }

    public SampleData preprocess(SampleData data) {
        return data;
    }

    public long getOffset() {
        return getLastInputTime();
    }

    public long getLastInputTime() {
        return -1;
    }

    public boolean isUseAlgorithm() {
        return useAlgorithm;
    }

    public boolean isPreprocessEnabled() {
        return isUseAlgorithm();
    }

    public void setUseAlgorithm(boolean useAlgorithm) {
        this.useAlgorithm = useAlgorithm;
    }

    public abstract void setMultiple(int multiple);

    public abstract void setProfile(Profile profile);

    /**
     * A sample is earlier when its time does not move past the last one taken in.
     */
    public static boolean isEarlierTime(int multiple, long preTime, long time) {
        return preTime > 0 && time <= preTime;
    }

    /**
     * With a sampling multiple above 1 the patch's samples come in groups of that many: they are
     * held in the queue until the group is whole, and then handed on together.
     */
    public SampleData[] collectMultiple(Device device, int multiple, IQueue<SampleData> queue, SampleData... data) {
        if (multiple <= 1) {
            return data;
        }
        try {
            queue.add(data);
        } catch (IOException e) {
            return null;
        }
        if (queue.size() < multiple) {
            return null;
        }
        List<SampleData> all = queue.peekAll();
        queue.clear();
        return all.toArray(new SampleData[0]);
    }

    public SampleData[] combine(Device device, int multiple, IQueue<SampleData> queue, SampleData... data) {
        return collectMultiple(device, multiple, queue, data);
    }

    /**
     * Each listener gets a copy: the handlers give their pooled samples back to DataPools once
     * posted.
     */
    public void post(Device device, SampleData[] data) {
        for (SampleData sampleData : data) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", new SampleData(sampleData));
            dataPoster.onReceiveData(device, map);
        }
    }

    public void postData(Device device, SampleData[] data) {
        post(device, data);
    }

    /**
     * The R-wave locations the patch marks unused (negative) are left out.
     */
    public int[] parseRwl(int[] rwl) {
        if (rwl == null) {
            return new int[0];
        }
        int count = 0;
        for (int value : rwl) {
            if (value >= 0) {
                count++;
            }
        }
        int[] result = new int[count];
        int index = 0;
        for (int value : rwl) {
            if (value >= 0) {
                result[index++] = value;
            }
        }
        return result;
    }

    public int[] convertRwl(int[] rwl) {
        return parseRwl(rwl);
    }

    public VitalData[] toVitalDataArray(List<SampleData> dataList) {
        VitalData[] result = new VitalData[dataList.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new VitalData(dataList.get(i));
        }
        return result;
    }

    public VitalData[] toVitalData(Iterable<SampleData> dataList) {
        List<SampleData> list = new ArrayList<>();
        for (SampleData data : dataList) {
            list.add(data);
        }
        return toVitalDataArray(list);
    }

    public String toLogString(List<SampleData> dataList) {
        List<Long> times = new ArrayList<>();
        for (SampleData data : dataList) {
            times.add(data.getTime());
        }
        return times.toString();
    }

    public String getQueueDbName(Device device) {
        return "queue_" + device.getId().replace(":", "");
    }

    public String getStorageName(Device device) {
        return getQueueDbName(device);
    }
}

package com.brirotro.sdk.chain;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.processor.BaselineControl;
import com.brirotro.sdk.processor.DeviceDataProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The processors a sample runs through, in the order they were added. A processor that holds the
 * sample back (returns null) ends the run for that sample; a processor that throws is logged and
 * passed over.
 */
public class DataChain {

    public final Map<String, DeviceDataProcessor> processors = new LinkedHashMap<>();
    public List<DeviceDataProcessor> chain = new ArrayList<>();
    public volatile boolean paused;

    public DataChain add(String key, DeviceDataProcessor processor) {
        processors.put(key, processor);
        return this;
    }

    public DataChain addStream(String key, DeviceDataProcessor processor) {
        return add(key, processor);
    }

    public DataChain build() {
        chain = new ArrayList<>(processors.values());
        paused = false;
        return this;
    }

    public DeviceDataProcessor get(String key) {
        return processors.get(key);
    }

    public synchronized SampleData process(SampleData data) {
        for (DeviceDataProcessor processor : chain) {
            if (data == null) {
                return null;
            }
            try {
                if (processor.accept(data)) {
                    data = processor.process(data);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return data;
    }

    public void setBaselineOpen(boolean baselineOpen) {
        for (DeviceDataProcessor processor : processors.values()) {
            if (processor instanceof BaselineControl) {
                ((BaselineControl) processor).setBaselineOpen(baselineOpen);
            }
        }
    }

    public void setProfile(Profile profile) {
        for (DeviceDataProcessor processor : processors.values()) {
            processor.setProfile(profile);
        }
    }

    public void stop() {
        paused = true;
    }

    public void pause() {
        stop();
    }

    public void destroy() {
        for (DeviceDataProcessor processor : processors.values()) {
            processor.destroy();
        }
    }

    public void release() {
        destroy();
    }
}

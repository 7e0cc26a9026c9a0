/*
 * Drops device samples that arrive too soon after the last accepted one, using a time persisted
 * per device and flash flag in VivaLINKMMKV. processData returns the sample when it passes and
 * null when it is dropped. Each accepted sample's time overwrites the stored value.
 */
package com.brirotro.sdk.filter;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.processor.DeviceDataProcessor;

/**
 * Drops samples whose time is not more than MIN_INTERVAL after the last cached sample time.
 */
public class TimestampFilter extends DeviceDataProcessor {

    /**
     * In the same unit as SampleData.getTime().
     */
    public static final int MIN_INTERVAL = 975;

    public String key;

    public TimestampFilter(Device device, DataReceiveListener listener, boolean flash) {
        super(device, flash);
        // Colons are removed from the device id and the flash flag is appended. For example, id
        // "AA:BB" with flash true gives "distinct_key_AABBtrue", so flash and non-flash streams
        // are filtered separately.
        key = "distinct_key_" + device.getId().replace(":", "") + flash;
    }

    @Override
    public SampleData processData(SampleData sampleData) {
        long preCacheTime = VivaLINKMMKV.defaultMMKV().getLong(key, -1L);
        long dataTime = sampleData.getTime();
        // -1 means nothing is stored for this key yet. The first sample is always accepted and its
        // time saved.
        if (preCacheTime < 0) {
            VivaLINKMMKV.defaultMMKV().putLong(key, dataTime);
            return sampleData;
        }
        // Accepts only a strict gap greater than 975. With a stored 1000, a sample at 1975 is
        // dropped and one at 1976 is kept. A dropped sample leaves the stored time unchanged.
        if ((preCacheTime + MIN_INTERVAL) < dataTime) {
            VivaLINKMMKV.defaultMMKV().putLong(key, dataTime);
            return sampleData;
        } else {
            LogUtils.w("an earlier timestamp: " + dataTime + ", pre-cache time: " + preCacheTime);
            return null;
        }
    }

}

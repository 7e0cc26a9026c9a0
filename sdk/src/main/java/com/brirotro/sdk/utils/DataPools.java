/*
 * Reuses SampleData objects through a synchronized pool of up to 500 entries: obtain hands out a
 * pooled or new instance, and recycle wipes its fields and returns it to the pool.
 */
package com.brirotro.sdk.utils;

import androidx.core.util.Pools;

import com.brirotro.sdk.model.SampleData;

import java.util.List;

public class DataPools {
    private static Pools.SynchronizedPool<SampleData> mPool = new Pools.SynchronizedPool<>(500);

    private static void clearSampleData(SampleData record) {
        record.id = 0L;
        record.deviceID = null;
        record.deviceModel = null;
        record.deviceSN = null;
        record.deviceName = null;
        record.recordTime = 0L;
        record.time = 0L;
        record.extras.clear();
    }

    public static SampleData obtain() {
        SampleData record = mPool.acquire();
        if (record != null) {
            return record;
        } else {
            return new SampleData();
        }
    }

    /**
     * A recycled record must not be used by the caller afterwards, since obtain may hand it out
     * again.
     */
    public static void recycle(SampleData record) {
        try {
            // Fields are cleared before release, so the record is wiped even if release throws for
            // an instance already in the pool; a full pool simply drops the record.
            clearSampleData(record);
            mPool.release(record);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recycle(List<SampleData> datas) {
        for (int i = 0; i < datas.size(); i++) {
            try {
                clearSampleData(datas.get(i));
                mPool.release(datas.get(i));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recycleAll() {
    }
}

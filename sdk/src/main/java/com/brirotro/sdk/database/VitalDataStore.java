package com.brirotro.sdk.database;

import com.brirotro.sdk.repository.local.database.VitalData;

import java.util.List;

/**
 * Storage of sample data in the old data table.
 */
public interface VitalDataStore {

    void delete(List<VitalData> data);

    void deleteAll();

    long getCount();

    VitalData query(String deviceId, long time);

    List<VitalData> queryAll();

    List<VitalData> queryLatestAll(long count);

    List<VitalData> queryOldestAll(long count);

    void update(VitalData data);

    void insert(VitalData data);

    void remove(VitalData data);

    long getCount(String deviceId);

    List<VitalData> query(String deviceId, long timeSince, long timeUntil);

    void updateAll(VitalData... data);

    void insertAll(VitalData[] data);

    void removeAll(VitalData... data);

    List<VitalData> queryAll(String deviceId);
}

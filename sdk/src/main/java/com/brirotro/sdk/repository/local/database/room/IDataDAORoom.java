package com.brirotro.sdk.repository.local.database.room;

import java.util.List;

/**
 * Storage operations on the vital_data table, looked up by device ID and time.
 */
public interface IDataDAORoom {

    void insert(VitalDataRoom... data);

    void update(VitalDataRoom... data);

    void delete(VitalDataRoom... data);

    void deleteAll();

    VitalDataRoom query(String deviceId, long time);

    List<VitalDataRoom> query(String deviceId, long timeSince, long timeUntil);

    List<VitalDataRoom> queryAll();

    List<VitalDataRoom> queryAll(String deviceId);

    List<VitalDataRoom> queryLatestAll(long count);

    List<VitalDataRoom> queryOldestAll(long count);

    long getCount();

    long getCount(String deviceId);
}

package com.brirotro.sdk.repository.local.database.room;

import java.util.List;

/**
 * Storage operations on the v200_record_time table.
 */
public interface IV200RecordTimeDao {

    void insert(V200RecordTimeRoom... data);

    void update(V200RecordTimeRoom... data);

    void delete(V200RecordTimeRoom... data);

    void deleteAll();

    /**
     * Deletes the rows recorded before endTime.
     */
    void deleteOldData(long endTime);

    List<V200RecordTimeRoom> queryAll();

    long getCount();

    long getCount(String deviceId);

    long getRangeCount(String deviceId, long startTime, long endTime);
}

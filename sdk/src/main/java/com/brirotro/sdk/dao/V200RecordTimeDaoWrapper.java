/*
 * Wraps the record-time DAO taken from the database behind the same IV200RecordTimeDao interface,
 * forwarding each call unchanged. Insert, delete, update and deleteOldData catch any exception and
 * hand it to LogUtils.d, so callers get no signal of failure. DeleteAll and the query and count
 * methods let exceptions propagate.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.repository.local.database.room.IV200RecordTimeDao;
import com.brirotro.sdk.repository.local.database.room.V200RecordTimeRoom;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;

import java.util.List;

public class V200RecordTimeDaoWrapper implements IV200RecordTimeDao {

    public IV200RecordTimeDao v200RecordTimeDao;

    public V200RecordTimeDaoWrapper(VitalDatabase vitalDatabase) {
        // Obtained once; the wrapper keeps no other state.
        this.v200RecordTimeDao = vitalDatabase.getV200RecordTimeDAO();
    }

    @Override
    public void deleteAll() {
        // Not guarded, so a database error here reaches the caller.
        v200RecordTimeDao.deleteAll();
    }

    @Override
    public void insert(V200RecordTimeRoom... data) {
        try {
            v200RecordTimeDao.insert(data);
        } catch (Exception exception) {
            LogUtils.d(exception);
        }
    }

    @Override
    public void delete(V200RecordTimeRoom... data) {
        try {
            v200RecordTimeDao.delete(data);
        } catch (Exception exception) {
            LogUtils.d(exception);
        }
    }

    @Override
    public void update(V200RecordTimeRoom... data) {
        try {
            v200RecordTimeDao.update(data);
        } catch (Exception exception) {
            LogUtils.d(exception);
        }
    }

    @Override
    public List<V200RecordTimeRoom> queryAll() {
        return v200RecordTimeDao.queryAll();
    }

    @Override
    public long getCount() {
        return v200RecordTimeDao.getCount();
    }

    @Override
    public long getCount(String deviceId) {
        return v200RecordTimeDao.getCount(deviceId);
    }

    @Override
    public long getRangeCount(String deviceId, long startTime, long endTime) {
        // StartTime and endTime pass through in the order given, and the delegate's count is
        // returned as is.
        return v200RecordTimeDao.getRangeCount(deviceId, startTime, endTime);
    }

    @Override
    public void deleteOldData(long endTime) {
        try {
            // A failure while pruning is logged and dropped, so the caller cannot tell whether old
            // rows remain.
            v200RecordTimeDao.deleteOldData(endTime);
        } catch (Exception exception) {
            LogUtils.d(exception);
        }
    }
}

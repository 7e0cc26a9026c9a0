/*
 * Implements the vital-data store on top of the Room DAO taken from VitalDatabase, converting each
 * VitalData to a VitalDataRoom on the way in and back on the way out. Write methods catch any
 * exception and log its stack trace through VitalLog, so callers never see a failed insert, update
 * or delete. Most list queries catch failures too, log them through LogUtils and return an empty
 * list. getCount, the single-record query and the time-range query call the DAO directly and let
 * its exceptions reach the caller.
 */
package com.brirotro.sdk.dao;

import android.util.Log;

import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.database.VitalDataStore;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.IDataDAORoom;
import com.brirotro.sdk.repository.local.database.room.VitalDataRoom;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;

import java.util.ArrayList;
import java.util.List;

public class VitalDataRepository2 implements VitalDataStore {

    /**
     * Set once in the constructor and used by every method; it is public, so outside code can
     * replace it.
     */
    public IDataDAORoom dao;

    public VitalDataRepository2(VitalDatabase db) {
        dao = db.getVitalDataDAO();
    }

    @Override
    public void delete(List<VitalData> data) {
        try {
            // The list is copied element by element into a new array before the DAO call, and an
            // empty list gives a zero-length array.
            VitalDataRoom[] roomArray = toRooms(data);
            dao.delete(roomArray);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void deleteAll() {
        try {
            dao.deleteAll();
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public long getCount() {
        return dao.getCount();
    }

    @Override
    public VitalData query(String deviceId, long time) {
        VitalDataRoom q = dao.query(deviceId, time);
        // A missing row is passed on as null instead of being wrapped, so callers must check the
        // result.
        return q == null ? null : new VitalData(q);
    }

    @Override
    public List<VitalData> queryAll() {
        // Starting from an empty list means that a failed DAO call still yields an empty result
        // rather than null.
        List<VitalDataRoom> list = new ArrayList<>();
        try {
            list = dao.queryAll();
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return toDataList(list);
    }

    @Override
    public List<VitalData> queryLatestAll(long count) {
        List<VitalDataRoom> list = new ArrayList<>();
        try {
            // The count goes to the DAO unchanged; how many rows come back and in what order is
            // decided by the DAO query.
            list = dao.queryLatestAll(count);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return toDataList(list);
    }

    @Override
    public List<VitalData> queryOldestAll(long count) {
        List<VitalDataRoom> list = new ArrayList<>();
        try {
            list = dao.queryOldestAll(count);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return toDataList(list);
    }

    @Override
    public void update(VitalData data) {
        try {
            dao.update(new VitalDataRoom(data));
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void insert(VitalData data) {
        try {
            dao.insert(new VitalDataRoom(data));
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void remove(VitalData data) {
        try {
            dao.delete(new VitalDataRoom(data));
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a new Room entity for each input, so three records give an array of length three in
     * the same order. When ListUtils.isEmpty reports the input empty, it returns a zero-length
     * array instead of null.
     */
    public final VitalDataRoom[] toRoomArray(VitalData... data) {
        if (ListUtils.isEmpty(data)) {
            return new VitalDataRoom[0];
        }
        VitalDataRoom[] result = new VitalDataRoom[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = new VitalDataRoom(data[i]);
        }
        return result;
    }

    @Override
    public long getCount(String deviceId) {
        return dao.getCount(deviceId);
    }

    @Override
    public List<VitalData> query(String deviceId, long timeSince, long timeUntil) {
        // No try block here, so a DAO failure reaches the caller, unlike queryAll.
        return toDataList(dao.query(deviceId, timeSince, timeUntil));
    }

    @Override
    public void updateAll(VitalData... data) {
        try {
            // Used by the varargs update, insert and remove methods, so all three map records the
            // same way.
            VitalDataRoom[] roomArray = toRoomArray(data);
            dao.update(roomArray);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void insertAll(VitalData[] data) {
        try {
            VitalDataRoom[] roomArray = toRoomArray(data);
            dao.insert(roomArray);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void removeAll(VitalData... data) {
        try {
            VitalDataRoom[] roomArray = toRoomArray(data);
            dao.delete(roomArray);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public List<VitalData> queryAll(String deviceId) {
        List<VitalDataRoom> list = new ArrayList<>();
        try {
            list = dao.queryAll(deviceId);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return toDataList(list);
    }

    /**
     * Works like toRoomArray but takes a List, and reads entries by index in list order.
     */
    public final VitalDataRoom[] toRooms(List<VitalData> data) {
        if (ListUtils.isEmpty(data)) {
            return new VitalDataRoom[0];
        }
        VitalDataRoom[] result = new VitalDataRoom[data.size()];
        for (int i = 0; i < result.length; i++) {
            VitalData source = data.get(i);
            result[i] = new VitalDataRoom(source);
        }
        return result;
    }

    /**
     * Always returns a new modifiable list. An empty input gives an empty list, and otherwise each
     * Room row is wrapped in a new VitalData in order.
     */
    public final List<VitalData> toDataList(List<VitalDataRoom> data) {
        List<VitalData> list = new ArrayList<>();
        if (ListUtils.isEmpty(data)) {
            return list;
        }
        for (int i = 0; i < data.size(); i++) {
            list.add(new VitalData(data.get(i)));
        }
        return list;
    }
}

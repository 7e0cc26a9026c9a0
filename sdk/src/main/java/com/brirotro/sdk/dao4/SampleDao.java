/*
 * Stores and reads Log2 rows through greenDAO using one lazily created instance that implements
 * LogDao. Inserts and updates first stamp the given device id onto each record, and every query
 * and delete filters on that id. Date windows are turned into start and end Dates and sent through
 * findByDateRange or deleteBetween, which match Time inclusively at both ends, and lists come back
 * newest first. Unlike the similar Event2 and Wave2 stores, updates here require each record to
 * carry a Time, and records missing one are never written.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.LogDao;
import com.brirotro.sdk.health.Log2;
import com.brirotro.sdk.health.Log2Dao;
import com.brirotro.sdk.util.TimeRanges;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SampleDao extends BaseDaoHelper implements LogDao {

    public static SampleDao instance;

    /**
     * Builds the single instance on first call, guarded by synchronized against two threads racing
     * on that call.
     */
    public static synchronized SampleDao getInstance() {
        if (instance == null) {
            instance = new SampleDao();
        }
        return instance;
    }


    public final Log2Dao getDao() {
        return getSession().getLog2Dao();
    }

    @Override
    public void insertRecord(long deviceId, Log2 record) {
        if (null == record)
            return;
        record.setDeviceId(deviceId);
        // Inserts without checking for an existing row with the same keys.
        getDao().insert(record);
    }

    @Override
    public void updateRecord(long deviceId, Log2 record) {
        // A record whose Time is null is dropped before the device id is set or any update runs.
        if (null == record || null == record.getTime())
            return;
        record.setDeviceId(deviceId);
        getDao().update(record);
    }

    @Override
    public void insertAll(long deviceId, List<Log2> records) {
        // A null or empty list does nothing; otherwise all records get the device id and are
        // inserted in one transaction.
        if (null != records && records.size() > 0) {
            for (Log2 r : records) {
                r.setDeviceId(deviceId);
            }
            getDao().insertInTx(records);
        }
    }

    @Override
    public void updateAll(long deviceId, List<Log2> records) {
        if (null != records && records.size() > 0) {
            for (Log2 r : records) {
                // If any record has a null Time, the method returns at once and nothing in the
                // list is updated, though records before it have already had their device id
                // changed in memory; for example, with three records where the second lacks a
                // Time, only the first gets the new id and no update is sent.
                if (null == r.getTime()) {
                    return;
                }
                r.setDeviceId(deviceId);
            }
            // Reached only when every record has a Time, and then all of them are updated in one
            // transaction.
            getDao().updateInTx(records);
        }
    }

    @Override
    public void deleteByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId), Log2Dao.Properties.Type.eq(type),
                Log2Dao.Properties.Index.eq(index), Log2Dao.Properties.Code.eq(code))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteBetween(long deviceId, Date start, Date end) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        // Matching rows are removed in the database while entities already loaded stay in the
        // session's identity scope.
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId),
                Log2Dao.Properties.Time.ge(start), Log2Dao.Properties.Time.le(end))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByTimeSpan(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // TimeRanges.startOfDay and endOfDay set the bounds from year, month and day alone, so the
        // hour, minute and second arguments have no effect.
        deleteBetween(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public List<Log2> findByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId), Log2Dao.Properties.Type.eq(type),
                Log2Dao.Properties.Index.eq(index), Log2Dao.Properties.Code.eq(code)));
        qb.orderDesc(Log2Dao.Properties.Time);
        // Returns every matching row newest first, with an empty list when none match.
        return qb.list();
    }

    @Override
    public List<Log2> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId), Log2Dao.Properties.Type.eq(type),
                Log2Dao.Properties.Index.eq(index)));
        qb.orderDesc(Log2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Log2> findByDateRange(long deviceId, Date start, Date end) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId),
                Log2Dao.Properties.Time.ge(start), Log2Dao.Properties.Time.le(end)));
        qb.orderDesc(Log2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Log2> listByDayRange(long deviceId, int year, int weekFlag) {
        // The window bounds come from the inherited getStartDate and getEndDate for this year and
        // weekFlag.
        return findByDateRange(deviceId, getStartDate(year, weekFlag), getEndDate(year, weekFlag));
    }

    @Override
    public List<Log2> listByTimeSpan(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        return findByDateRange(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public List<Log2> listByType(long deviceId, int type) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId), Log2Dao.Properties.Type.eq(type)));
        qb.orderDesc(Log2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Log2> listWithConditions(long deviceId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<Log2> qb = getDao().queryBuilder();
        // The device filter is always the first AND term, so caller conditions cannot widen the
        // result to other devices.
        qb.where(qb.and(Log2Dao.Properties.DeviceId.eq(deviceId), cond, condMore));
        qb.orderDesc(Log2Dao.Properties.Time);
        return qb.list();
    }


}

/*
 * Stores and reads Wave2 rows through greenDAO using one lazily created instance that implements
 * RangeDao for Wave2. Each write stamps the given device id onto its records, and each query or
 * delete filters on that id, so one call never touches another device's rows. Calendar-based
 * methods reduce their arguments to a start and end Date and delegate to findByDateRange or
 * deleteBetween, which match Time inclusively; list results are ordered newest first. Records are
 * inserted without a prior lookup, so lookups by the four keys return lists and the same keys may
 * appear more than once.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.basedao.RangeDao;
import com.brirotro.sdk.health.Wave2;
import com.brirotro.sdk.health.Wave2Dao;
import com.brirotro.sdk.util.TimeRanges;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class WaveDao extends BaseDaoHelper implements RangeDao<Wave2> {

    public static WaveDao instance;

    /**
     * Creates the shared instance on the first call; synchronized so concurrent first calls agree
     * on one object.
     */
    public static synchronized WaveDao getInstance() {
        if (instance == null) {
            instance = new WaveDao();
        }
        return instance;
    }


    public final Wave2Dao getDao() {
        return getSession().getWave2Dao();
    }

    @Override
    public void insertRecord(long deviceId, Wave2 record) {
        if (null == record)
            return;
        record.setDeviceId(deviceId);
        // No existence check is made, so the same keys saved twice produce two rows.
        getDao().insert(record);
    }

    @Override
    public void updateRecord(long deviceId, Wave2 record) {
        if (null == record)
            return;
        record.setDeviceId(deviceId);
        // The device id is overwritten before the update, so the caller's argument replaces
        // whatever the record held.
        getDao().update(record);
    }


    @Override
    public void insertAll(long deviceId, List<Wave2> records) {
        // Null or empty input is a no-op; otherwise every record is stamped before one
        // transactional batch insert.
        if (null != records && records.size() > 0) {
            for (Wave2 r : records) {
                r.setDeviceId(deviceId);
            }
            getDao().insertInTx(records);
        }
    }

    @Override
    public void updateAll(long deviceId, List<Wave2> records) {
        if (null != records && records.size() > 0) {
            for (Wave2 r : records) {
                r.setDeviceId(deviceId);
            }
            // All records are updated in one transaction, so a failure leaves none of them
            // changed.
            getDao().updateInTx(records);
        }
    }

    @Override
    public void deleteByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId), Wave2Dao.Properties.Type.eq(type),
                Wave2Dao.Properties.Index.eq(index), Wave2Dao.Properties.Code.eq(code))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteBetween(long deviceId, Date start, Date end) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        // Rows are deleted in the database, while entities already loaded remain in the session's
        // identity scope.
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId),
                Wave2Dao.Properties.Time.ge(start), Wave2Dao.Properties.Time.le(end))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByTimeSpan(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Only year, month and day feed TimeRanges.startOfDay and endOfDay; the time-of-day
        // arguments are ignored, so the whole day is cleared.
        deleteBetween(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public List<Wave2> findByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId), Wave2Dao.Properties.Type.eq(type),
                Wave2Dao.Properties.Index.eq(index), Wave2Dao.Properties.Code.eq(code)));
        qb.orderDesc(Wave2Dao.Properties.Time);
        // Returns an empty list rather than null when no row matches.
        return qb.list();
    }

    @Override
    public List<Wave2> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId), Wave2Dao.Properties.Type.eq(type),
                Wave2Dao.Properties.Index.eq(index)));
        qb.orderDesc(Wave2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Wave2> findByDateRange(long deviceId, Date start, Date end) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId),
                Wave2Dao.Properties.Time.ge(start), Wave2Dao.Properties.Time.le(end)));
        qb.orderDesc(Wave2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Wave2> listByDayRange(long deviceId, int year, int weekFlag) {
        // The week or day bounds are computed by the inherited getStartDate and getEndDate, then
        // both are matched inclusively.
        return findByDateRange(deviceId, getStartDate(year, weekFlag), getEndDate(year, weekFlag));
    }

    @Override
    public List<Wave2> listByTimeSpan(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Reads only the date parts, so any hour, minute or second given yields the same day's
        // rows.
        return findByDateRange(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public List<Wave2> listByType(long deviceId, int type) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId), Wave2Dao.Properties.Type.eq(type)));
        qb.orderDesc(Wave2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Wave2> listWithConditions(long deviceId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<Wave2> qb = getDao().queryBuilder();
        // The device filter comes first in the AND, so caller conditions can narrow but never
        // extend the result past that device.
        qb.where(qb.and(Wave2Dao.Properties.DeviceId.eq(deviceId), cond, condMore));
        qb.orderDesc(Wave2Dao.Properties.Time);
        return qb.list();
    }
}

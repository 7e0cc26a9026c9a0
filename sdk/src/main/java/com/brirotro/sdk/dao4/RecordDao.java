/*
 * Stores and reads Event2 rows through greenDAO using a single lazily created instance that
 * implements EventDao. Each write stamps the given device id onto the records first, and each
 * query or delete filters on that device id, so callers work with one device's rows at a time.
 * Time-window methods turn their calendar arguments into a pair of Dates and pass them to
 * findByDateRange or deleteBetween, which compare on Time with both ends inclusive. Unlike HrvDao,
 * records are added through insertRecord and insertAll with no existence check, and lookups by the
 * four keys return lists newest first, so repeated keys are allowed.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.EventDao;
import com.brirotro.sdk.health.Event2;
import com.brirotro.sdk.health.Event2Dao;
import com.brirotro.sdk.util.TimeRanges;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RecordDao extends BaseDaoHelper implements EventDao {

    public static RecordDao instance;

    /**
     * Created on first use; synchronized so concurrent first calls cannot produce two instances.
     */
    public static synchronized RecordDao getInstance() {
        if (instance == null) {
            instance = new RecordDao();
        }
        return instance;
    }


    public final Event2Dao getDao() {
        return getSession().getEvent2Dao();
    }

    @Override
    public void insertRecord(long deviceId, Event2 record) {
        if (null == record)
            return;
        record.setDeviceId(deviceId);
        // A plain insert with no lookup first, so saving the same keys twice stores two rows.
        getDao().insert(record);
    }

    @Override
    public void updateRecord(long deviceId, Event2 record) {
        if (null == record)
            return;
        record.setDeviceId(deviceId);
        getDao().update(record);
    }

    @Override
    public void insertAll(long deviceId, List<Event2> records) {
        // A null or empty list is ignored; otherwise every record is given the device id before
        // the whole list is inserted in one transaction.
        if (null != records && records.size() > 0) {
            for (Event2 r : records) {
                r.setDeviceId(deviceId);
            }
            getDao().insertInTx(records);
        }
    }

    @Override
    public void updateAll(long deviceId, List<Event2> records) {
        if (null != records && records.size() > 0) {
            for (Event2 r : records) {
                r.setDeviceId(deviceId);
            }
            // Runs in one transaction, so a failure on one record leaves none of the list updated.
            getDao().updateInTx(records);
        }
    }

    @Override
    public void deleteByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId), Event2Dao.Properties.Type.eq(type),
                Event2Dao.Properties.Index.eq(index), Event2Dao.Properties.Code.eq(code))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteBetween(long deviceId, Date start, Date end) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        // Both bounds are inclusive, so a row stamped exactly at start or end is deleted.
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId),
                Event2Dao.Properties.Time.ge(start), Event2Dao.Properties.Time.le(end))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByTimeSpan(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Only year, month and day are used, and the bounds come from TimeRanges.startOfDay and
        // endOfDay; hour, minute and second are ignored, so the whole day's rows go.
        deleteBetween(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public List<Event2> findByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId), Event2Dao.Properties.Type.eq(type),
                Event2Dao.Properties.Index.eq(index), Event2Dao.Properties.Code.eq(code)));
        qb.orderDesc(Event2Dao.Properties.Time);
        // Returns a possibly empty list rather than a single row, since the four keys are not kept
        // unique here.
        return qb.list();
    }

    @Override
    public List<Event2> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId), Event2Dao.Properties.Type.eq(type),
                Event2Dao.Properties.Index.eq(index)));
        qb.orderDesc(Event2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Event2> findByDateRange(long deviceId, Date start, Date end) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId),
                Event2Dao.Properties.Time.ge(start), Event2Dao.Properties.Time.le(end)));
        qb.orderDesc(Event2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Event2> listByDayRange(long deviceId, int year, int weekFlag) {
        // The week or day window is produced by the inherited getStartDate and getEndDate helpers,
        // so the date arithmetic is shared with the other DAOs.
        return findByDateRange(deviceId, getStartDate(year, weekFlag), getEndDate(year, weekFlag));
    }

    @Override
    public List<Event2> listByTimeSpan(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Like deleteByTimeSpan, this reads only the date parts and lists every row of that day.
        return findByDateRange(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public List<Event2> listByType(long deviceId, int type) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId), Event2Dao.Properties.Type.eq(type)));
        qb.orderDesc(Event2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Event2> listWithConditions(long deviceId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<Event2> qb = getDao().queryBuilder();
        // Extra conditions are ANDed after the device filter, so they can narrow the result but
        // never reach other devices' rows.
        qb.where(qb.and(Event2Dao.Properties.DeviceId.eq(deviceId), cond, condMore));
        qb.orderDesc(Event2Dao.Properties.Time);
        return qb.list();
    }


}

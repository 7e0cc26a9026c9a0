/*
 * Keeps HealthDataItem readings per device through the session's ReadingDao, allowing many rows
 * for the same day. Day and week lookups turn their arguments into a Date window and pass it to
 * findByDateRange or deleteBetween, so time-based reads and deletes share one inclusive range
 * query. Other lookups match the Year, Month and Day columns directly. Every query is filtered by
 * DeviceId and lists come back newest first by Date, and the insert and update methods stamp the
 * device id on each item before writing.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.basedao.RangeDao;
import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.health.HealthDataItem;
import com.brirotro.sdk.health.ReadingDao;
import com.brirotro.sdk.util.TimeRanges;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ReadingStore extends BaseDaoHelper implements RangeDao<HealthDataItem> {

    /**
     * Holds the shared store; getInstance fills it on first use.
     */
    public static ReadingStore instance;

    @Override
    public void insertReading(long deviceId, HealthDataItem reading) {
        if (reading != null) {
            // Stamping the device id here is what lets the DeviceId filters in the queries find
            // the row later.
            reading.setDeviceId(deviceId);
            getDao().insert(reading);
        }
    }

    public final ReadingDao getDao() {
        return getSession().getReadingDao();
    }

    @Override
    public List<HealthDataItem> listByDay(long deviceId, int year, int month, int day, int week, int quarter, int half) {
        // Only year, month and day build the window; week, quarter and half are not read.
        Date start = TimeRanges.startOfDay(year, month, day);
        Date end = TimeRanges.endOfDay(year, month, day);
        return findByDateRange(deviceId, start, end);
    }

    @Override
    public List<HealthDataItem> listWhere(long deviceId, WhereCondition condition1, WhereCondition... conditions) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId), condition1, conditions));
        queryBuilder.orderDesc(ReadingDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<HealthDataItem> listByKind(long deviceId, int quarter) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        // The quarter argument is matched against the Year column.
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId), ReadingDao.Properties.Year.eq(quarter)));
        queryBuilder.orderDesc(ReadingDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<HealthDataItem> listByRange(long deviceId, int year, int week) {

        // The week bounds come from the inherited helper and go through the same inclusive range
        // query as listByDay.
        Date start = getWeekStart(year, week);
        Date end = getWeekEnd(year, week);
        return findByDateRange(deviceId, start, end);
    }

    @Override
    public List<HealthDataItem> listByAllCodes(long deviceId ,int code1, int code2, int code3) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId),
                ReadingDao.Properties.Year.eq(code1),
                ReadingDao.Properties.Month.eq(code2),
                ReadingDao.Properties.Day.eq(code3)));
        queryBuilder.orderDesc(ReadingDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void updateReading(long deviceId, HealthDataItem reading) {
        if (reading == null) {
            return;
        }
        reading.setDeviceId(deviceId);
        getDao().update(reading);
    }

    @Override
    public List<HealthDataItem> findByDateRange(long deviceId, Date start, Date end) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        // ge and le make the window inclusive at both ends, so a reading stamped exactly at start
        // or end is returned.
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId), ReadingDao.Properties.Date.ge(start), ReadingDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(ReadingDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void deleteBetween(long deviceId, Date start, Date end) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        // Rows are deleted in the database without detaching cached entities, so copies already
        // loaded through this session may still be handed out.
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId), ReadingDao.Properties.Date.ge(start), ReadingDao.Properties.Date.le(end)))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByDay(long deviceId, int year, int month, int day, int week, int quarter, int half) {
        // Builds the same day window as listByDay, so what that method lists for a day is what
        // gets deleted here.
        Date start = TimeRanges.startOfDay(year, month, day);
        Date end = TimeRanges.endOfDay(year, month, day);
        deleteBetween(deviceId, start, end);
    }

    @Override
    public List<HealthDataItem> findByTypeAndIndex(long deviceId, int code1, int code2) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId),
                ReadingDao.Properties.Year.eq(code1),
                ReadingDao.Properties.Month.eq(code2)));
        queryBuilder.orderDesc(ReadingDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void  deleteByAllCodes(long deviceId ,int code1, int code2, int code3) {
        QueryBuilder<HealthDataItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(ReadingDao.Properties.DeviceId.eq(deviceId),
                ReadingDao.Properties.Year.eq(code1),
                ReadingDao.Properties.Month.eq(code2),
                ReadingDao.Properties.Day.eq(code3)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Synchronized so that two threads calling first at the same time still share one instance.
     */
    public static synchronized ReadingStore getInstance() {
        if (instance == null) {
            instance = new ReadingStore();
        }
        return instance;
    }

    @Override
    public void updateAll(long deviceId, List<HealthDataItem> readings) {
        // A null or empty list does nothing; otherwise every item is stamped and the whole batch
        // goes to updateInTx in one transaction.
        if (readings != null && readings.size() > 0) {
            for(HealthDataItem reading : readings){
                reading.setDeviceId(deviceId);
            }
            getDao().updateInTx(readings);
        }
    }

    @Override
    public void insertAll(long deviceId, List<HealthDataItem> readings) {
        // insertInTx writes the batch in one transaction, so a failing insert rolls the batch
        // back, though the device ids set in the loop stay on the items.
        if (readings != null && readings.size() > 0) {
            for(HealthDataItem reading : readings){
                reading.setDeviceId(deviceId);
            }
            getDao().insertInTx(readings);
        }
    }

}

/*
 * Keeps HealthHeartRateItem samples per device through the session's SampleDao. listByDay and
 * deleteByDay build a one-day Date window and reuse findByDateRange and deleteBetween, while
 * listByRange runs its own inclusive week-window query. Lookups by Year, Month and Day, the
 * DeviceId filter on every query and newest-first ordering by Date are shared by the list methods.
 * Updates need a HeartRateDataId: a single sample without one is ignored, and a batch with any
 * sample missing one is not written.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.HeartRateDao;
import com.brirotro.sdk.health.HealthHeartRateItem;
import com.brirotro.sdk.health.SampleDao;
import com.brirotro.sdk.util.TimeRanges;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SampleStore extends BaseDaoHelper implements HeartRateDao {

    /**
     * Holds the shared store; getInstance fills it on first use.
     */
    public static SampleStore instance;

    @Override
    public void insertSample(long deviceId, HealthHeartRateItem sample) {
        if (sample != null) {
            // Stamping the device id here is what lets the DeviceId filters in the queries find
            // the sample later.
            sample.setDeviceId(deviceId);
            getDao().insert(sample);
        }
    }

    public final SampleDao getDao() {
        return getSession().getSampleDao();
    }

    @Override
    public List<HealthHeartRateItem> listByDay(long deviceId, int year, int month, int day, int week, int quarter, int half) {
        // Only year, month and day build the window; week, quarter and half are not read.
        Date start = TimeRanges.startOfDay(year, month, day);
        Date end = TimeRanges.endOfDay(year, month, day);
        return findByDateRange(deviceId, start, end);
    }

    @Override
    public List<HealthHeartRateItem> listWhere(long deviceId, WhereCondition condition1, WhereCondition... conditions) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        // The DeviceId filter and condition1 give and() the two conditions it needs; the extra
        // conditions join the same conjunction.
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId), condition1, conditions));
        queryBuilder.orderDesc(SampleDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<HealthHeartRateItem> listByKind(long deviceId, int quarter) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        // The quarter argument is matched against the Year column.
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId), SampleDao.Properties.Year.eq(quarter)));
        queryBuilder.orderDesc(SampleDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<HealthHeartRateItem> listByRange(long deviceId, int year, int week) {

        // The week bounds come from the inherited helper; samples between them are kept, both ends
        // included, the same filter findByDateRange applies.
        Date start = getWeekStart(year, week);
        Date end = getWeekEnd(year, week);

        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId),
                SampleDao.Properties.Date.ge(start), SampleDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(SampleDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<HealthHeartRateItem> listByAllCodes(long deviceId ,int code1, int code2, int code3) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId),
                SampleDao.Properties.Year.eq(code1),
                SampleDao.Properties.Month.eq(code2),
                SampleDao.Properties.Day.eq(code3)));
        queryBuilder.orderDesc(SampleDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void updateSample(long deviceId, HealthHeartRateItem sample) {
        // Without a HeartRateDataId greenDAO has no key to update by, so the call returns without
        // writing.
        if (sample == null || sample.getHeartRateDataId() == null) {
            return;
        }
        sample.setDeviceId(deviceId);
        getDao().update(sample);
    }

    @Override
    public List<HealthHeartRateItem> findByDateRange(long deviceId, Date start, Date end) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId), SampleDao.Properties.Date.ge(start), SampleDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(SampleDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void deleteBetween(long deviceId, Date start, Date end) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        // Rows are deleted in the database without detaching cached entities, so samples already
        // loaded may still come back from the identity scope.
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId), SampleDao.Properties.Date.ge(start), SampleDao.Properties.Date.le(end)))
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
    public List<HealthHeartRateItem> findByTypeAndIndex(long deviceId, int code1, int code2) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId),
                SampleDao.Properties.Year.eq(code1),
                SampleDao.Properties.Month.eq(code2)));
        queryBuilder.orderDesc(SampleDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void  deleteByAllCodes(long deviceId ,int code1, int code2, int code3) {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SampleDao.Properties.DeviceId.eq(deviceId),
                SampleDao.Properties.Year.eq(code1),
                SampleDao.Properties.Month.eq(code2),
                SampleDao.Properties.Day.eq(code3)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Synchronized so that two threads calling first at the same time still share one instance.
     */
    public static synchronized SampleStore getInstance() {
        if (instance == null) {
            instance = new SampleStore();
        }
        return instance;
    }

    @Override
    public void updateAll(long deviceId, List<HealthHeartRateItem> samples) {
        // Samples checked before the first missing id have already had their device id changed
        // when the loop returns; with three samples where only the third lacks an id, the first
        // two are stamped and nothing is written.
        if (samples != null && samples.size() > 0) {
            for(HealthHeartRateItem sample : samples){
                // the whole batch is skipped if any entry has no id
                if(sample.getHeartRateDataId()==null){
                    return;
                }
                sample.setDeviceId(deviceId);
            }
            getDao().updateInTx(samples);
        }
    }

    @Override
    public void insertAll(long deviceId, List<HealthHeartRateItem> samples) {
        if (samples != null && samples.size() > 0) {
            for(HealthHeartRateItem sample : samples){
                sample.setDeviceId(deviceId);
            }
            // insertInTx writes the batch in one transaction, so a failing insert rolls the batch
            // back while the stamped device ids stay on the items.
            getDao().insertInTx(samples);
        }
    }

}

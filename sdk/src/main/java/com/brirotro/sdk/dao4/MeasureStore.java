/*
 * Keeps HealthSampleItem rows per device through the session's MeasureDao, one row per device and
 * Year/Month/Day combination. saveMeasure looks that row up with findByAllCodes, then either
 * inserts or copies the stored record id across and hands off to updateMeasure. Every query adds a
 * DeviceId filter, and list results come back newest first by the Date column. One shared instance
 * is created lazily by getInstance.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.health.HealthSampleItem;
import com.brirotro.sdk.health.MeasureDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MeasureStore extends BaseDaoHelper implements BaseDao<HealthSampleItem> {

    /**
     * Holds the shared store; getInstance fills it on first use.
     */
    public static MeasureStore instance;

    // Inserts the entry, or updates the stored one with the same codes.
    @Override
    public void saveMeasure(long deviceId, HealthSampleItem stats) {
        if (stats == null) return;
        // findByAllCodes ends in unique(), so this is null when no row matches and throws when two
        // or more stored rows share the device and codes.
        HealthSampleItem old = findByAllCodes(deviceId, stats.getYear(), stats.getMonth(), stats.getDay());
        if (old == null) {
            stats.setDeviceId(deviceId);
            getDao().insert(stats);
        } else {
            // Copying the stored id makes the update overwrite that row: a stored row with id 7
            // and an incoming entry without an id leave the entry carrying id 7 and row 7
            // replaced.
            stats.setRecordId(old.getRecordId());
            updateMeasure(deviceId, stats);
        }
    }

    @Override
    public void updateMeasure(long deviceId, HealthSampleItem stats) {
        // Entries without a record id are dropped, since greenDAO updates by key.
        if (stats == null || stats.getRecordId() == null) {
            return;
        }
        stats.setDeviceId(deviceId);
        getDao().update(stats);
    }

    @Override
    public List<HealthSampleItem> findByTypeAndIndex(long deviceId, int code1, int code2) {
        QueryBuilder<HealthSampleItem> queryBuilder = getDao().queryBuilder();
        // code1 is matched against the Year column and code2 against the Month column.
        queryBuilder.where(queryBuilder.and(MeasureDao.Properties.DeviceId.eq(deviceId),
                MeasureDao.Properties.Year.eq(code1),
                MeasureDao.Properties.Month.eq(code2)));
        queryBuilder.orderDesc(MeasureDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void deleteByFields(long deviceId, int code1, int code2, int code3) {
        QueryBuilder<HealthSampleItem> queryBuilder = getDao().queryBuilder();
        // Rows are deleted in the database without detaching cached entities, so copies already
        // loaded may still come back from the identity scope.
        queryBuilder.where(queryBuilder.and(MeasureDao.Properties.DeviceId.eq(deviceId),
                MeasureDao.Properties.Year.eq(code1),
                MeasureDao.Properties.Month.eq(code2),
                MeasureDao.Properties.Day.eq(code3)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public final MeasureDao getDao() {
        return getSession().getMeasureDao();
    }

    @Override
    public List<HealthSampleItem> listWhere(long deviceId, WhereCondition condition1, WhereCondition... conditions) {
        QueryBuilder<HealthSampleItem> queryBuilder = getDao().queryBuilder();
        // The DeviceId filter and condition1 give and() the two conditions it needs; the extra
        // conditions join the same conjunction.
        queryBuilder.where(queryBuilder.and(MeasureDao.Properties.DeviceId.eq(deviceId), condition1, conditions));
        queryBuilder.orderDesc(MeasureDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public HealthSampleItem findByAllCodes(long deviceId, int code1, int code2, int code3) {
        QueryBuilder<HealthSampleItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(MeasureDao.Properties.DeviceId.eq(deviceId),
                MeasureDao.Properties.Year.eq(code1),
                MeasureDao.Properties.Month.eq(code2),
                MeasureDao.Properties.Day.eq(code3)));
        queryBuilder.orderDesc(MeasureDao.Properties.Date);
        return queryBuilder.unique();
    }

    @Override
    public List<HealthSampleItem> findByType(long deviceId, int code1) {
        QueryBuilder<HealthSampleItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(MeasureDao.Properties.DeviceId.eq(deviceId),
                MeasureDao.Properties.Year.eq(code1)));
        queryBuilder.orderDesc(MeasureDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<HealthSampleItem> findByTimeRange(long deviceId, int year, int week) {
        // The week bounds come from the inherited helper; rows whose Date lies between them are
        // kept, both ends included.
        Date start = getWeekStart(year, week);
        Date end = getWeekEnd(year, week);
        QueryBuilder<HealthSampleItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(MeasureDao.Properties.DeviceId.eq(deviceId),
                MeasureDao.Properties.Date.ge(start), MeasureDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(MeasureDao.Properties.Date);
        return queryBuilder.list();
    }

    /**
     * Synchronized so that two threads calling first at the same time still share one instance.
     */
    public static synchronized MeasureStore getInstance() {
        if (instance == null) {
            instance = new MeasureStore();
        }
        return instance;
    }

}

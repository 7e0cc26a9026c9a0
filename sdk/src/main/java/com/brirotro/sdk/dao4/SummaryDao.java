/*
 * Stores and reads HealthSleep rows through greenDAO using one lazily created instance that
 * implements StatusDao. saveRecord works as an upsert: it looks an existing row up by device id
 * and three key columns, inserts when none is found, and otherwise reuses the stored record id so
 * updateRecord overwrites that row. Every query filters on the device id, but none sets an order,
 * so lists come back in whatever order the database returns. The time-window query compares the
 * Date column, not Time as the other stores here do.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.StatusDao;
import com.brirotro.sdk.health.HealthSleep;
import com.brirotro.sdk.health.HealthSleepDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SummaryDao extends BaseDaoHelper implements StatusDao {

    public static SummaryDao instance;

    /**
     * The instance is created on first call; synchronization stops two threads from creating
     * separate instances at once.
     */
    public static synchronized SummaryDao getInstance() {
        if (instance == null) {
            instance = new SummaryDao();
        }
        return instance;
    }


    public final HealthSleepDao getDao() {
        return getSession().getHealthSleepDao();
    }

    @Override
    public void updateRecord(long deviceId, HealthSleep status) {
        // Without a record id there is no primary key to update by, so such a status is ignored.
        if (null == status || null == status.getRecordId())
            return;
        status.setDeviceId(deviceId);
        getDao().update(status);
    }


    @Override
    public void deleteByFields(long deviceId, int type, int index, int code) {
        QueryBuilder<HealthSleep> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSleepDao.Properties.DeviceId.eq(deviceId), HealthSleepDao.Properties.Type.eq(type),
                HealthSleepDao.Properties.Index.eq(index), HealthSleepDao.Properties.Code.eq(code))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public HealthSleep findByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<HealthSleep> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSleepDao.Properties.DeviceId.eq(deviceId), HealthSleepDao.Properties.Type.eq(type),
                HealthSleepDao.Properties.Index.eq(index), HealthSleepDao.Properties.Code.eq(code)));
        // Returns null when nothing matches, and throws if more than one row matches, so each
        // device may hold at most one row per key triple.
        return qb.unique();
    }

    @Override
    public List<HealthSleep> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<HealthSleep> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSleepDao.Properties.DeviceId.eq(deviceId), HealthSleepDao.Properties.Type.eq(type),
                HealthSleepDao.Properties.Index.eq(index)));
        return qb.list();
    }

    @Override
    public List<HealthSleep> findByType(long deviceId, int type) {
        QueryBuilder<HealthSleep> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSleepDao.Properties.DeviceId.eq(deviceId), HealthSleepDao.Properties.Type.eq(type)));
        return qb.list();
    }

    @Override
    public List<HealthSleep> findByTimeRange(long deviceId, int year, int weekFlag) {
        Date start = getStartDate(year, weekFlag);
        Date end = getEndDate(year, weekFlag);
        QueryBuilder<HealthSleep> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSleepDao.Properties.DeviceId.eq(deviceId),
                HealthSleepDao.Properties.Date.ge(start), HealthSleepDao.Properties.Date.le(end)));
        return qb.list();
    }

    @Override
    public List<HealthSleep> listWithConditions(long deviceId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSleep> qb = getDao().queryBuilder();
        // Caller conditions are ANDed with the device filter, so they can narrow the result but
        // never widen it.
        qb.where(qb.and(HealthSleepDao.Properties.DeviceId.eq(deviceId), cond, condMore));
        return qb.list();
    }

    @Override
    public void saveRecord(long deviceId, HealthSleep sleep) {
        if (null == sleep)
            return;
        //先查询是否存在，如果不存在则直接插入
        HealthSleep status = findByFourKeys(deviceId, sleep.getYear(), sleep.getMonth(), sleep.getDay());
        if (null == status) {
            sleep.setDeviceId(deviceId);
            getDao().insert(sleep);
        } else {
            // Carrying the stored key over is what lets updateRecord pass its null-id check and
            // overwrite the existing row instead of inserting a duplicate.
            sleep.setRecordId(status.getRecordId());
            updateRecord(deviceId, sleep);
        }

    }

}

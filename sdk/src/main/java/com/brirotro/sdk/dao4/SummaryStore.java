/*
 * Keeps Alarm rows per device through the session's SummaryDao, one row per device and Type, Index
 * and SubIndex combination. saveSummary finds the stored row with findByAllCodes, then either
 * inserts or copies its id across and calls updateSummary. Every query adds the DeviceId filter,
 * and list results are ordered newest first by Date.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.AlarmDao;
import com.brirotro.sdk.health.Alarm;
import com.brirotro.sdk.health.SummaryDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SummaryStore extends BaseDaoHelper implements AlarmDao {

    /**
     * Holds the shared store; getInstance fills it on first use.
     */
    public static SummaryStore instance;

    // Inserts the entry, or updates the stored one with the same type and indexes.
    @Override
    public void saveSummary(long deviceId, Alarm stats) {
        if (stats == null) return;
        // findByAllCodes ends in unique(), so this is null when nothing matches and throws when
        // two or more stored rows share the device, type and indexes.
        Alarm old = findByAllCodes(deviceId, stats.getType(),stats.getIndex(),stats.getSubIndex());
        if (old == null) {
            stats.setDeviceId(deviceId);
            getDao().insert(stats);
        } else {
            // Copying the stored id makes the update overwrite that row: a stored row with id 12
            // gives the incoming entry id 12, and row 12 is replaced.
            stats.setId(old.getId());
            updateSummary(deviceId, stats);
        }
    }

    @Override
    public void updateSummary(long deviceId, Alarm stats) {
        // Entries without an id are dropped, since greenDAO updates by key.
        if (stats == null || stats.getId() == null) {
            return;
        }
        stats.setDeviceId(deviceId);
        getDao().update(stats);
    }

    @Override
    public List<Alarm> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Alarm> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SummaryDao.Properties.DeviceId.eq(deviceId),
                SummaryDao.Properties.Type.eq(type),
                SummaryDao.Properties.Index.eq(index)));
        queryBuilder.orderDesc(SummaryDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public void deleteByFields(long deviceId, int type, int index, int subIndex) {
        QueryBuilder<Alarm> queryBuilder = getDao().queryBuilder();
        // Rows are deleted in the database without detaching cached entities, so copies already
        // loaded may still come back from the identity scope.
        queryBuilder.where(queryBuilder.and(SummaryDao.Properties.DeviceId.eq(deviceId),
                SummaryDao.Properties.Type.eq(type),
                SummaryDao.Properties.Index.eq(index),
                SummaryDao.Properties.SubIndex.eq(subIndex)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public final SummaryDao getDao() {
        return getSession().getSummaryDao();
    }

    @Override
    public List<Alarm> listWhere(long deviceId, WhereCondition condition1, WhereCondition... conditions) {
        QueryBuilder<Alarm> queryBuilder = getDao().queryBuilder();
        // The DeviceId filter and condition1 give and() the two conditions it needs; the extra
        // conditions join the same conjunction.
        queryBuilder.where(queryBuilder.and(SummaryDao.Properties.DeviceId.eq(deviceId), condition1, conditions));
        queryBuilder.orderDesc(SummaryDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public Alarm findByAllCodes(long deviceId, int type, int index, int subIndex) {
        QueryBuilder<Alarm> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SummaryDao.Properties.DeviceId.eq(deviceId),
                SummaryDao.Properties.Type.eq(type),
                SummaryDao.Properties.Index.eq(index),
                SummaryDao.Properties.SubIndex.eq(subIndex)));
        queryBuilder.orderDesc(SummaryDao.Properties.Date);
        return queryBuilder.unique();
    }

    @Override
    public List<Alarm> findByType(long deviceId, int type) {
        QueryBuilder<Alarm> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SummaryDao.Properties.DeviceId.eq(deviceId),
                SummaryDao.Properties.Type.eq(type)));
        queryBuilder.orderDesc(SummaryDao.Properties.Date);
        return queryBuilder.list();
    }

    @Override
    public List<Alarm> findByTimeRange(long deviceId, int year, int week) {
        // The week bounds come from the inherited helper; rows whose Date lies between them are
        // kept, both ends included.
        Date start = getWeekStart(year, week);
        Date end = getWeekEnd(year, week);
        QueryBuilder<Alarm> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(SummaryDao.Properties.DeviceId.eq(deviceId),
                SummaryDao.Properties.Date.ge(start), SummaryDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(SummaryDao.Properties.Date);
        return queryBuilder.list();
    }

    /**
     * Synchronized so that two threads calling first at the same time still share one instance.
     */
    public static synchronized SummaryStore getInstance() {
        if (instance == null) {
            instance = new SummaryStore();
        }
        return instance;
    }


}

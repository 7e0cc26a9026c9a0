/*
 * Stores and queries Summary rows per device through the generated SummaryDaoGen, keyed by type,
 * index and the Day column. save looks up the stored row with findUniqueByFourKeys, using the
 * record's day. It then either inserts the record with the device id set, or copies the stored id
 * onto the record and calls update. Every read and delete adds a DeviceId match, and every list
 * query returns rows newest first by Date.
 */
package com.brirotro.sdk.dao4;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.ReadingDao;
import com.brirotro.sdk.health.Summary;
import com.brirotro.sdk.health.SummaryDaoGen;

public class SummaryRepository extends BaseDaoHelper implements ReadingDao {

    public static SummaryRepository instance;

    /**
     * Lazily creates the shared repository; it is synchronized so concurrent first calls can't
     * each build one.
     */
    public static synchronized SummaryRepository getInstance() {
        if (instance == null) {
            instance = new SummaryRepository();
        }
        return instance;
    }

    /**
     * Fetches the generated DAO from the inherited session on every call.
     */
    public final SummaryDaoGen getSummaryDao() {
        return getSession().getSummaryDao();
    }

    // Inserts a new summary, or updates the stored one with the same keys.
    @Override
    public void save(long deviceId, Summary record) {
        if (record == null) {
            return;
        }
        // The record's day is passed as the fourth key, which the lookup compares with the Day
        // column. unique() throws if several stored rows share that key.
        Summary exist = findUniqueByFourKeys(deviceId, record.getType(), record.getIndex(), record.getDay());
        if (exist == null) {
            record.setDeviceId(deviceId);
            getSummaryDao().insert(record);
        } else {
            // Copying the stored id makes update overwrite that row instead of inserting a
            // duplicate key.
            record.setSummaryId(exist.getSummaryId());
            update(deviceId, record);
        }
    }

    @Override
    public List<Summary> findByType(long deviceId, int type) {
        QueryBuilder<Summary> qb = getSummaryDao().queryBuilder();
        qb.where(qb.and(SummaryDaoGen.Properties.DeviceId.eq(deviceId), SummaryDaoGen.Properties.Type.eq(type)));
        qb.orderDesc(SummaryDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Summary> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Summary> qb = getSummaryDao().queryBuilder();
        qb.where(qb.and(SummaryDaoGen.Properties.DeviceId.eq(deviceId), SummaryDaoGen.Properties.Type.eq(type), SummaryDaoGen.Properties.Index.eq(index)));
        qb.orderDesc(SummaryDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Summary> findByConditions(long deviceId, WhereCondition whereCondition, WhereCondition... wheres) {
        QueryBuilder<Summary> qb = getSummaryDao().queryBuilder();
        // The device match is always added, so caller conditions stay within one device.
        // whereCondition is required and wheres may be empty.
        qb.where(qb.and(SummaryDaoGen.Properties.DeviceId.eq(deviceId), whereCondition, wheres));
        qb.orderDesc(SummaryDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public void update(long deviceId, Summary model) {
        // A null model or one without a summary id is skipped, because greenDAO updates by key.
        if (model == null || model.getSummaryId() == null) {
            return;
        }
        model.setDeviceId(deviceId);
        getSummaryDao().update(model);
    }

    @Override
    public void deleteByFields(long deviceId, int type, int index, int year) {
        QueryBuilder<Summary> qb = getSummaryDao().queryBuilder();
        // The argument named year is compared with the Day column, matching the key that save and
        // findUniqueByFourKeys use. This deletes the row save would overwrite, and loaded entities
        // stay cached.
        qb.where(qb.and(SummaryDaoGen.Properties.DeviceId.eq(deviceId), SummaryDaoGen.Properties.Type.eq(type), SummaryDaoGen.Properties.Index.eq(index), SummaryDaoGen.Properties.Day.eq(year)));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Summary findUniqueByFourKeys(long deviceId, int type, int index, int year) {
        QueryBuilder<Summary> qb = getSummaryDao().queryBuilder();
        // Returns null when no row matches device, type, index and day.
        qb.where(qb.and(SummaryDaoGen.Properties.DeviceId.eq(deviceId),
                SummaryDaoGen.Properties.Type.eq(type), SummaryDaoGen.Properties.Index.eq(index), SummaryDaoGen.Properties.Day.eq(year)));
        return qb.unique();
    }

    @Override
    public List<Summary> findByTimeRange(long deviceId, int year, int date) {
        // The inclusive window comes from getWeekStart and getWeekEnd in the base helper, fed the
        // year and the second int argument.
        Date startOfWeek = getWeekStart(year, date);
        Date endOfWeek = getWeekEnd(year, date);
        QueryBuilder<Summary> qb = getSummaryDao().queryBuilder();

        qb.where(qb.and(SummaryDaoGen.Properties.DeviceId.eq(deviceId), SummaryDaoGen.Properties.Date.ge(startOfWeek),
                SummaryDaoGen.Properties.Date.le(endOfWeek)));
        qb.orderDesc(SummaryDaoGen.Properties.Date);
        return qb.list();
    }
}

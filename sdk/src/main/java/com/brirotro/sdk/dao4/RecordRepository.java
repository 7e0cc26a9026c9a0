/*
 * Stores and queries Record rows per device through the generated RecordDaoGen, using an
 * hour-level key of type, index, year, month, day and hour. saveOrUpdate ties the pieces together.
 * It looks up the stored row with findUnique, then either inserts the record with the device id
 * set, or copies the stored id onto the record and passes it to update. Every read and delete adds
 * a DeviceId match. The type, type-and-index and week lookups return rows newest first by Date,
 * and the others set no order.
 */
package com.brirotro.sdk.dao4;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.RecordDao;
import com.brirotro.sdk.health.Record;
import com.brirotro.sdk.health.RecordDaoGen;

public class RecordRepository extends BaseDaoHelper implements RecordDao<Record> {

    public static RecordRepository instance;

    /**
     * Lazily creates the shared repository; it is synchronized so concurrent first calls can't
     * each build one.
     */
    public static synchronized RecordRepository getInstance() {
        if (instance == null) {
            instance = new RecordRepository();
        }
        return instance;
    }

    /**
     * Fetches the generated DAO from the inherited session on every call.
     */
    public final RecordDaoGen getRecordDao() {
        return getSession().getRecordDao();
    }

    // Inserts a new record, or updates the stored one with the same keys.
    @Override
    public void saveOrUpdate(long deviceId, Record record) {
        if (record == null) {
            return;
        }
        // unique() throws if more than one stored row matches these seven fields. Duplicates under
        // one key therefore make the save fail instead of picking one row.
        Record exist = findUnique(deviceId, record.getType(), record.getIndex(), record.getYear(), record.getMonth(), record.getDay(), record.getHour());
        if (exist == null) {
            record.setDeviceId(deviceId);
            getRecordDao().insert(record);
        } else {
            // Copying the stored id makes update overwrite that row instead of adding a second row
            // with the same key. update then stamps the device id.
            record.setRecordId(exist.getRecordId());
            update(deviceId, record);
        }
    }

    @Override
    public List<Record> findByFourKeys(long deviceId, int type, int index, int date) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        // The fourth argument is compared with the Year column. No ordering is set, so rows come
        // back in no defined order.
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Type.eq(type),
                RecordDaoGen.Properties.Index.eq(index), RecordDaoGen.Properties.Year.eq(date)));
        return qb.list();
    }

    @Override
    public List<Record> findByType(long deviceId, int type) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Type.eq(type)));
        qb.orderDesc(RecordDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Record> findByTimeRange(long deviceId, int year, int date) {
        // The inclusive window comes from getWeekStart and getWeekEnd in the base helper, fed the
        // year and the second int argument.
        Date startOfWeek = getWeekStart(year, date);
        Date endOfWeek = getWeekEnd(year, date);
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();

        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Date.ge(startOfWeek),
                RecordDaoGen.Properties.Date.le(endOfWeek)));
        qb.orderDesc(RecordDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Record> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Type.eq(type), RecordDaoGen.Properties.Index.eq(index)));
        qb.orderDesc(RecordDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Record> findByConditions(long deviceId, WhereCondition whereCondition, WhereCondition... wheres) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        // The device match is always added; whereCondition is required and wheres may be empty.
        // Like findByFourKeys, this lookup sets no ordering.
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), whereCondition, wheres));
        return qb.list();
    }

    @Override
    public Record findUnique(long deviceId, int type, int index, int year, int month, int day, int hour) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        // Matches all seven key fields, so at most one row is expected. It returns null when none
        // matches.
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Type.eq(type), RecordDaoGen.Properties.Index.eq(index), RecordDaoGen.Properties.Year.eq(year),
                RecordDaoGen.Properties.Month.eq(month), RecordDaoGen.Properties.Day.eq(day), RecordDaoGen.Properties.Hour.eq(hour)));
        return qb.unique();
    }

    @Override
    public void deleteByFields(long deviceId, int type, int index, int year) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Type.eq(type), RecordDaoGen.Properties.Index.eq(index), RecordDaoGen.Properties.Year.eq(year)));
        // Deletes every hour of that type, index and year for the device. Loaded entities stay in
        // the identity scope's cache because they aren't detached.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByDay(long deviceId, int type, int index, int year, int month, int day, int hour) {
        QueryBuilder<Record> qb = getRecordDao().queryBuilder();
        // Deletes on the same seven fields that findUnique matches, so it removes exactly the row
        // saveOrUpdate would overwrite.
        qb.where(qb.and(RecordDaoGen.Properties.DeviceId.eq(deviceId), RecordDaoGen.Properties.Type.eq(type), RecordDaoGen.Properties.Index.eq(index), RecordDaoGen.Properties.Year.eq(year),
                RecordDaoGen.Properties.Month.eq(month), RecordDaoGen.Properties.Day.eq(day), RecordDaoGen.Properties.Hour.eq(hour)));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void update(long deviceId, Record record) {
        // A null record or one without a record id is skipped, because greenDAO updates by key.
        // saveOrUpdate always sets the id before calling this.
        if (record == null || record.getRecordId() == null) {
            return;
        }
        record.setDeviceId(deviceId);
        getRecordDao().update(record);
    }
}

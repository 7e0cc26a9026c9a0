/*
 * Stores and reads Hrv2 rows through greenDAO using one lazily created shared instance. Every
 * query and delete filters on the device id passed in, so each call sees only that device's rows,
 * and list queries return rows newest first by Time. saveRecord works as an upsert: it looks a row
 * up by device id, type, index and code, inserts when none is found, and otherwise copies the
 * stored record id onto the new object and hands it to updateRecord.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.health.Hrv2;
import com.brirotro.sdk.health.Hrv2Dao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HrvDao extends BaseDaoHelper implements BaseDao<Hrv2> {

    public static HrvDao instance;

    /**
     * The instance is created on the first call; the method is synchronized so two threads making
     * that first call together do not each build one.
     */
    public static synchronized HrvDao getInstance() {
        if (instance == null) {
            instance = new HrvDao();
        }
        return instance;
    }


    /**
     * The generated Hrv2Dao is fetched from the session on every call rather than held in a field.
     */
    public final Hrv2Dao getDao() {
        return getSession().getHrv2Dao();
    }

    @Override
    public void saveRecord(long deviceId, Hrv2 data) {
        if (null == data)
            return;
        //先查询是否存在，如果不存在则直接插入
        Hrv2 hrv2 = findByFourKeys(deviceId, data.getType(), data.getIndex(), data.getCode());
        if (null == hrv2) {
            data.setDeviceId(deviceId);
            getDao().insert(data);
        } else {
            // Copying the stored key makes the update hit the existing row; without it
            // updateRecord would see a null record id and return without saving anything.
            data.setRecordId(hrv2.getRecordId());
            updateRecord(deviceId, data);
        }

    }

    @Override
    public void updateRecord(long deviceId, Hrv2 record) {
        // greenDAO updates by primary key, so a record with no record id is skipped silently
        // instead of being written.
        if (null == record || null == record.getRecordId())
            return;
        record.setDeviceId(deviceId);
        getDao().update(record);
    }

    @Override
    public void deleteByFields(long deviceId, int type, int index, int code) {
        QueryBuilder<Hrv2> qb = getDao().queryBuilder();
        // The rows are deleted in the database, but any entities already loaded stay attached to
        // the session's identity scope.
        qb.where(qb.and(Hrv2Dao.Properties.DeviceId.eq(deviceId), Hrv2Dao.Properties.Type.eq(type),
                Hrv2Dao.Properties.Index.eq(index), Hrv2Dao.Properties.Code.eq(code))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Hrv2 findByFourKeys(long deviceId, int type, int index, int code) {
        QueryBuilder<Hrv2> qb = getDao().queryBuilder();
        qb.where(qb.and(Hrv2Dao.Properties.DeviceId.eq(deviceId), Hrv2Dao.Properties.Type.eq(type),
                Hrv2Dao.Properties.Index.eq(index), Hrv2Dao.Properties.Code.eq(code)));
        qb.orderDesc(Hrv2Dao.Properties.Time);
        // unique() returns null when no row matches, and saveRecord treats that as a new record;
        // more than one match makes it throw, so the four keys must stay unique per device.
        return qb.unique();
    }

    @Override
    public List<Hrv2> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Hrv2> qb = getDao().queryBuilder();
        qb.where(qb.and(Hrv2Dao.Properties.DeviceId.eq(deviceId), Hrv2Dao.Properties.Type.eq(type),
                Hrv2Dao.Properties.Index.eq(index)));
        qb.orderDesc(Hrv2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Hrv2> listByType(long deviceId, int type) {
        QueryBuilder<Hrv2> qb = getDao().queryBuilder();
        qb.where(qb.and(Hrv2Dao.Properties.DeviceId.eq(deviceId), Hrv2Dao.Properties.Type.eq(type)));
        qb.orderDesc(Hrv2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Hrv2> listWithConditions(long deviceId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<Hrv2> qb = getDao().queryBuilder();
        // Caller conditions are ANDed with the device filter, so they can only narrow the result
        // within that device.
        qb.where(qb.and(Hrv2Dao.Properties.DeviceId.eq(deviceId), cond, condMore));
        qb.orderDesc(Hrv2Dao.Properties.Time);
        return qb.list();
    }

    @Override
    public List<Hrv2> findByTimeRange(long deviceId, int year, int weekFlag) {
        // The window comes from BaseDaoHelper for the given year and weekFlag, and ge/le make both
        // ends inclusive.
        Date start = getStartDate(year, weekFlag);
        Date end = getEndDate(year, weekFlag);
        QueryBuilder<Hrv2> qb = getDao().queryBuilder();
        qb.where(qb.and(Hrv2Dao.Properties.DeviceId.eq(deviceId),
                Hrv2Dao.Properties.Time.ge(start), Hrv2Dao.Properties.Time.le(end)));
        qb.orderDesc(Hrv2Dao.Properties.Time);
        return qb.list();
    }

}

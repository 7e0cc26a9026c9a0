/*
 * Stores and looks up ECG records for each user through the greenDAO session from BaseDaoHelper,
 * using one shared instance that is created lazily. Every query filters on the userId column. A
 * record is identified by type, index and subIndex. save first calls findExact on those fields. It
 * then inserts a new row or updates the one it found, so repeated saves of the same key update
 * that row. The list queries that take a date or type sort by Date, newest first.
 */
package com.brirotro.sdk.dao2;

import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.entity.EcgRecord;
import com.brirotro.sdk.entity.EcgRecordProps;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class EcgRecordDao extends BaseDaoHelper implements BaseDao<EcgRecord> {

    public static EcgRecordDao mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EcgRecordDao getInstance() {
        if (mInstance == null) {
            mInstance = new EcgRecordDao();
        }
        return mInstance;
    }

    /*这里要取数据库里的dao文件。*/
    public final EcgRecordProps getDao() {
        // Fetched from the session on every call rather than cached, so each method below works
        // against the current session.
        return getSession().getEcgRecordProps();
    }

    @Override
    public void save(long userId, EcgRecord ecgRecord) {
        if (ecgRecord == null) {
            return;
        }

        //查询此ecgRecord是否已存在
        EcgRecord ecgRecordFind = findExact(userId, ecgRecord.getType(), ecgRecord.getIndex(), ecgRecord.getSubIndex());
        if (ecgRecordFind == null) {
            ecgRecord.setUserId(userId);
            getDao().insert(ecgRecord);
        } else {
            //已存在，update
            ecgRecord.setId(ecgRecordFind.getId());
            update(userId, ecgRecord);
        }
    }

    @Override
    public void update(long userId, EcgRecord ecgRecord) {
        if (ecgRecord == null) {
            return;
        }
        // The owner is reassigned on every update, so a record passed in with a different or
        // missing userId is stored under this user.
        ecgRecord.setUserId(userId);
        getDao().update(ecgRecord);
    }

    public List<EcgRecord> listByUser(long userId) {
        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        qb.where(EcgRecordProps.Properties.UserId.eq(userId));
        return qb.list();
    }

    @Override
    public List<EcgRecord> listWhere(long userId, WhereCondition cond, WhereCondition... condMore) {

        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        // The user filter is always joined by AND with cond and any extra conditions, so callers
        // can only narrow results within one user.
        qb.where(qb.and(EcgRecordProps.Properties.UserId.eq(userId), cond, condMore));
        return qb.list();
    }


    @Override
    public EcgRecord findExact(long userId, int type, int index, int subIndex) {

        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        qb.where(qb.and(
                EcgRecordProps.Properties.UserId.eq(userId),
                EcgRecordProps.Properties.Type.eq(type),
                EcgRecordProps.Properties.Index.eq(index),
                EcgRecordProps.Properties.SubIndex.eq(subIndex)));
        return qb.unique();
    }


    @Override
    public List<EcgRecord> findByTimeRange(long userId, int year, int weekOfYear) {
        // Both bounds are inclusive (ge and le below), so a record stamped exactly at the week
        // start or end is included.
        Date weekStart = getWeekStart(year, weekOfYear);
        Date weekEnd = getWeekEnd(year, weekOfYear);

        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        qb.where(qb.and(EcgRecordProps.Properties.UserId.eq(userId),
                EcgRecordProps.Properties.Date.ge(weekStart),
                EcgRecordProps.Properties.Date.le(weekEnd)
        ));
        qb.orderDesc(EcgRecordProps.Properties.Date);

        return qb.list();
    }

    @Override
    public List<EcgRecord> findByTypeAndIndex(long userId, int type, int index) {

        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        qb.where(qb.and(
                EcgRecordProps.Properties.UserId.eq(userId),
                EcgRecordProps.Properties.Type.eq(type),
                EcgRecordProps.Properties.Index.eq(index)));
        qb.orderDesc(EcgRecordProps.Properties.Date);

        return qb.list();
    }


    @Override
    public List<EcgRecord> findByType(long userId, int type) {

        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        qb.where(qb.and(
                EcgRecordProps.Properties.UserId.eq(userId),
                EcgRecordProps.Properties.Type.eq(type)));
        qb.orderDesc(EcgRecordProps.Properties.Date);

        return qb.list();
    }

    @Override
    public void deleteByFields(long userId, int type, int index, int subIndex) {
        QueryBuilder<EcgRecord> qb = getDao().queryBuilder();
        qb.where(qb.and(
                EcgRecordProps.Properties.UserId.eq(userId),
                EcgRecordProps.Properties.Type.eq(type),
                EcgRecordProps.Properties.Index.eq(index),
                EcgRecordProps.Properties.SubIndex.eq(subIndex))
        ).buildDelete().executeDeleteWithoutDetachingEntities();

    }

}

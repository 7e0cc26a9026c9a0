/*
 * Stores and queries HealthSport rows through the greenDAO RecordDao, treating device id plus
 * year, month and day as the key of one row. save looks that key up with findByKey, then either
 * inserts or copies the stored primary key across and updates. The list queries all filter by
 * device id and return rows newest Date first. findByTimeRange takes its bounds from the week
 * helpers in BaseDaoHelper, and callers share one object through getInstance.
 */
package com.brirotro.sdk.dao4;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.ConfigDao;
import com.brirotro.sdk.health.HealthSport;
import com.brirotro.sdk.health.RecordDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RecordManager extends BaseDaoHelper implements ConfigDao {
    /**
     * Set lazily by getInstance; it is public and non-final, so outside code can also replace it.
     */
    public static RecordManager instance;

    @Override
    public void save(final long dId, HealthSport healthSport) {
        if (healthSport == null) {
            return;
        }
        // greenDAO's unique() throws when more than one row matches, so this upsert depends on
        // there being at most one row per key.
        HealthSport mHealthSport = findByKey(dId, healthSport.getYear(), healthSport.getMonth(), healthSport.getDay());
        if (mHealthSport == null) {
            healthSport.setDId(dId);
            getDao().insert(healthSport);
        } else {
            // The incoming object takes the stored row's primary key, so update overwrites that
            // row rather than adding a second one.
            healthSport.setSportDataId(mHealthSport.getSportDataId());
            update(dId, healthSport);
        }
    }

    @Override
    public void update(long dId, HealthSport healthSport) {
        // Objects without a primary key are ignored without any error, so update on a never-saved
        // object writes nothing.
        if (healthSport != null && healthSport.getSportDataId() != null) {
            healthSport.setDId(dId);
            getDao().update(healthSport);
        }
    }

    @Override
    public List<HealthSport> findByType(long dId, int year) {
        QueryBuilder<HealthSport> mQueryBuilder = getDao().queryBuilder();
        mQueryBuilder.where(mQueryBuilder.and(RecordDao.Properties.DId.eq(dId), RecordDao.Properties.Year.eq(year)));
        mQueryBuilder.orderDesc(RecordDao.Properties.Date);
        return mQueryBuilder.list();
    }

    @Override
    public List<HealthSport> findByTypeAndIndex(long dId, int year, int month) {
        QueryBuilder<HealthSport> mQueryBuilder = getDao().queryBuilder();
        mQueryBuilder.where(
                mQueryBuilder.and(
                        RecordDao.Properties.DId.eq(dId),
                        RecordDao.Properties.Year.eq(year),
                        RecordDao.Properties.Month.eq(month)
                )
        );
        mQueryBuilder.orderDesc(RecordDao.Properties.Date);
        return mQueryBuilder.list();
    }

    @Override
    public List<HealthSport> listWhere(long dId, WhereCondition where, WhereCondition... whereCondition) {
        QueryBuilder<HealthSport> mQueryBuilder = getDao().queryBuilder();
        mQueryBuilder.where(
                mQueryBuilder.and(
                        RecordDao.Properties.DId.eq(dId),
                        where, whereCondition
                )
        );
        mQueryBuilder.orderDesc(RecordDao.Properties.Date);
        return mQueryBuilder.list();
    }

    @Override
    public HealthSport findByKey(long dId, int year, int month, int day) {
        QueryBuilder<HealthSport> mQueryBuilder = getDao().queryBuilder();
        mQueryBuilder.where(mQueryBuilder.and(RecordDao.Properties.DId.eq(dId), RecordDao.Properties.Year.eq(year)
                , RecordDao.Properties.Month.eq(month), RecordDao.Properties.Day.eq(day)));
        return mQueryBuilder.unique();
    }

    @Override
    public void deleteByFields(long dId, int year, int month, int day) {
        QueryBuilder<HealthSport> mQueryBuilder = getDao().queryBuilder();
        DeleteQuery<HealthSport> mDeleteQuery = mQueryBuilder.where(mQueryBuilder.and(RecordDao.Properties.DId.eq(dId)
                , RecordDao.Properties.Year.eq(year), RecordDao.Properties.Month.eq(month), RecordDao.Properties.Day.eq(day))).buildDelete();
        // Matching rows are removed in the database, but entities already loaded stay in
        // greenDAO's identity scope.
        mDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public final RecordDao getDao() {
        // The DAO is fetched from the current DatabaseManager session on each call rather than
        // kept in a field.
        return getSession().getRecordDao();
    }


    @Override
    public List<HealthSport> findByTimeRange(long dId, int offset, int firstDayOfWeek) {
        // Both bounds are inclusive: start is 00:00:00 on the week's first day and end is 23:59:59
        // six days later.
        Date start = super.getWeekStart(offset, firstDayOfWeek);
        Date end = super.getWeekEnd(offset, firstDayOfWeek);
        QueryBuilder<HealthSport> mQueryBuilder = getDao().queryBuilder();
        mQueryBuilder.where(
                mQueryBuilder.and(
                        RecordDao.Properties.DId.eq(dId),
                        RecordDao.Properties.Date.ge(start),
                        RecordDao.Properties.Date.le(end)
                ));
        mQueryBuilder.orderDesc(RecordDao.Properties.Date);
        return mQueryBuilder.list();
    }

}

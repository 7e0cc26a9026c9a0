/*
 * Lazily created singleton that reads, inserts and deletes FailLogInfo records through a greenDAO
 * session. getInstance builds the instance and runs init before returning it, so daoSession is set
 * for every caller that goes through it. An insert replaces a stored record with the same key, and
 * a delete removes every record whose time equals the given string.
 */
package com.brirotro.sdk.faillog;

import com.brirotro.sdk.dao.DaoManager;
import com.brirotro.sdk.health.DaoSession;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class FailLogManager {
    public static FailLogManager instance;
    public DaoSession daoSession;

    public final void init() {
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public synchronized static FailLogManager getInstance() {
        if (instance == null) {
            instance = new FailLogManager();
            instance.init();
        }
        return instance;
    }

    public List<FailLogInfo> getAll() {
        return daoSession.getFailLogInfoDao().loadAll();
    }

    public synchronized void insert(FailLogInfo failLogInfo) {
        daoSession.getFailLogInfoDao().insertOrReplace(failLogInfo);
    }

    public synchronized void deleteByTime(String time) {
        QueryBuilder<FailLogInfo> qb = daoSession.getFailLogInfoDao().queryBuilder();
        DeleteQuery<FailLogInfo> bd = qb.where(FailLogInfoDao.Properties.Time.eq(time)).buildDelete();
        // Runs the delete in the database without detaching matching entities already loaded in
        // the session.
        bd.executeDeleteWithoutDetachingEntities();
    }
}

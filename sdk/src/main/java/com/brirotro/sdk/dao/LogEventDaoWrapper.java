/*
 * Wraps the log-event DAO taken from the database behind the same ILogEventDAORoom interface,
 * forwarding every call with its arguments unchanged. Insert, delete and update catch any
 * exception and pass it to LogUtils.d, so the caller gets no sign that a write failed. DeleteAll
 * and all the query and count methods let exceptions propagate to the caller.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.repository.local.database.room.ILogEventDAORoom;
import com.brirotro.sdk.repository.local.database.room.LogEvent;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;

import java.util.List;

public class LogEventDaoWrapper implements ILogEventDAORoom {
    /**
     * Public and assigned once in the constructor; code that calls this field directly does not
     * get the exception handling below.
     */
    public ILogEventDAORoom logEventDao;
    public LogEventDaoWrapper(VitalDatabase vitalDatabase) {
        logEventDao = vitalDatabase.getLogEventDAO();
    }
    
    
    @Override
    public void deleteAll() {
        // Unlike the other writes, a failure here is not caught and reaches the caller.
        logEventDao.deleteAll();
    }

    @Override
    public void insert(LogEvent... data) {
        try{
            logEventDao.insert(data);
        }catch (Exception exception){
            LogUtils.d(exception);
        }
    }

    @Override
    public void delete(LogEvent... data) {
        try {
            logEventDao.delete(data);
        } catch (Exception exception) {
            LogUtils.d(exception);
        }
    }

    @Override
    public void update(LogEvent... data) {
        try {
            logEventDao.update(data);
        } catch (Exception exception) {
            LogUtils.d(exception);
        }
    }

    @Override
    public List<LogEvent> queryOldestCount(String deviceName, int count) {
        return logEventDao.queryOldestCount(deviceName, count);
    }

    @Override
    public List<LogEvent> queryOldestCount(int count) {
        return logEventDao.queryOldestCount(count);
    }

    @Override
    public List<LogEvent> queryLatestCount(int count) {
        return logEventDao.queryLatestCount(count);
    }


    @Override
    public List<LogEvent> queryAll() {
        return logEventDao.queryAll();
    }

    @Override
    public List<LogEvent> queryAllAscByTime() {
        return logEventDao.queryAllAscByTime();
    }

    @Override
    public long getCount(String deviceId) {
        // Both count overloads forward their arguments and return the delegate's number unchanged,
        // with no handling of errors.
        return logEventDao.getCount(deviceId);
    }

    @Override
    public long getCount() {
        return logEventDao.getCount();
    }
}

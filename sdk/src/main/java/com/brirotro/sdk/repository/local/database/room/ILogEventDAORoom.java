package com.brirotro.sdk.repository.local.database.room;

import java.util.List;

/**
 * Storage operations on the log_event table.
 */
public interface ILogEventDAORoom {

    void insert(LogEvent... data);

    void update(LogEvent... data);

    void delete(LogEvent... data);

    void deleteAll();

    long getCount();

    long getCount(String deviceId);

    List<LogEvent> queryAll();

    List<LogEvent> queryAllAscByTime();

    List<LogEvent> queryLatestCount(int count);

    List<LogEvent> queryOldestCount(int count);

    List<LogEvent> queryOldestCount(String deviceName, int count);
}

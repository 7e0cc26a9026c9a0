/*
 * Declares per-device data access for entities stored as many timestamped rows. Besides the type,
 * index and condition lookups it adds inclusive date-range and day-based queries and deletes, bulk
 * save and update, and a lookup by four keys that returns a list rather than one row. Every method
 * takes the device id first to scope the rows.
 */
package com.brirotro.sdk.basedao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public interface RangeDao<T> {

    List<T> findByType(long deviceId, int type);

    List<T> findByTypeAndIndex(long deviceId, int type, int index);

    List<T> findByConditions(long deviceId, WhereCondition whereCondition, WhereCondition... wheres);

    void deleteByFields(long deviceId, int type, int index, int year);

    void deleteByDay(long deviceId, int type, int index, int year, int month, int day, int hour);

    void update(long deviceId, T model);

    void deleteByDateRange(long deviceId, Date startTime, Date endTime);

    void updateAll(long deviceId, List<T> list);

    List<T> findByTimeRange(long deviceId, int year, int week);

    List<T> findByFourKeys(long deviceId, int type, int index, int date);

    List<T> listByDay(long deviceId, int type, int index, int year, int month, int day, int hour);

    List<T> findByDateRange(long deviceId, Date startTime, Date endTime);

    void save(long deviceId, T record);

    void saveAll(long deviceId, List<T> record);
}

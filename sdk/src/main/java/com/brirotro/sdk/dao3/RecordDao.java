/*
 * Declares per-device access for entities keyed down to the hour by type, index, year, month, day
 * and hour. It offers a unique lookup and a delete on that full key, plus coarser list lookups.
 * saveOrUpdate, as RecordRepository implements it, builds on findUnique.
 */
package com.brirotro.sdk.dao3;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public interface RecordDao<T> {

    List<T> findByType(long deviceId, int type);

    List<T> findByTypeAndIndex(long deviceId, int type, int index);

    List<T> findByConditions(long deviceId, WhereCondition whereCondition, WhereCondition... wheres);

    void deleteByFields(long deviceId, int type, int index, int year);

    void deleteByDay(long deviceId, int type, int index, int year, int month, int day, int hour);

    void update(long deviceId, T model);

    T findUnique(long deviceId, int type, int index, int year, int month, int day, int hour);

    List<T> findByTimeRange(long deviceId, int index, int date);

    List<T> findByFourKeys(long deviceId, int type, int index, int date);

    void saveOrUpdate(long deviceId, T record);
}

/*
 * Declares per-device data access for one entity type. It covers lookups by type, index,
 * conditions or a week window, a single-row lookup, save, update and a keyed delete, and every
 * method takes the device id first.
 */
package com.brirotro.sdk.basedao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public interface BaseDao<T> {

    List<T> findByType(long deviceId, int type);

    List<T> findByTypeAndIndex(long deviceId, int type, int index);

    List<T> findByConditions(long deviceId, WhereCondition whereCondition, WhereCondition... wheres);

    void deleteByFields(long deviceId, int type, int index, int year);

    void update(long deviceId, T model);

    T findUniqueByFourKeys(long deviceId, int type, int index, int year);

    List<T> findByTimeRange(long deviceId, int year, int week);

    void save(long deviceId, T record);
}

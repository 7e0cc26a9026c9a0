/*
 * Storage contract for VitalDataNewRoom rows: single and list variants of insert, update and
 * delete, lookups by device ID with a start time or time range, the oldest or latest rows up to a
 * count, and totals overall or per device; VitalDatabase returns one through getVitalDataNewDAO.
 */
package com.brirotro.sdk.repository.local.database.room;

import java.util.List;

public interface IDataDAONewRoom {

    void insert(VitalDataNewRoom model);

    void insert(List<VitalDataNewRoom> datas);

    VitalDataNewRoom query(String deviceID, long startTime);

    List<VitalDataNewRoom> query(String deviceId, long startTime, long endTime);

    void delete(VitalDataNewRoom data);

    void delete(List<VitalDataNewRoom> dataList);

    void update(VitalDataNewRoom model);

    void update(List<VitalDataNewRoom> viSDatas);

    void deleteAll();

    List<VitalDataNewRoom> queryAll(String deviceId);

    List<VitalDataNewRoom> queryAll();

    List<VitalDataNewRoom> queryOldestAll(long count);

    List<VitalDataNewRoom> queryLatestAll(long count);

    long getCount();

    long getCount(String deviceID);

}

package com.brirotro.sdk.dao;

import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.VitalDataNewRoom;

import java.util.List;

/**
 * Storage of sample data in the new data table, one row per sample.
 */
public interface VitalDataDao {

    void delete(VitalDataNewRoom vitalData);

    void deleteAll();

    long getCount();

    VitalDataNewRoom query(String patchId, long time);

    List<VitalDataNewRoom> queryAll();

    List<VitalDataNewRoom> queryLatestAll(long limit);

    List<VitalDataNewRoom> queryOldestAll(long limit);

    List<VitalDataNewRoom> query(String patchId, long timeStart, long timeEnd);

    long getCount(String patchId);

    void delete(List<VitalDataNewRoom> vitalDataList);

    void insert(VitalData[] vitalDatas);

    void insert(VitalData vitalData);

    void update(VitalData[] vitalData);

    void update(VitalData vitalData);
}

/*
 * Declares Room data access operations for the subject table: batch insert, delete and update of
 * SubjectRoom rows, plus queries that filter by the noticed flag or deviceID, order by timestamp,
 * or count rows. Room builds the implementation from these annotations.
 */
package com.brirotro.sdk.repository.local.database.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ISubjectDAORoom {


    /**
     * A row that conflicts with an existing one is replaced instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SubjectRoom... data);

    @Delete
    void delete(SubjectRoom... data);

    @Update
    void update(SubjectRoom... data);

    @Query("DELETE FROM subject")
    void deleteAll();

    @Query("SELECT * FROM subject where noticed = :noticed")
    List<SubjectRoom> queryAll(boolean noticed);

    @Query("SELECT * FROM subject ORDER BY timestamp ASC")
    List<SubjectRoom> queryAllAscByTime();

    @Query("SELECT * FROM subject")
    List<SubjectRoom> queryAll();

    @Query("SELECT * FROM subject ORDER BY timestamp DESC LIMIT :count")
    List<SubjectRoom> queryLatestCount(int count);

    @Query("SELECT * FROM subject ORDER BY timestamp ASC LIMIT :count")
    List<SubjectRoom> queryOldestCount(int count);

    @Query("SELECT * FROM subject where noticed = :noticed ORDER BY timestamp ASC LIMIT :count")
    List<SubjectRoom> queryOldestCount(boolean noticed, int count);

    @Query("SELECT COUNT(*) FROM subject")
    long getCount();

    @Query("SELECT * FROM subject where deviceID = :deviceId")
    List<SubjectRoom> query(String deviceId);

    /**
     * Parameters are bound by name, so their Java order need not match the placeholders; only rows
     * equal on all four columns are returned.
     */
    @Query("SELECT * FROM subject where deviceID = :deviceId and recordID = :recordId and timestamp = :timestamp and doBy = :doBy")
    List<SubjectRoom> query(String deviceId, String recordId, String doBy, long timestamp);

    @Query("SELECT COUNT(*) FROM subject where deviceID = :deviceId")
    long getCount(String deviceId);

    /**
     * LIMIT :count keeps the oldest count rows for that deviceID, oldest first.
     */
    @Query("SELECT * FROM subject where deviceID = :deviceId ORDER BY timestamp ASC LIMIT :count")
    List<SubjectRoom> queryOldestCount(String deviceId, int count);


}

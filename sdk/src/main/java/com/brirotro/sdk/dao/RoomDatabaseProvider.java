package com.brirotro.sdk.dao;

import android.content.Context;

import androidx.room.Room;

import com.brirotro.sdk.repository.local.database.room.VitalDatabase;

/**
 * The SDK's one Room database, opened by init.
 */
public class RoomDatabaseProvider {
    public static final String DATABASE_NAME = "vital_sdk.db";
    private static final RoomDatabaseProvider INSTANCE = new RoomDatabaseProvider();
    private volatile VitalDatabase database;

    public static RoomDatabaseProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), VitalDatabase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    // SubjectUploader reads the cloud events on the main looper.
                    .allowMainThreadQueries()
                    .build();
        }
    }

    public VitalDatabase getDatabase() {
        return database;
    }
}

/*
 * Room database declaration; Room supplies the concrete subclass, and each abstract method returns
 * one DAO, with vital data served by both IDataDAORoom and IDataDAONewRoom.
 */
package com.brirotro.sdk.repository.local.database.room;

import androidx.room.RoomDatabase;

public abstract class VitalDatabase extends RoomDatabase {
    public abstract IDeviceDAORoom getVitalDeviceDAO();

    public abstract IDataDAORoom getVitalDataDAO();

    public abstract IDataDAONewRoom getVitalDataNewDAO();

    public abstract IKitEventDAORoom getKitEventDAO();

    public abstract ICloudEventDAORoom getCloudEventDAO();

    public abstract ILogEventDAORoom getLogEventDAO();

    public abstract IV200RecordTimeDao getV200RecordTimeDAO();

}

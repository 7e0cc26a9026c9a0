package com.brirotro.sdk.repository.local.database.room;

import java.util.List;

/**
 * Storage operations on the vital_device table, looked up by device ID.
 */
public interface IDeviceDAORoom {

    void insert(VitalDeviceRoom... data);

    void update(VitalDeviceRoom... data);

    void delete(VitalDeviceRoom... data);

    void deleteAll();

    List<VitalDeviceRoom> query(String deviceId);

    List<VitalDeviceRoom> queryAll();
}

/*
 * Storage contract for device records; each bulk method takes varargs, so callers may pass one
 * record, several, or an array.
 */
package com.brirotro.sdk.database;

import java.util.List;

public interface DeviceDao {

    void insertDevices(DeviceRecord ... devices);

    void updateDevices(DeviceRecord ... devices);

    void removeDevices(DeviceRecord ... devices);

    void deleteDevicesById(String... deviceIds);

    void deleteAll();

    List<DeviceRecord> queryAll();

    List<DeviceRecord> queryDevicesById(String... deviceIds);

}

/*
 * Implements the device DAO on top of the Room device DAO, converting DeviceRecord to and from
 * VitalDeviceRoom. Insert, update, remove and delete-all catch exceptions and log only their
 * messages. queryAll lets DAO errors through. The by-id methods handle each id in its own try
 * block, so a failure on one id does not stop the rest.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.database.DeviceDao;
import com.brirotro.sdk.database.DeviceRecord;
import com.brirotro.sdk.repository.local.database.room.IDeviceDAORoom;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;
import com.brirotro.sdk.repository.local.database.room.VitalDeviceRoom;

import java.util.ArrayList;
import java.util.List;

public class VitalDeviceRepository implements DeviceDao {

    /**
     * Taken from the database in the constructor; it is public and can be replaced from outside.
     */
    public IDeviceDAORoom dao;

    public VitalDeviceRepository(VitalDatabase db) {
        dao = db.getVitalDeviceDAO();
    }

    @Override
    public void deleteAll() {
        try {
            dao.deleteAll();
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace as in the data repository.
            VitalLog.printE(e.getMessage());
        }
    }

    @Override
    public List<DeviceRecord> queryAll() {
        // Not wrapped in try, so a DAO exception reaches the caller.
        List<VitalDeviceRoom> list = dao.queryAll();
        return toDeviceList(list);
    }

    @Override
    public void insertDevices(DeviceRecord... devices) {
        try {
            VitalDeviceRoom[] roomArray = toRoomArray(devices);
            dao.insert(roomArray);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void updateDevices(DeviceRecord... devices) {
        try {
            VitalDeviceRoom[] roomArray = toRoomArray(devices);
            dao.update(roomArray);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void removeDevices(DeviceRecord... devices) {
        try {
            VitalDeviceRoom[] roomArray = toRoomArray(devices);
            dao.delete(roomArray);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * One Room entity is made per record in input order; an input that ListUtils.isEmpty reports
     * empty yields a zero-length array.
     */
    public final VitalDeviceRoom[] toRoomArray(DeviceRecord... data) {
        if (ListUtils.isEmpty(data)) {
            return new VitalDeviceRoom[0];
        }
        VitalDeviceRoom[] result = new VitalDeviceRoom[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = new VitalDeviceRoom(data[i]);
        }
        return result;
    }

    @Override
    public void deleteDevicesById(String... deviceIds) {
        for (int i = 0; i < deviceIds.length; i++) {
            try {
                String id = deviceIds[i];
                // The DAO returns a list for one id, and each matching row is deleted separately.
                // If one delete throws, the rows after it for that id are skipped, and the loop
                // moves on to the next id.
                List<VitalDeviceRoom> query = dao.query(id);
                for (VitalDeviceRoom room : query) {
                    dao.delete(room);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public List<DeviceRecord> queryDevicesById(String... deviceIds) {
        List<DeviceRecord> devices = new ArrayList<>();
        for (int i = 0; i < deviceIds.length; i++) {
            try {
                String id = deviceIds[i];
                List<VitalDeviceRoom> query = dao.query(id);
                for (VitalDeviceRoom room : query) {
                    // Null rows are skipped, so the result may hold fewer entries than the DAO
                    // returned. Rows for ids given twice are added twice.
                    if (room != null) {
                        devices.add(new DeviceRecord(room));
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return devices;
    }

    /**
     * Returns a new list even for empty input, wrapping each Room row in a DeviceRecord in order.
     */
    public final List<DeviceRecord> toDeviceList(List<VitalDeviceRoom> data) {
        List<DeviceRecord> list = new ArrayList<>();
        if (ListUtils.isEmpty(data)) {
            return list;
        }
        for (int i = 0; i < data.size(); i++) {
            list.add(new DeviceRecord(data.get(i)));
        }
        return list;
    }

}

/*
 * Adapts the kit-event DAO taken from the database to the KitEventDao interface, forwarding each
 * call with its arguments. Insert and deleteAll catch any exception and log it instead of
 * throwing, while getCount lets exceptions reach the caller.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.database.KitEventDao;
import com.brirotro.sdk.repository.local.database.room.IKitEventDAORoom;
import com.brirotro.sdk.repository.local.database.room.KitEvent;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;

public class KitEventDaoWrapper implements KitEventDao {

    public IKitEventDAORoom kitEventDao;

    public KitEventDaoWrapper(VitalDatabase vitalDatabase) {
        // The DAO is fetched once here and kept, so every later call goes through that one
        // instance.
        kitEventDao = vitalDatabase.getKitEventDAO();
    }

    @Override
    public void insert(KitEvent kitEvent) {
        try {
            kitEventDao.insert(kitEvent);
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    @Override
    public void deleteAll() {
        try {
            kitEventDao.deleteAll();
        } catch (Exception e) {
            VitalLog.printE(e.getMessage());
        }
    }

    @Override
    public long getCount(int kitId, String tenantId, String deviceId) {
        return kitEventDao.getCount(kitId, tenantId, deviceId);
    }
}

package com.brirotro.sdk.repository.local.database.room;

/**
 * Storage operations on the kit_event table.
 */
public interface IKitEventDAORoom {

    void insert(KitEvent... data);

    void deleteAll();

    long getCount(int kitId, String tenantId, String deviceId);
}

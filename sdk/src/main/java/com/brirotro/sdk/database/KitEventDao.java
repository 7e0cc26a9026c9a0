/*
 * Storage contract for kit events: insert one, clear all, and an optional count.
 */
package com.brirotro.sdk.database;

import com.brirotro.sdk.repository.local.database.room.KitEvent;

public interface KitEventDao {

    /**
     * The default returns 0 without querying, so any implementation that does not override it
     * reports zero.
     */
    default long getCount(int kitId, String tenantId, String deviceId) {return 0L;};

    void insert(KitEvent event);

    void deleteAll();
}

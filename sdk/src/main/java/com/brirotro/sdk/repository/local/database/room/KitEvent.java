package com.brirotro.sdk.repository.local.database.room;

import java.io.Serializable;

/**
 * Row of the kit_event table: a sensor (deviceId) bound to a kit of a tenant in the cloud.
 */
public class KitEvent implements Serializable {
    public long id;
    public int kitId;
    public String tenantId;
    public String deviceId;
    public long timestamp = System.currentTimeMillis();
}

/*
 * Declares storage operations for cloud events: reading every row, the rows of one device or the
 * oldest N, counting overall or per device, and batch insert, update, delete and clear.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.model.cloud.CloudEvent;

import java.util.List;

public interface CloudEventDao {

    abstract List<CloudEvent> query(String deviceId);

    abstract List<CloudEvent> queryAll();

    abstract long getCount();

    abstract long getCount(String deviceId);

    abstract List<CloudEvent> queryOldestCount(int count);

    abstract void insert(CloudEvent... data);

    abstract void update(CloudEvent... data);

    abstract void delete(CloudEvent... data);

    abstract void deleteAll();

}

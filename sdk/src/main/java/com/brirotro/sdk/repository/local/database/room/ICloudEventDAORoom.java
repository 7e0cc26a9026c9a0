package com.brirotro.sdk.repository.local.database.room;

import java.util.List;

/**
 * Storage operations on the cloud_event table.
 */
public interface ICloudEventDAORoom {

    void insert(CloudEventRoom... data);

    void update(CloudEventRoom... data);

    void delete(CloudEventRoom... data);

    void deleteAll();

    long getCount();

    long getCount(String deviceId);

    List<CloudEventRoom> query(String deviceId);

    List<CloudEventRoom> queryAll();

    List<CloudEventRoom> queryAllAscById();

    List<CloudEventRoom> queryLatestCount(int count);

    List<CloudEventRoom> queryOldestCount(int count);
}

package com.brirotro.sdk.dao;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.repository.local.database.room.CloudEventRoom;
import com.brirotro.sdk.repository.local.database.room.ICloudEventDAORoom;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;
import com.brirotro.sdk.utils.GSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud events in the cloud_event table, each kept as JSON with its sensor and type. update stores
 * events as new rows; delete removes the rows the events were read from.
 */
public class CloudEventDaoWrapper implements CloudEventDao {

    public ICloudEventDAORoom dao;

    public CloudEventDaoWrapper(VitalDatabase database) {
        this.dao = database.getCloudEventDAO();
    }

    public final CloudEventRoom toRoom(CloudEvent event) {
        CloudEventRoom room = new CloudEventRoom(event.getSensorId(), event.getType(), GSON.toJson(event));
        room.id = event.id;
        return room;
    }

    public final CloudEventRoom[] toRooms(CloudEvent... events) {
        CloudEventRoom[] rooms = new CloudEventRoom[events.length];
        for (int i = 0; i < events.length; i++) {
            rooms[i] = toRoom(events[i]);
        }
        return rooms;
    }

    public final List<CloudEvent> toEvents(List<CloudEventRoom> rooms) {
        List<CloudEvent> events = new ArrayList<>();
        for (CloudEventRoom room : rooms) {
            CloudEvent event = GSON.fromJson(room.event, CloudEvent.class);
            if (event != null) {
                event.id = room.id;
                events.add(event);
            }
        }
        return events;
    }

    @Override
    public List<CloudEvent> query(String deviceId) {
        return toEvents(dao.query(deviceId));
    }

    @Override
    public List<CloudEvent> queryAll() {
        return toEvents(dao.queryAll());
    }

    @Override
    public long getCount() {
        return dao.getCount();
    }

    @Override
    public long getCount(String deviceId) {
        return dao.getCount(deviceId);
    }

    @Override
    public List<CloudEvent> queryOldestCount(int count) {
        return toEvents(dao.queryOldestCount(count));
    }

    @Override
    public void insert(CloudEvent... data) {
        try {
            dao.insert(toRooms(data));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void update(CloudEvent... data) {
        insert(data);
    }

    @Override
    public void delete(CloudEvent... data) {
        try {
            dao.delete(toRooms(data));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void deleteAll() {
        dao.deleteAll();
    }
}

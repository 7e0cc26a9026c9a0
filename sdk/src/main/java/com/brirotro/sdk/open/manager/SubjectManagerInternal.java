/*
 * Passes every call on to one SubjectManager it creates. Besides the ISubjectManager operations,
 * it offers three methods that send connect, sensor and user events with a token the caller
 * supplies instead of the current upload token.
 */
package com.brirotro.sdk.open.manager;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.model.cloud.ConnectEvent;

import java.util.List;

public class SubjectManagerInternal implements ISubjectManager {
    /**
     * Created once in the constructor; every call shares it and its cloudApi.
     */
    public SubjectManager manager;

    public SubjectManagerInternal() {
        this.manager = new SubjectManager();
    }

    public void realConnectEvent(String token, String appId, ConnectEvent conectEvent, Callback callback) {
        manager.bindConnectEvent(
                token, appId, conectEvent, callback
        );
    }

    /**
     * bindSensorEvents sorts sensorEvents in place, and the list must not be empty.
     */
    public void realSensorEvent(String token, String appId, List<CloudEvent> sensorEvents, Callback callback) {
        manager.bindSensorEvents(
                token, appId, sensorEvents, callback
        );
    }

    /**
     * Differs from eventUpload with a callback only in taking the token from the caller.
     */
    public void realUserEvent(String token, String appId, List<CloudEvent> cloudEvents, Callback callback) {
        manager.uploadEvents(
                token, appId, cloudEvents, callback
        );
    }

    @Override
    public void bindDevice(String deviceID, String appId, String subjectId, long time) {
        manager.bindDevice(deviceID, appId, subjectId, time);
    }

    @Override
    public void bindDevice(String deviceID, String appId, String subjectId, long time, Callback callback) {
        manager.bindDevice(deviceID, appId, subjectId, time, callback);
    }

    @Override
    public void eventUpload(String appId, CloudEvent... cloudEvents) {
        manager.eventUpload(appId, cloudEvents);
    }

    @Override
    public void eventUpload(String appId, List<CloudEvent> cloudEvents, Callback callback) {
        manager.eventUpload(appId, cloudEvents, callback);
    }

    @Override
    public void register(String appId, String subjectId, Callback callback) {
        manager.register(appId, subjectId, callback);
    }
}

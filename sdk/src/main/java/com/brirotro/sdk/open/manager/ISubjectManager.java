package com.brirotro.sdk.open.manager;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.cloud.CloudEvent;

import java.util.List;

/**
 * The subjects (wearers) of a project in the cloud, their devices and their events.
 */
public interface ISubjectManager {

    void register(String appId, String subjectId, Callback callback);

    void bindDevice(String deviceID, String appId, String subjectId, long time);

    void bindDevice(String deviceID, String appId, String subjectId, long time, Callback callback);

    void eventUpload(String appId, CloudEvent... cloudEvents);

    void eventUpload(String appId, List<CloudEvent> cloudEvents, Callback callback);
}

/*
 * Registers a subject with the cloud service and binds sensors, kits and events to it. Every
 * request is an RxJava call that runs on the io scheduler and reports on the Android main thread
 * through a Callback. Registration takes two requests: register fetches settings first, and only
 * when that succeeds does bindSubject validate the subject id, store the project and subject ids
 * in the client's extras and send the registration. When registration succeeds, Connect events are
 * re-sent for connected devices, stored skin-temperature offsets are applied and setting flags are
 * pushed to DeviceSetup. State is shared through the VitalClient extras (projectId, subjectId,
 * kitId), the database and the sensor event cache.
 */
package com.brirotro.sdk.open.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.cache.SensorEventCache;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.model.cloud.ConnectEvent;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.repository.local.database.room.KitEvent;
import com.brirotro.sdk.utils.GSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every network method subscribes at once and returns void, so its result reaches the caller only
 * through the Callback.
 */
public class SubjectManager implements ISubjectManager {
    /**
     * A character class followed by '*', so the empty string also matches.
     */
    public String subjectIdPattern = "^[\u4e00-\u9fa50-9a-zA-Z-_]*$"; // 汉字、数字、小写字母、大写字母、-、_
    /**
     * Obtained from CloudApi.getInstance() in the constructor; every request in this class goes
     * through it, and as a public field it can be replaced after construction.
     */
    public CloudApi cloudApi;

    public SubjectManager() {
        this.cloudApi = CloudApi.getInstance();
    }

    /**
     * A settings failure is passed to the caller's callback unchanged, and no registration is
     * attempted.
     */
    @Override
    public void register(String appId, String subjectId, Callback callback) {
        fetchVivalinkSettings(
                DataRtsUploader.getToken(),
                appId, (String) VitalClient.getInstance().getBuilder().getExtra("tokenRequestId"),
                new Callback() {
                    @Override
                    public void onComplete(Map<String, Object> returnData) {
                        bindSubject(appId, subjectId, callback);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
        );
    }

    /**
     * register Subject
     */
    public final void bindSubject(String appId, String subjectId, Callback callback) {
        appId = appId.trim();
        // Both checks report 4201 and return before any extra is changed or any request is sent.
        if (StringUtils.isBlank(subjectId)) {
            callback.onError(4201, "subject id should not be empty");
            return;
        }
        // The length is counted in UTF-16 chars: exactly 100 is accepted, 101 is rejected.
        if (subjectId.length() > 100) {
            callback.onError(4201, "Please input Subject ID less than 100 characters");
            return;
        }

        // The previous ids are read before the puts below overwrite them, so the register log can
        // record what was replaced; a null value is left out of that map.
        String oldAppId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String oldSubjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        // The new ids are stored before the server answers, so other code reading these extras
        // sees the new subject even if registration later fails; on success
        // requestSubjectRegistration stores them again.
        VitalClient.getInstance().putExtra("projectId", appId.trim());
        VitalClient.getInstance().putExtra("subjectId", subjectId);
        // The request is asynchronous, so the log entry below is written right away, not after the
        // server replies.
        requestSubjectRegistration(DataRtsUploader.getToken(), appId, subjectId, callback);
        Map map = new HashMap();
        // The trimmed appId and the subject id are joined by an underscore; for example appId " P1
        // " and subject "S1" give "P1_S1".
        map.put("sensorId", appId.trim() + "_" + subjectId);
        if (oldAppId != null) {
            map.put("oldProjectId", oldAppId);
        }
        if (oldSubjectId != null) {
            map.put("oldSubjectId", oldSubjectId);
        }
        EventLogger.logEventWithExtras(null, "register", GSON.toJson(map));
    }

    /**
     * Stores the events through DatabaseManager only; no request is made here and appId is not
     * passed on.
     */
    @Override
    public void eventUpload(String appId, CloudEvent... cloudEvents) {
        DatabaseManager.saveCloudEvents(cloudEvents);
    }

    /**
     * Sends at once with the current upload token, instead of storing the events locally.
     */
    @Override
    public void eventUpload(String appId, List<CloudEvent> cloudEvents, Callback callback) {
        uploadEvents(DataRtsUploader.getToken(), appId, cloudEvents, callback);
    }

    /**
     * The callback gets onStart when the subscription begins, then one onComplete or onError. All
     * callbacks run on the Android main thread while the request runs on the io scheduler.
     */
    public void uploadEvents(String token, String appId, List<CloudEvent> cloudEvents, Callback callback) {
        cloudApi.uploadUserEvents(token, appId, cloudEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            // A response without code or message, or with a data value that is not
                            // an object, throws into the catch below and becomes 4204, the same
                            // code as a non-200 reply.
                            int code = value.get("code").getAsInt();
                            String message = value.get("message").getAsString();
                            JsonObject jsonObject = null;
                            if (value.has("data")) {
                                jsonObject = value.get("data").getAsJsonObject();
                            }
                            // The whole response is logged as a subjectEvent before the code is
                            // checked, so rejected uploads are logged too.
                            EventLogger.logEventWithExtras(null, "subjectEvent", GSON.toJson(value));
                            if (code == 200) {
                                // A successful response without data yields onComplete(null).
                                callback.onComplete(jsonObject != null ? GSON.toMap(jsonObject) : null);
                            } else {
                                callback.onError(4204, message);
                                LogUtils.e("eventUpload error: " + message);
                            }
                        } catch (Exception e) {
                            LogUtils.e("eventUpload error: " + e.getMessage());
                            callback.onError(4204, "eventUpload exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("eventUpload error: " + e.getMessage());
                        // Transport failures also use 4204, so the caller can tell them apart from
                        // rejections only by the message prefix.
                        callback.onError(4204, "eventUpload error: " + e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * SDK需要给所有已连接设备补发Connect事件。
     */
    public final void reportConnectedDevices() {
        // Called after a successful registration; the subject id comes from the extras that
        // requestSubjectRegistration has just updated.
        List<Device> connectedDeviceList = DeviceHub.getInstance().getConnectedDeviceList();
        // One timestamp is taken for the whole batch, so every Connect event from one call has the
        // same recordTime.
        long recordTime = System.currentTimeMillis();
        for (Device connectedDevice : connectedDeviceList) {
            CloudEvent event = new CloudEvent().setType("sensorEvent").setManual(1).setTimezone().setTimezoneName().setSubtype("Connect")
                    .setSubjectId((String) VitalClient.getInstance().getBuilder().getExtra("subjectId"))
                    .setRecordTime(recordTime);
            event.setSensorId(connectedDevice.getName());
            // Each event is saved to the database and also cached under the device name, which is
            // also its sensorId, the key bindSensorEvents caches by.
            DatabaseManager.saveCloudEvents(event);
            SensorEventCache.put(connectedDevice.getName(), event);
        }

    }

    /**
     * Sets the temperature offset of each connected ECG device from the value stored for this
     * subject and device; devices of other models are skipped.
     */
    public final void applySkinTempOffsets(String subjectId) {
        List<Device> deviceList = DeviceHub.getInstance().getConnectedDeviceList();
        for (Device device : deviceList) {
            if (DeviceModel.isECGDevice(device.getModel())) {
                // The subject id, the device name and a suffix make the key; for example subject
                // "S1" and device "ECG01" give "S1_ECG01_skin".
                String key = subjectId + "_" + device.getName() + "_skin";
                String offset = VivaLINKMMKV.sensorInfoMMKV().decodeString(key);
                EcgDeviceMaster connection = (EcgDeviceMaster) DeviceHub.getInstance().getConnection(device);
                // The offset is reset to -1 first, so a missing, empty or unparseable stored value
                // leaves -1 rather than an earlier offset; a stored "0.5" replaces it with 0.5f.
                connection.setTemperatureOffset(-1f);
                if (offset != null && !offset.isEmpty()) {
                    try {
                        float skinTempOffset = Float.parseFloat(offset);
                        connection.setTemperatureOffset(skinTempOffset);
                    } catch (Exception e) {
                        LogUtils.e("input ecg temp offset error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The caller's list is sorted in place, so the caller sees the new order afterwards. An empty
     * list throws IndexOutOfBoundsException when the last element is read, before any request.
     */
    public void bindSensorEvents(String token, String appId, List<CloudEvent> events, Callback callback) {
        // Events are ordered by time, or by recordTime when time is null. An event with neither
        // takes the current clock reading and sorts as if it happened now. The stored values must
        // be Long, since the casts throw ClassCastException for other boxed types such as Integer.
        Collections.sort(events, (o1, o2) -> {
            long t1 = System.currentTimeMillis();
            long t2 = System.currentTimeMillis();
            if (o1.getValue("time") == null) {
                if (o1.getValue("recordTime") != null) {
                    t1 = (long) o1.getValue("recordTime");
                }
            } else {
                t1 = (long) o1.getValue("time");
            }
            if (o2.getValue("time") == null) {
                if (o2.getValue("recordTime") != null) {
                    t2 = (long) o2.getValue("recordTime");
                }
            } else {
                t2 = (long) o2.getValue("time");
            }
            return Long.compare(t1, t2);
        });
        CloudEvent lastEvent = events.get(events.size() - 1);
        cloudApi.uploadSensorEvents(token, appId, events)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            int code = value.get("code").getAsInt();
                            String message = value.get("message").getAsString();
                            JsonObject jsonObject = null;
                            if (value.has("data")) {
                                jsonObject = value.get("data").getAsJsonObject();
                            }
                            if (code == 200) {
                                for (CloudEvent event : events) {
                                    // Events are cached only on success, in sorted order, so when
                                    // a sensor id repeats, the event that sorts last is put last.
                                    SensorEventCache.put(event.getSensorId(), event);
                                }
                                callback.onComplete(jsonObject != null ? GSON.toMap(jsonObject) : null);
                            } else {
                                // Rejections and parse failures report 4201, transport failures
                                // 4202.
                                callback.onError(4201, message);
                                LogUtils.e("bind error: " + message);
                            }
                        } catch (Exception e) {
                            LogUtils.e("bind error       : " + e.getMessage());
                            callback.onError(4201, "register response parse exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("bind error: " + e.getMessage());
                        callback.onError(4202, "bind error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Kit binding starts as soon as the upload is subscribed, not after it succeeds, so it
        // also runs when the sensor upload fails.
        uploadConnectEvents(token, appId, events);
    }

    /**
     * Binds the sensor of each Connect event to the current kit, skipping sensors already recorded
     * locally for this kit and appId.
     */
    public final void uploadConnectEvents(String token, String appId, List<CloudEvent> events) {
        int kitId = -1;
        try {
            // A missing kitId makes requireNonNull throw and a non-numeric one makes parseInt
            // throw; both are caught, leave -1 and end the method with nothing bound.
            kitId = Integer.parseInt(
                    Objects.requireNonNull((String) VitalClient.getInstance().getBuilder().getExtra("kitId")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (kitId == -1) return;
        for (CloudEvent event : events) {
            if (event.getSubtype() != null && "Connect".equals(event.getSubtype())) {
                // The local KitEvent count is the only check against repeats. bindKitEvent stores
                // a row only after the server accepts, so a failed bind is tried again on the next
                // Connect event for the same sensor.
                if (DatabaseManager.getInstance().getKitEventDao().getCount(kitId, appId, event.getSensorId()) < 1) {
                    bindKitEvent(token, appId, kitId, event.getSensorId());
                }
            }
        }
    }

    /**
     * Checks the subject id length and stores projectId and subjectId, without building an event
     * or sending anything.
     */
    @Override
    public void bindDevice(String deviceID, String appId, String subjectId, long time) {
        appId = appId.trim();
        // An id over 100 characters is only logged, and the stored ids stay unchanged.
        if (subjectId.length() > 100) {
            LogUtils.e("Please input Subject ID less than 100 characters");
            return;
        }
        VitalClient.getInstance().putExtra("projectId", appId);
        VitalClient.getInstance().putExtra("subjectId", subjectId);
    }

    /**
     * Sends one manual Connect event for the device, stamped with the caller's time; the ids are
     * stored locally only after the server accepts it.
     */
    @Override
    public void bindDevice(String deviceID, String appId, String subjectId, long time, Callback callback) {
        String token = DataRtsUploader.getToken();
        List<CloudEvent> events = new ArrayList<>();
        CloudEvent cloudEvent = new CloudEvent();
        cloudEvent.setSensorId(deviceID);
        cloudEvent.setSubjectId(subjectId);
        cloudEvent.setSubtype("Connect");
        cloudEvent.setManual(1);
        cloudEvent.setTimezone();
        cloudEvent.setTimezoneName();
        cloudEvent.setRecordTime(time);
        events.add(cloudEvent);
        bindSensorEvents(token, appId, events, new Callback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onComplete(Map<String, Object> returnData) {
                // The caller's onComplete runs before the extras are updated, so code inside it
                // still reads the previous projectId and subjectId.
                callback.onComplete(returnData);
                VitalClient.getInstance().putExtra("projectId", appId);
                VitalClient.getInstance().putExtra("subjectId", subjectId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }


    /**
     * Uploads a single connect event with the same code mapping as bindSensorEvents (4201 for
     * rejection or parse failure, 4202 for transport), but without caching or kit binding.
     */
    public void bindConnectEvent(String token, String appId, ConnectEvent conectEvent, Callback callback) {
        cloudApi.uploadConnectEvent(token, appId, conectEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            int code = value.get("code").getAsInt();
                            String message = value.get("message").getAsString();
                            JsonObject jsonObject = null;
                            if (value.has("data")) {
                                jsonObject = value.get("data").getAsJsonObject();
                            }
                            if (code == 200) {
                                callback.onComplete(jsonObject != null ? GSON.toMap(jsonObject) : null);
                            } else {
                                callback.onError(4201, message);
                                LogUtils.e("bind error: " + message);
                            }
                        } catch (Exception e) {
                            LogUtils.e("bind error       : " + e.getMessage());
                            callback.onError(4201, "register response parse exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("bind error: " + e.getMessage());
                        callback.onError(4202, "bind error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Has no callback: the outcome is either a stored KitEvent or a log line.
     */
    public final void bindKitEvent(String token, String appId, int kitId, String sensorId) {
        cloudApi.bindKit(token, appId, kitId, sensorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            int code = value.get("code").getAsInt();
                            String message = value.get("message").getAsString();
                            // Both codes count as accepted and store a KitEvent, which
                            // uploadConnectEvents counts so the same sensor is not bound to the
                            // kit again.
                            if (code == 200 || code == 110002) {
                                KitEvent kitEvent = new KitEvent();
                                kitEvent.deviceId = sensorId;
                                kitEvent.kitId = kitId;
                                kitEvent.tenantId = appId;
                                DatabaseManager.saveKitEvent(kitEvent);
                            } else {
                                LogUtils.e("bind error: " + message);
                            }
                        } catch (Exception e) {
                            LogUtils.e("bind error       : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("bind error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * register a subject to VitalLink
     */
    public final void requestSubjectRegistration(String token, String appId, String subjectId, Callback callback) {
        // kitId goes into the query only when it is set and not empty, so without a kit the
        // request has no query parameters.
        Map<String, String> queryMap = new HashMap<>();
        String kitId = (String) VitalClient.getInstance().getBuilder().getExtra("kitId");
        if (kitId != null && !kitId.equals("")) {
            queryMap.put("kitId", kitId);
        }
        cloudApi.registerSubject(token, appId, subjectId, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    // Unlike the other requests in this class, this one never calls onStart.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        LogUtils.e("devlog", GSON.toJson(value));
                        try {
                            int code = value.get("code").getAsInt();
                            String message = value.get("message").getAsString();
                            if (code == 200) {
                                JsonObject jsonObject = null;
                                if (value.has("data")) {
                                    JsonObject data = value.get("data").getAsJsonObject();
                                    jsonObject = data;
                                }
                                EventLogger.logEventWithExtras(null, "registerSubject", GSON.toJson(value));
                                // On success the ids are stored again. Then Connect events are
                                // re-sent and skin offsets applied, all before the settings are
                                // read and before the caller's onComplete.
                                VitalClient.getInstance().putExtra("projectId", appId.trim());
                                VitalClient.getInstance().putExtra("subjectId", subjectId);
                                reportConnectedDevices();
                                applySkinTempOffsets(subjectId);
                                if (jsonObject != null) {
                                    // When settings is absent, none of the three flags changes.
                                    // When present, each flag is set true only for a value of
                                    // exactly 1 and false otherwise, including when its key is
                                    // missing.
                                    if (jsonObject.has("settings")) {
                                        JsonObject settings = jsonObject.get("settings").getAsJsonObject();
                                        JsonElement eeAlgo = settings.get(DataType.DataKey.EEAlgo);
                                        boolean eteResultEnable = eeAlgo != null && eeAlgo.getAsInt() == 1;
                                        DeviceSetup.getInstance().setEteResultEnable(null, eteResultEnable);

                                        JsonElement spo2 = settings.get("spo2");
                                        // The pulsewave flag is nested: it needs settings.spo2 to
                                        // be an object holding that key with value 1. A spo2 value
                                        // that is not an object throws into the catch and reports
                                        // 4201, although the ids were already stored.
                                        boolean pulsewaveEnable = (settings.get("spo2") != null && spo2.getAsJsonObject().has(DataType.DataKey.pulsewaveEnable)
                                                && spo2.getAsJsonObject().get(DataType.DataKey.pulsewaveEnable).getAsInt() == 1);
                                        DeviceSetup.getInstance().setPulsewaveEnable(pulsewaveEnable);

                                        JsonElement fastSend = settings.get("fastSend");
                                        boolean fastSendEnable = fastSend != null && fastSend.getAsInt() == 1;
                                        DeviceSetup.getInstance().setFastSendEnable(fastSendEnable);
                                    }
                                }
                                callback.onComplete(jsonObject != null ? GSON.toMap(jsonObject) : null);
                            } else {
                                // A rejection forwards the server's own code and message, unlike
                                // the fixed codes used elsewhere in this class.
                                callback.onError(code, message);
                            }
                        } catch (Exception e) {
                            LogUtils.e("register error: " + e.getMessage());
                            callback.onError(4201, "register response parse exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("register error: " + e.getMessage());
                        callback.onError(4201, "register onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * On success the data object is handed to DeviceSetup as JSON before the caller's onComplete
     * runs, so setup is already updated when register moves on to bindSubject.
     */
    public final void fetchVivalinkSettings(String token, String appId, String tokenRequestId, Callback callback) {

        cloudApi.getVivalinkSettings(token, appId, tokenRequestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            int code = value.get("code").getAsInt();
                            String message = value.get("message").getAsString();
                            JsonObject jsonObject = null;
                            if (value.has("data")) {
                                jsonObject = value.get("data").getAsJsonObject();
                            }
                            if (code == 200) {
                                DeviceSetup.getInstance().setVivalinkSettings(GSON.toJson(jsonObject));
                                callback.onComplete(jsonObject != null ? GSON.toMap(jsonObject) : null);
                            } else {
                                // Rejections, parse failures and transport failures all report
                                // 4204.
                                callback.onError(4204, message);
                                LogUtils.e("getVivalinkSettings error: " + message);
                            }
                        } catch (Exception e) {
                            LogUtils.e("getVivalinkSettings error: " + e.getMessage());
                            callback.onError(4204, "getVivalinkSettings exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("getVivalinkSettings error: " + e.getMessage());
                        callback.onError(4204, "getVivalinkSettings error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

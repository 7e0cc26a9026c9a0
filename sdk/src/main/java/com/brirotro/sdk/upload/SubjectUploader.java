/*
 * Uploads locally stored cloud events in batches through a single shared instance driven by a
 * main-thread Handler. Each run reads the oldest 200 events, sorts them into user and sensor
 * events, and sends any pending connect events. It uploads user events and then sensor events,
 * deleting each group from the database only after its upload succeeds. Each path schedules the
 * next run 30 seconds later, either directly or from an upload callback. init must be called
 * before events are uploaded, because it creates subjectManager.
 */
package com.brirotro.sdk.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.cloud.ConnectEventStore;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.model.cloud.ConnectEvent;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.open.manager.SubjectManagerInternal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据上传辅助类
 *
 */
public class SubjectUploader {

    public static final String TAG = "SubjectUploader";
    public static final int BATCH_SIZE = 200;

    /**
     * Runs on the main looper, so the database query and the start of each upload happen on the
     * main thread.
     */
    public Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            List<CloudEvent> list = DatabaseManager.getInstance().getCloudEventDao().queryOldestCount(BATCH_SIZE);
            uploadEvents(list);
        }
    };

    public Handler handler = new Handler(Looper.getMainLooper());

    public Context context;

    public SubjectManagerInternal subjectManager;

    public CloudApi dataManager = CloudApi.getInstance();

    /**
     * 30,000 ms is 30 seconds, used both after failures and between successful batches.
     */
    public static final int RETRY_DELAY_MS = 30_000;

    /**
     * The holder class creates the instance lazily and safely on first use of getInstance, through
     * Java class initialization.
     */
    public static class SingletonHolder {
        public static final SubjectUploader INSTANCE = new SubjectUploader();
    }

    public static class ValueHolder {
        public String value;
    }

    public static SubjectUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Until this runs, subjectManager is null, and a non-empty batch would fail when uploading.
     */
    public void init(Context context) {
        this.context = context;
        subjectManager = new SubjectManagerInternal();
    }

    public void uploadNow() {
        scheduleUpload(0);
    }

    public void cancelPending() {
        // A null token removes every pending callback and message on this handler, including any
        // queued uploadRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    public final void scheduleUpload(long delay) {
        // Cancelling first keeps at most one scheduled run from this call; uploadNow uses a delay
        // of 0 to run on the next loop pass.
        cancelPending();
        handler.postDelayed(uploadRunnable, delay);
    }

    public void stop() {
        cancelPending();
    }

    public final void uploadEvents(List<CloudEvent> cloudEvents) {
        // With nothing stored, the next check is still scheduled, and connect events for any
        // stored scan ids are flushed right away, even if projectId is null.
        if (cloudEvents.isEmpty()) {
            handler.postDelayed(uploadRunnable, RETRY_DELAY_MS);
            /*
            检查是否有scanId的数据,有的话需要提前进行上传
             */
            Set<String> scanIds = ConnectEventStore.getScanIds();
            if (scanIds != null && scanIds.size() > 0) {
                String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
                String token = DataRtsUploader.getToken();
                uploadConnectEvents(token, projectId);
            }
            return;
        }

        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        // Without a projectId, nothing is sent or deleted; the same events are read again on the
        // next run.
        if (projectId == null) {
            handler.postDelayed(uploadRunnable, RETRY_DELAY_MS);
            return;
        }

        List<CloudEvent> userEvents = new ArrayList<>();
        List<CloudEvent> sensorEvents = new ArrayList<>();
        // Events of any other type are in neither list, so they are neither uploaded nor deleted
        // by this run.
        for (CloudEvent cloudEvent : cloudEvents) {
            if ("userEvent".equals(cloudEvent.getType())) {
                userEvents.add(cloudEvent);
            } else if ("sensorEvent".equals(cloudEvent.getType())) {
                sensorEvents.add(cloudEvent);
            }
        }
        //上传connectEvent.如果有的话
        uploadConnectEvents(DataRtsUploader.getToken(), projectId);
        uploadEventBatches(DataRtsUploader.getToken(), projectId, userEvents, sensorEvents);
    }

    public final void uploadEventBatches(String token, String projectId, List<CloudEvent> userEvents, List<CloudEvent> sensorEvents) {
        // User events go first. If they fail, sensor events are skipped this round and the whole
        // batch is retried after 30 seconds, because nothing was deleted.
        if (userEvents.size() > 0) {
            subjectManager.realUserEvent(token, projectId, userEvents, new Callback() {
                @Override
                public void onComplete(Map<String, Object> result) {
                    CloudEvent[] userEventsArray = new CloudEvent[userEvents.size()];
                    userEventsArray = userEvents.toArray(userEventsArray);
                    // Deletes exactly the events just uploaded, so a failure elsewhere cannot
                    // remove unsent rows.
                    DatabaseManager.getInstance().getCloudEventDao().delete(userEventsArray);
                    uploadSensorEvents(token, projectId, sensorEvents);
                }

                @Override
                public void onError(int code, String msg) {
                    handler.postDelayed(uploadRunnable, RETRY_DELAY_MS);
                }
            });
        } else {
            uploadSensorEvents(token, projectId, sensorEvents);
        }
    }

    public final void uploadSensorEvents(String token, String projectId, List<CloudEvent> sensorEvents) {
        if (sensorEvents.size() > 0) {
            subjectManager.realSensorEvent(token, projectId, sensorEvents, new Callback() {
                @Override
                public void onComplete(Map<String, Object> result) {
                    CloudEvent[] sensorEventsArray = new CloudEvent[sensorEvents.size()];
                    sensorEventsArray = sensorEvents.toArray(sensorEventsArray);
                    DatabaseManager.getInstance().getCloudEventDao().delete(sensorEventsArray);
                    // Even after success the next batch waits 30 seconds. For example, 1,000
                    // stored events take five runs, about 2.5 minutes.
                    handler.postDelayed(uploadRunnable, RETRY_DELAY_MS);
                }

                @Override
                public void onError(int code, String msg) {
                    handler.postDelayed(uploadRunnable, RETRY_DELAY_MS);
                }
            });
        } else {
            handler.postDelayed(uploadRunnable, RETRY_DELAY_MS);
        }

    }

    public final void uploadConnectEvents(String token, String projectId) {
        // Each scan id is sent as its own request. An entry is removed only on success, so failed
        // ones stay in the store and are resent on a later run.
        Set<String> scanIds = ConnectEventStore.getScanIds();
        if (scanIds == null || scanIds.size() == 0) {
            return;
        }
        for (String scanId : scanIds) {
            ConnectEvent connectEvent = ConnectEventStore.getConnectEvent(scanId);
            if (connectEvent != null) {
                subjectManager.realConnectEvent(token, projectId, connectEvent, new Callback() {
                    @Override
                    public void onComplete(Map<String, Object> result) {
                        ConnectEventStore.removeConnectEvent(scanId);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }
        }

    }
}

/*
 * Periodically drains the local log-event table to the cloud. start arms an RxTimer that calls
 * uploadLogs. Each run checks the upload flag and projectId, then reads the oldest 500 events and
 * splits them into chunks. postBatch posts each chunk, and Observable.zip combines the results. A
 * chunk's rows are deleted from the database inside postBatch when the server accepts them. Every
 * finished run schedules the next one, and stop uses scheduledTaskId and uploadDisposable to end
 * the loop.
 */
package com.brirotro.sdk.upload;

import android.content.Context;

import com.google.gson.JsonObject;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.common.utils.ArrayUtils;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.open.repository.UploadListener;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.api.UploadManager;
import com.brirotro.sdk.repository.device.UploaderStrategy;
import com.brirotro.sdk.repository.local.database.room.LogEvent;
import com.brirotro.sdk.repository.model.EventData;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.RxTimer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUploader implements UploadManager {

    public static final String TAG = "LogUploader";
    public static final int UPLOAD_INTERVAL = 10000;
    public static final int NO_DELAY = 0;
    /**
     * Chunk size passed to spliceArrays; each chunk becomes one request.
     */
    public static final int SPLIT_SIZE = 100;
    public static final int BATCH_SIZE = 5;
    public Context context;
    public UploaderStrategy strategy;
    public CloudApi client;
    public static boolean initialized;
    public RxTimer timer = new RxTimer();
    /**
     * Id of the pending timer task; scheduleUpload cancels it before arming a new one.
     */
    public long scheduledTaskId;
    public UploadListener listener;
    /**
     * Written from onSubscribe on an io thread and read by stop, which may run on another thread.
     */
    private volatile Disposable uploadDisposable;

    /**
     * Holder creates the single instance the first time it is accessed.
     */
    public static LogUploader getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void destroy() {
        stop();
    }

    @Override
    public void init(Context context, UploaderStrategy uploaderStrategy) {
        this.context = context;
        this.strategy = uploaderStrategy;
        client = CloudApi.getInstance();
        initialized = true;
    }

    @Override
    public void start() {
        // Zero delay, so the first run starts as soon as the timer fires.
        scheduleUpload(0);
    }

    public UploadListener getListener() {
        return listener;
    }

    public UploaderStrategy getStrategy() {
        return strategy;
    }

    public final void uploadLogs() {
        // Keeps polling while uploads are disabled, so the loop resumes on its own when the flag
        // is turned back on.
        if (!VitalClient.getInstance().getBuilder().isAllowUploadDataToCloud()){
            scheduleUpload(10 * 1000); // 10秒后执行下一次上传
            return ;
        }
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        if (projectId == null){
            scheduleUpload(10 * 1000); // 10秒后执行下一次上传
            return ;
        }
        // The 500 here also drives the check in onNext: a run that uploads all 500 starts the next
        // one at once.
        List<LogEvent> result = DatabaseManager.getInstance().getLogEventDao().queryOldestCount(500);
        if (ListUtils.isEmpty(result)) {
            // 延迟10秒上传下一批
            scheduleUpload(10 * 1000);
            return;
        }

        // Used only in the debug line below.
        long count = DatabaseManager.getInstance().getLogEventDao().getCount();
        // Each chunk's position in this list becomes its index in postBatch and in error reports.
        List<List<LogEvent>> splice = ArrayUtils.spliceArrays(result, SPLIT_SIZE);
        LogUtils.d(TAG, "splice.size = " + splice.size() + ", query.size = " + result.size() + ", totalCount = " + count, new Object[0]);
        // One token is read for all chunks of this run.
        String sessionToken = DataRtsUploader.getToken();
        final String finalProjectId = projectId;
        List<Observable<LogUploadResult>> batchResults = new ArrayList<>();
        for (int i = 0; i < splice.size(); i++) {
            Observable<LogUploadResult> observable = postBatch(sessionToken, finalProjectId, i, splice.get(i));
            batchResults.add(observable);
        }
        // zip waits for one item from every chunk. Because postBatch turns failures into results,
        // one failing chunk does not cancel the others.
        Observable.zip(batchResults, new Function<Object[], List<LogEvent>>() {
            @Override
            public List<LogEvent> apply(Object[] objects) throws Exception {
                StringBuilder builder = new StringBuilder();
                List<LogEvent> succList = new ArrayList<>();
                Map<String, List<Integer>> errorMap = new HashMap<>();
                for (Object obj : objects) {
                    LogUploadResult result = (LogUploadResult) obj;
                    if (result.status == UploadStatus2.STATUS_OK) {
                        succList.addAll(result.events);
                    } else {
                        // Failed chunks are grouped by their error message for a single warning
                        // line.
                        recordError(finalProjectId, errorMap, result.index, result.error);
                    }
                }

                for (Map.Entry<String, List<Integer>> entry : errorMap.entrySet()) {
                    // Example entry: "{ task index = [0,2], error msg: timeout }, ".
                    builder.append("{ task index = ").append(GSON.toJson(entry.getValue())).append(", error msg: ").append(entry.getKey()).append(" }, ");
                }
                if (!StringUtils.isEmpty(builder.toString())) {
                    LogUtils.w(TAG, builder.toString(), new Object[0]);
                }
                // These events are already deleted; the list is used only for counting.
                return succList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<LogEvent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stop can cancel a run that is already in flight.
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(List<LogEvent> allSuccessResults) {
                        if (allSuccessResults.size() > 0) {
                            LogUtils.d(TAG, "upload log event finish: " + allSuccessResults.size(), new Object[0]);
                        }
                        long delayTime = 10 * 1000;
                        // Example: if 480 of 500 succeed because one chunk failed, the next run
                        // waits 10 seconds.
                        if (allSuccessResults.size() >= 500) {
                            // 全部上传成功且达到上限则马上上传下一批
                            delayTime = 0;
                        }
                        scheduleUpload(delayTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "upload error:" + e.getMessage(), new Object[0]);
                        // Rescheduling here keeps the loop alive after an unexpected error in the
                        // zip function.
                        scheduleUpload(10 * 1000); // 10秒后执行下一次上传
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels the pending timer and disposes an upload already in flight, so it schedules no new
     * run.
     */
    @Override
    public void stop() {
        timer.cancel(scheduledTaskId);
        Disposable d = uploadDisposable;
        if (d != null) {
            d.dispose();
        }
    }

    private void scheduleUpload(long second) {
        // Cancelling first leaves at most one pending run, even when several paths schedule one.
        timer.cancel(scheduledTaskId);
        scheduledTaskId = timer.timer(second, new RxTimer.RxAction() {
            @Override
            public void action(long value) {
                uploadLogs();
            }
        });
    }

    public final void recordError(String projectId, Map<String, List<Integer>> errorMap, int index, Throwable error) {
        // Chunk indices are grouped under each error message. Example: chunks 1 and 3 failing with
        // the same message give [1, 3]. A null message is a valid HashMap key, so such errors
        // group together too.
        List<Integer> indices = errorMap.get(error.getMessage());
        if (indices == null) {
            indices = new ArrayList<>();
        }
        indices.add(index);
        errorMap.put(error.getMessage(), indices);
    }

    /**
     * Upload a batch of log
     */
    public final Observable<LogUploadResult> postBatch(String sessionToken, String projectId, int index, List<LogEvent> batch) {
        // Pairs the request payload with its source rows, so the rows to delete are still known
        // once the response arrives.
        final LogBatch<List<EventData>> uploadBatch = new LogBatch<>();
        uploadBatch.value = toEventData(batch);
        uploadBatch.events = batch;
        return client.postLogs(sessionToken, projectId, uploadBatch.value)
                .map(new Function<JsonObject, LogBatch<JsonObject>>() {
                    @Override
                    public LogBatch<JsonObject> apply(JsonObject jsonObject) throws Exception {
                        LogBatch<JsonObject> jsonObjectLogBatch = new LogBatch<>();
                        jsonObjectLogBatch.events = uploadBatch.events;
                        jsonObjectLogBatch.value = jsonObject;
                        return jsonObjectLogBatch;
                    }
                })
                .flatMap(new Function<LogBatch<JsonObject>, ObservableSource<LogUploadResult>>() {
                    @Override
                    public ObservableSource<LogUploadResult> apply(final LogBatch<JsonObject> jsonObjectLogBatch) throws Exception {
                        final JsonObject responseJson = jsonObjectLogBatch.value;
                        final List<LogEvent> logEventList = jsonObjectLogBatch.events;
                        return Observable.create(new ObservableOnSubscribe<LogUploadResult>() {
                            @Override
                            public void subscribe(ObservableEmitter<LogUploadResult> emitter) throws Exception {
                                // The batch counts as accepted if the body contains "Batch
                                // ingestion done" or its code is 200.
                                if (!responseJson.toString().contains("Batch ingestion done") && responseJson.get("code").getAsInt() != 200) {
                                    if (responseJson.get("code").getAsInt() == 401) {
                                        // On 401 the token is refreshed, but the callback fails
                                        // this chunk either way, so its rows stay for a later run.
                                        refreshToken(new LogUploadCallback(LogUploader.this, responseJson, emitter), true);
                                    } else {
                                        emitter.onError(new Throwable("ingestion error: " + responseJson.toString()));
                                    }
                                } else {
                                    // 删除本地数据库
                                    LogEvent[] dataInArray = new LogEvent[logEventList.size()];
                                    logEventList.toArray(dataInArray);
                                    // Rows are deleted before the result is emitted, so a success
                                    // result means they are already gone locally.
                                    DatabaseManager.getInstance().getLogEventDao().delete(dataInArray);
                                    emitter.onNext(new LogUploadResult(index, logEventList));
                                    emitter.onComplete();
                                }
                            }
                        });

                    }
                })
                .onErrorReturn(new Function<Throwable, LogUploadResult>() {
                    @Override
                    public LogUploadResult apply(Throwable throwable) throws Exception {
                        // Any failure, whether network, ingestion or 401, becomes a result
                        // carrying the chunk index, so zip still receives one item per chunk.
                        return new LogUploadResult(index, throwable);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Wraps each event as "LogRaw" data, using its timestamp as the collect time.
     */
    public final List<EventData> toEventData(List<LogEvent> batch) {
        List<EventData> eventDataList = new ArrayList<>();
        for (int i = 0; i < batch.size(); i++) {
            LogEvent event = batch.get(i);
            if (StringUtils.isEmpty(event.deviceName)) {
                // Mutates the event in place. Example: projectId "p1" and subjectId "s1" give
                // deviceName "p1_s1".
                event.deviceName = (String) VitalClient.getInstance().getBuilder().getExtra("projectId") + "_" + (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
            }
            EventData data = new EventData("LogRaw", event.deviceName, event, event.timestamp);
            data.setCollectTime(event.timestamp);
            eventDataList.add(data);
        }
        return eventDataList;
    }

    public static class Holder {
        public static final LogUploader INSTANCE = new LogUploader();
    }

    /**
     * value holds the request payload before the call and the response JSON after it; events is
     * the same row list in both.
     */
    public static class LogBatch<T> {
        public T value;
        public List<LogEvent> events;
    }

    /**
     * An OK result carries events, and an error result carries the throwable with the same chunk
     * index.
     */
    public static class LogUploadResult {
        public int status;
        public int index;
        public List<LogEvent> events;
        public Throwable error;

        public LogUploadResult(int index, Throwable error) {
            this.index = index;
            this.status = UploadStatus2.STATUS_ERROR;
            this.error = error;
        }

        public LogUploadResult(int index, List<LogEvent> events) {
            this.index = index;
            this.events = events;
            this.status = UploadStatus2.STATUS_OK;
        }
    }

    /**
     * Status codes compared in uploadLogs to split successful chunks from failed ones.
     */
    public static class UploadStatus2 {
        public static int STATUS_OK = 0;
        public static int STATUS_ERROR = -1;
    }
}

/*
 * Uploads real-time samples in groups of five as they arrive. enqueue buffers samples and passes a
 * snapshot to uploadPending. uploadPending checks the upload flags, projectId, init state and
 * token, converts the samples to VitalData, posts them as one batch via postBatch and triggers
 * SubjectUploader.uploadNow. Accepted rows are removed from the data table. A 401 in the combined
 * result becomes an IngestionException, which leads to a token refresh. There is no timer or retry
 * loop.
 */
package com.brirotro.sdk.upload;

import android.content.Context;

import com.google.gson.JsonObject;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.exception.IngestionException;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.api.UploadManager;
import com.brirotro.sdk.repository.device.UploaderStrategy;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.model.EventData;
import com.brirotro.sdk.utils.CreateEventDataUtils;
import com.brirotro.sdk.utils.GSON;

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
import java.util.concurrent.CopyOnWriteArrayList;

public class RtsUploader implements UploadManager {

    public static final String TAG = "DataRTSUploader";
    public Context context;
    public UploaderStrategy strategy;
    public CloudApi client;
    /**
     * Volatile because init may run on a different thread than the upload calls that read it.
     */
    public volatile boolean initialized;
    public long lastUploadTime = 0;
    /**
     * Guarded by the lock in enqueue, so adding, sizing and clearing happen as one step.
     */
    public List<SampleData> pending = new CopyOnWriteArrayList<>();
    /**
     * Example: four samples wait in pending; the fifth flushes all five together.
     */
    public static final int BATCH_SIZE = 5;

    /**
     * Holder creates the single instance the first time it is accessed.
     */
    public static RtsUploader getInstance() {
        return Holder.INSTANCE;
    }

    public void enqueue(SampleData sampleData) {
        List<SampleData> batch = null;
        // The batch is taken out of the list before uploadPending runs, so samples are removed
        // even when uploadPending returns early. Those samples are not retried from here.
        synchronized (this) {
            pending.add(sampleData);
            if (pending.size() >= BATCH_SIZE) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
        }
        // The upload starts outside the lock, so other threads can keep enqueueing while it is set
        // up.
        if (batch != null) {
            uploadPending(batch);
        }
    }

    /**
     * Works on the snapshot passed in, not the pending field. Each guard below returns without a
     * trace, and the snapshot is dropped.
     */
    public final void uploadPending(List<SampleData> pending) {
        if (!VitalClient.getInstance().getBuilder().isAllowUploadDataToCloud()){
            return ;
        }
        if (!VitalClient.getInstance().getBuilder().isAllowUploadRTSDataToCloud()){
            return ;
        }
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        if (projectId == null){
            return;
        }
        if (!initialized) {
            return;
        }

        String sessionToken = DataRtsUploader.getToken();
        // The snapshot is discarded here; only the refresh is started.
        if (StringUtils.isEmpty(sessionToken)) {
            // no token available, request a new one
            refreshToken(null, true);
            return;
        }
        // One VitalData per sample, in the same order.
        List<VitalData> data = new ArrayList<>();
        for (int i = 0; i < pending.size(); i++) {
            SampleData dataSample = pending.get(i);
            data.add(new VitalData(dataSample));
        }
        LogUtils.d(TAG, "rts.data.size = " + pending.size(), new Object[0]);
        List<Observable<DataUploader.BatchResult<VitalData>>> batchResults = new ArrayList<>();
        // Only one batch is sent, with index 0, so zip has a single source.
        batchResults.add(postBatch(projectId, 0, data));
        // Triggered once for each batch that passes the guards, before its response arrives.
        SubjectUploader.getInstance().uploadNow();

        Observable.zip(batchResults, new Function<Object[], List<VitalData>>() {
            @Override
            public List<VitalData> apply(Object[] objects) throws Exception {
                StringBuilder builder = new StringBuilder();
                List<VitalData> succList = new ArrayList<>();
                Map<String, List<Integer>> errorMap = new HashMap<>();
                boolean tokenExpired = false;
                for (Object obj : objects) {
                    DataUploader.BatchResult result = (DataUploader.BatchResult) obj;
                    if (result.code == DataUploader.ResultCode.SUCCESS) {
                        succList.addAll(result.data);
                    } else {
                        recordError(errorMap, result.index, result.error);
                    }

                    // A 401 also lands in the error map, but the throw below skips the warning
                    // log.
                    if (result.code == 401) {
                        tokenExpired = true;
                    }
                }

                if (tokenExpired) {
                    // Throwing inside the zip function sends the error to onError, which refreshes
                    // the token.
                    throw new IngestionException(401, "token expired");
                }

                for (Map.Entry<String, List<Integer>> entry : errorMap.entrySet()) {
                    builder.append("{ task index = ").append(GSON.toJson(entry.getValue())).append(", error msg: ").append(entry.getKey()).append(" }, ");
                }
                if (!StringUtils.isEmpty(builder.toString())) {
                    LogUtils.w(TAG, builder.toString(), new Object[0]);
                }
                return succList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<VitalData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<VitalData> allSuccessResults) {
                        int successResultSize = allSuccessResults.size();
                        if (successResultSize > 0) {
                            String log = buildSummary(allSuccessResults);
                            LogUtils.d(TAG, log, new Object[0]);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "upload error:" + e.getMessage(), new Object[0]);
                        // Only a 401 starts a refresh; other errors are just logged.
                        if (e instanceof IngestionException) {
                            if (((IngestionException) e).getCode() == 401) {
                                refreshToken(null, true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void init(Context context, UploaderStrategy uploaderStrategy) {
        this.context = context;
        this.strategy = uploaderStrategy;
        client = CloudApi.getInstance();
        initialized = true;
    }

    /**
     * Groups times by device name. Example: A at times 1 and 2 and B at 3 give "upload finish,
     * data size = 3, [A{1,2}, B{3}]". Group order follows HashMap iteration.
     */
    public String buildSummary(List<VitalData> allSuccessResults) {
        StringBuilder builder = new StringBuilder();
        builder.append("upload finish, data size = ").append(allSuccessResults.size()).append(", [");
        Map<String, List<VitalData>> divideMap = new HashMap<>();
        for (int i = 0; i < allSuccessResults.size(); i++) {
            VitalData data = allSuccessResults.get(i);
            String device = data.getDeviceName();
            List<VitalData> list = divideMap.get(device);
            if (list == null) {
                list = new ArrayList<>();
                divideMap.put(device, list);
            }
            list.add(data);
        }
        for (Map.Entry<String, List<VitalData>> entry : divideMap.entrySet()) {
            builder.append(entry.getKey());
            builder.append("{");
            List<VitalData> list = entry.getValue();
            for (int j = 0; j < list.size(); j++) {
                builder.append(list.get(j).getTime());
                if (j != list.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append("}, ");
        }
        String log = builder.toString().trim();
        // trim removes the trailing space, and substring removes the trailing comma. An empty list
        // leaves "[", which becomes "[]".
        if (!log.endsWith("[")){
            log = log.substring(0, log.length() - 1);
        }
        log += "]";
        return log;
    }

    public final void recordError(Map<String, List<Integer>> errorMap, int index, Throwable error) {
        // Chunk indices are grouped under each error message; a null message is a valid key.
        List<Integer> indices = errorMap.get(error.getMessage());
        if (indices == null) {
            indices = new ArrayList<>();
        }
        indices.add(index);
        errorMap.put(error.getMessage(), indices);
    }

    /**
     * Reads the token again itself instead of taking it from uploadPending.
     */
    public final Observable<DataUploader.BatchResult<VitalData>> postBatch(String projectId, int index, List<VitalData> batch) {
        UploadBatch<List<EventData>> uploadBatch = new UploadBatch<>();
        uploadBatch.value = CreateEventDataUtils.createEventDataList(batch);
        uploadBatch.records = batch;
        String sessionToken = DataRtsUploader.getToken();
        Observable<DataUploader.BatchResult<VitalData>> result = client.postData(sessionToken, projectId, uploadBatch.value)
                .map(new Function<JsonObject, UploadBatch<JsonObject>>() {
                    @Override
                    public UploadBatch<JsonObject> apply(JsonObject jsonObject) throws Exception {
                        UploadBatch<JsonObject> jsonObjectUploadBatch = new UploadBatch<>();
                        jsonObjectUploadBatch.records = uploadBatch.records;
                        jsonObjectUploadBatch.value = jsonObject;
                        return jsonObjectUploadBatch;
                    }
                })
                .flatMap(new Function<UploadBatch<JsonObject>, ObservableSource<DataUploader.BatchResult<VitalData>>>() {
                    @Override
                    public ObservableSource<DataUploader.BatchResult<VitalData>> apply(final UploadBatch<JsonObject> jsonObjectUploadBatch) throws Exception {
                        final JsonObject responseJson = jsonObjectUploadBatch.value;
                        final List<VitalData> dataList = jsonObjectUploadBatch.records;
                        return Observable.create(new ObservableOnSubscribe<DataUploader.BatchResult<VitalData>>() {
                            @Override
                            public void subscribe(ObservableEmitter<DataUploader.BatchResult<VitalData>> emitter) throws Exception {
                                // A missing "code" field reads as -1. It counts as success if the
                                // body mentions "Batch ingestion done" or the code is 200.
                                // Otherwise an IngestionException carries the code onward.
                                int responseHttpCode = responseJson.has("code") ? responseJson.get("code").getAsInt() : -1;
                                // The thrown exception is turned into an error result by
                                // onErrorReturn below.
                                if (!responseJson.toString().contains("Batch ingestion done") && responseHttpCode != 200) {
                                    emitter.onError(new IngestionException(responseHttpCode, "ingestion error: " + responseJson.toString()));
                                } else {
                                    VitalData[] dataInArray = new VitalData[dataList.size()];
                                    dataList.toArray(dataInArray);
                                    // Rows are removed before the success result is emitted.
                                    DatabaseManager.getInstance().getDataDao().removeAll(dataInArray);
                                    emitter.onNext(new DataUploader.BatchResult<>(index, dataList));
                                    emitter.onComplete();
                                }
                            }
                        });

                    }
                })
                .onErrorReturn(new Function<Throwable, DataUploader.BatchResult<VitalData>>() {
                    @Override
                    public DataUploader.BatchResult<VitalData> apply(Throwable throwable) throws Exception {
                        // Any failure, including an IngestionException, becomes a result carrying
                        // the batch index, so zip still receives one item.
                        return new DataUploader.BatchResult<>(index, throwable);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        return result;
    }

    /**
     * value holds the event payload before the call and the response JSON after it; records stays
     * the same.
     */
    public static class UploadBatch<T> {
        public T value;
        public List<VitalData> records;
    }

    /**
     * Holder creates the single instance the first time it is accessed.
     */
    public static class Holder {
        public static final RtsUploader INSTANCE = new RtsUploader();
    }
}

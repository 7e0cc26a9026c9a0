/*
 * Moves locally stored sample rows to the cloud in batches, driven by one self-rescheduling
 * RxTimer task. Each pass of checkAndUpload checks the network, an occasional database vacuum and
 * the cloud-upload switch, then drains the old VitalData table before the VitalDataNewRoom table.
 * The chosen path reads up to BATCH_SIZE times batchMultiplier rows, posts them in 150-row batches
 * in parallel on the io scheduler, and blocks on a CountDownLatch until every batch has finished.
 * Accepted non-429 batches delete their rows inside the response mapping, and the collected
 * BatchResults then decide token refresh, error logging, listener callbacks, the next
 * batchMultiplier and the next delay. start, stop and scheduleUpload share the stopped flag and
 * timer id under the instance lock, and init must run before start.
 */
package com.brirotro.sdk.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.api.UploadManager;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.common.utils.ArrayUtils;
import com.brirotro.sdk.common.utils.FileUtils;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.exception.IngestionException;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.open.repository.UploadListener;
import com.brirotro.sdk.repository.device.UploaderStrategy;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.VitalDataNewRoom;
import com.brirotro.sdk.repository.model.EventData;
import com.brirotro.sdk.utils.CreateEventDataUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.NetworkUtils;
import com.brirotro.sdk.utils.RxTimer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Upload sample data to the cloud.
 */
public class DataUploader implements UploadManager {


    public static final String TAG = "DataUploader";

    /**
     * Delay before the next pass after a skipped pass (no network, vacuum, uploads disabled) or
     * after a partly failed pass without any 429.
     */
    public static final int SHORT_DELAY_MS = 5 * 1000;
    /**
     * Delay after a pass with a 429 batch, or after a full success when fewer rows remain than the
     * next query would read.
     */
    public static final int LONG_DELAY_MS = 30 * 1000;
    /**
     * Starts the next pass at once, after a full success with enough rows left or after a
     * successful token refresh.
     */
    public static final int NO_DELAY_MS = 0;
    /**
     * Delay when a pass finds no rows, has no projectId, or the token refresh fails.
     */
    public static final int RETRY_DELAY_MS = 5 * 1000;

    /**
     * Set by init and read by the network check and the package lookups, so init must run before
     * start or buildDeviceInfo.
     */
    public Context context;
    public UploadListener listener;
    public UploaderStrategy strategy;
    /**
     * Source of the upload Observable that both postEventBatch and postRoomBatch subscribe to;
     * assigned in init.
     */
    public CloudApi uploadConfig;

    /**
     * Rows per posted batch; ArrayUtils.spliceArrays cuts each query into chunks of this size.
     */
    public static final int BATCH_SIZE = 150;
    /**
     * Scales the rows read per pass to BATCH_SIZE times this value. It starts at 150 / 25 = 6, so
     * the first query asks for up to 900 rows. Being static, it is shared by both tables' paths.
     * The halving and doubling after each pass keep it between 1 and MAX_BATCH_MULTIPLIER, e.g. 6
     * → 3 → 1 on failures and 1 → 2 → 4 → 6 on successes.
     */
    public static int batchMultiplier = BATCH_SIZE / 25;
    /**
     * Upper bound for doubling; equal to the starting value, so a full success never grows the
     * query past 900 rows.
     */
    public static final int MAX_BATCH_MULTIPLIER = BATCH_SIZE / 25;

    /**
     * A 429 response is treated as accepted for flow control, but its rows are never deleted. It
     * still counts as a failed batch and makes the next pass wait LONG_DELAY_MS.
     */
    public int TOO_MANY_REQUESTS_CODE = 429;

    /**
     * Device and app fields from buildDeviceInfo, filled in init and merged into
     * buildRequestParams.
     */
    public Map<String, Object> extraParams;

    public volatile Long lastUploadTime = 0L;
    public volatile long lastQueryTime = 0L;
    public volatile long lastUploadStart = 0L;
    public volatile long lastUploadEnd = 0L;
    public volatile long lastErrorTime = 0L;
    public static final String LAST_VACUUM_TIME_KEY = "key_last_vacuum_time";

    /**
     * Collects lines from appendLog until writeLogToFile or clearLogBuffer; StringBuffer methods
     * are synchronized, so appends from several threads do not interleave within one call.
     */
    public StringBuffer logBuffer = new StringBuffer();
    /**
     * writeLogToFile does nothing while this is null or empty.
     */
    public String logFilePath;


    public SimpleDateFormat dateFormat;
    public SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Runs each delayed checkAndUpload; scheduleUpload and stop cancel through it by timerTaskId.
     */
    public RxTimer timer = new RxTimer();
    /**
     * Id of the one pending timer task, cancelled before each new one is set and replaced by it.
     */
    public long timerTaskId;
    /**
     * Set by stop and cleared by start. scheduleUpload reads it under the same lock and schedules
     * nothing while it is true, which ends the rescheduling chain.
     */
    private boolean stopped;


    /**
     * The holder class is initialized only on the first getInstance call, so the singleton is
     * created lazily and once.
     */
    public static class InstanceHolder {
        public static final DataUploader INSTANCE = new DataUploader();
    }

    public static DataUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void destroy() {
        stop();
    }

    /**
     * Stores the context and strategy, fetches the CloudApi client and builds the device info map;
     * the context must have a package manager because buildDeviceInfo reads the app version here.
     */
    @Override
    public void init(Context context, UploaderStrategy uploadStrategy) {
        this.context = context;
        this.strategy = uploadStrategy;
        uploadConfig = CloudApi.getInstance();
        extraParams = buildDeviceInfo();

    }


    /**
     * Clears the stopped flag before scheduling, otherwise scheduleUpload would return at once; a
     * delay of 0 runs the first pass immediately on the timer.
     */
    @Override
    public synchronized void start() {
        stopped = false;
        scheduleUpload(0);
    }

    /**
     * One upload pass, run from the timer. Each exit path either schedules the next pass itself or
     * hands off to an upload method that does, so the cycle continues until stop.
     */
    public final void checkAndUpload() {

        /**
         * 如果网络不可用
         */
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without network the pass ends here, before any database access, and retries after
            // SHORT_DELAY_MS.
            LogUtils.d(TAG, "network is not available");
            scheduleUpload(SHORT_DELAY_MS);
            return;
        }

        // The default of -1 makes the first check always vacuum, because currTime minus -1 is far
        // above 12 hours (43,200,000 ms).
        long lastVacuumTime = VivaLINKMMKV.defaultMMKV().getLong(LAST_VACUUM_TIME_KEY, -1);
        long currTime = System.currentTimeMillis();

        // A vacuum is considered only when the new table is empty; the old table's count is not
        // checked here.
        long count = DatabaseManager.getInstance().getVitalDataDao().getCount();
        LogUtils.d(TAG, "new getDataDAO().getCount()=" + count);
        if (count == 0) {
            // A vacuum pass records its time and ends without uploading, so at most one vacuum
            // runs per 12 hours and the next pass comes after 5 s.
            if (currTime - lastVacuumTime > 12 * 60 * 60 * 1000) {
                LogUtils.i("start to vacuum data");
                DatabaseManager.getInstance().vacuumDatabase();
                VivaLINKMMKV.defaultMMKV().putLong(LAST_VACUUM_TIME_KEY, currTime);
                scheduleUpload(SHORT_DELAY_MS);
                return;
            }
        }

        //允许上传
        if (!VitalClient.getInstance().getBuilder().isAllowUploadDataToCloud()) {
            // With upload disabled in the client builder, nothing is read or sent and the check
            // repeats every SHORT_DELAY_MS.
            scheduleUpload(SHORT_DELAY_MS);
            return;
        }

        // Old-table rows go first; the new table is uploaded only once getDataDao reports no rows.
        if (DatabaseManager.getInstance().getDataDao().getCount() > 0) {
            uploadOldData();
        } else {
            uploadNewData();
        }
    }


    /**
     * 分批上传旧表中的数据
     */
    public final void uploadOldData() {
        // Reads the oldest rows of the old table, posts them as event batches in parallel and
        // waits for all of them. It then uses the results to report and to pick the next batch
        // size and delay. The calling thread stays blocked until every batch has finished.
        long startQueryTime = System.currentTimeMillis();
        List<VitalData> addDataOldestAll;

        // With batchMultiplier 6 this asks for up to 150 × 6 = 900 rows; with 1, for 150.
        int needUploadPadding = BATCH_SIZE * batchMultiplier;

        //获取一定范围的数据
        addDataOldestAll = DatabaseManager.getInstance().getDataDao().queryOldestAll(needUploadPadding);

        int queryOldestAllCounts = addDataOldestAll.size();

        LogUtils.d(TAG, "old " + " queryOldestAllCounts=" + queryOldestAllCounts + " timeConsuming=" + (System.currentTimeMillis() - startQueryTime));

        // An empty result ends the pass with a RETRY_DELAY_MS retry.
        if (ListUtils.isEmpty(addDataOldestAll)) {
            scheduleUpload(RETRY_DELAY_MS);
            return;
        }

        // Without a projectId in the builder extras nothing is sent, and the pass retries after
        // RETRY_DELAY_MS.
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        if (projectId == null) {
            scheduleUpload(RETRY_DELAY_MS);
            return;
        }

        //将数据分组,每组大小为 BATCH_SIZE
        List<List<VitalData>> splitSendData = ArrayUtils.spliceArrays(addDataOldestAll, BATCH_SIZE);
        // splitSize sets the latch count below, so each chunk must count down exactly once.
        int splitSize = splitSendData.size();

        LogUtils.d(TAG, "old splicedSize = " + splitSize);

        SubjectUploader.getInstance().uploadNow();

        // One count per batch; each batch's observer counts down once, in onComplete or onError.
        CountDownLatch countDownLatch = new CountDownLatch(splitSize);
        // A Vector, because the batch observers add results from io threads while this thread
        // waits.
        Vector<BatchResult> batchResultList = new Vector<>();

        // Read once per pass, so every batch of the pass sends the same token.
        String token = DataRtsUploader.getToken();

        // Payloads are built for all batches before any post starts.
        List<UploadBatch<List<EventData>>> uploadBatchList = new ArrayList<>();
        for (int i = 0; i < splitSize; i++) {
            List<VitalData> vitalDataOld = splitSendData.get(i);
            UploadBatch<List<EventData>> uploadBatch = new UploadBatch<>();
            uploadBatch.payload = CreateEventDataUtils.createEventDataList(vitalDataOld);
            uploadBatch.vitalData = vitalDataOld;
            uploadBatch.token = token;
            uploadBatchList.add(uploadBatch);
        }
        // postEventBatch returns right after subscribing; the requests run in parallel on
        // Schedulers.io.
        for (int i = 0; i < uploadBatchList.size(); i++) {
            UploadBatch<List<EventData>> uploadBatch = uploadBatchList.get(i);
            postEventBatch(projectId, i, uploadBatch, countDownLatch, batchResultList);
        }

        // await returns once every batch has counted down; if the wait is interrupted, the pass
        // goes on with whatever results have arrived.
        try {
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w(TAG, "error countDownLatch.await");
        }

        splitSendData.clear();
        uploadBatchList.clear();


        //上报结果
        StringBuilder errorInfoShow = new StringBuilder();
        List<VitalData> uploadedData = new ArrayList<>();
        Map<String, List<Integer>> map = new HashMap<>();

        // A single 401 among the batches is enough to trigger the token refresh below.
        boolean isTokenExpired = false;
        boolean isFrequent = false;
        // SUCCESS is 0, the code that BatchResult's list constructor sets. Accepted 429 batches
        // carry code 429, so their rows count as not uploaded and set isFrequent.
        for (BatchResult batchResult : batchResultList) {
            if (batchResult.code == ResultCode.SUCCESS) {
                uploadedData.addAll(batchResult.data);
            } else {
                if (batchResult.code == TOO_MANY_REQUESTS_CODE) {
                    isFrequent = true;
                }
                recordError(map, batchResult.index, batchResult.error);
            }
            if (batchResult.code == 401) {
                isTokenExpired = true;
            }
        }
        batchResultList.clear();

        // Returns before logging errors, notifying the listener or changing batchMultiplier, even
        // though rows of batches that succeeded in this pass are already deleted. The refresh
        // callback schedules the next pass at once on success and after RETRY_DELAY_MS on error.
        if (isTokenExpired) {
            LogUtils.w(TAG, "token expire");
            refreshToken(new Callback() {
                @Override
                public void onError(int code, String message) {
                    scheduleUpload(RETRY_DELAY_MS);
                }

                @Override
                public void onComplete(Map<String, Object> data) {
                    scheduleUpload(NO_DELAY_MS);
                }
            }, true);
            return;
        }


        // Each failed-batch index group is joined with its error message into one warning line.
        for (Map.Entry<String, List<Integer>> stringListEntry : map.entrySet()) {
            errorInfoShow.append("{").append(" task index = ").append(GSON.toJson(stringListEntry.getValue())).append(", error msg: ").append(stringListEntry.getKey()).append(" }, ");
        }
        map.clear();
        String str = errorInfoShow.toString();
        if (!StringUtils.isEmpty(str)) {
            LogUtils.w(TAG, str);
        }

        // Counts the rows in SUCCESS results, all of which postEventBatch already deleted from the
        // old table.
        int count = uploadedData.size();
        if (count > 0) {
            LogUtils.d(TAG, buildDataSummary(uploadedData));
            reportUploadedData(uploadedData);
        }

        uploadedData.clear();

        // A full success means every queried row was uploaded. E.g. 900 rows are queried and all 6
        // batches succeed: the multiplier stays at min(12, 6) = 6. The next pass runs at once if
        // at least 900 old rows remain, else after LONG_DELAY_MS.
        if (count >= queryOldestAllCounts) {
            // 全部上传成功，则增加下一次上传的批量大小
            batchMultiplier = Math.min(batchMultiplier * 2, MAX_BATCH_MULTIPLIER);
            // 检查本地数据库中是否还有足够的记录来上传
            if (DatabaseManager.getInstance().getDataDao().getCount() >= BATCH_SIZE * batchMultiplier) {
                scheduleUpload(NO_DELAY_MS);
            } else {
                scheduleUpload(LONG_DELAY_MS);
            }
        } else {
            // 如果本次上传的数据量小于预期，说明上传出现了问题，需要减少下一次上传的批量大小
            batchMultiplier = Math.max(1, batchMultiplier / 2);
            // 安排下一次上传
            if (isFrequent) {
                // In a partial result, e.g. 750 of 900 rows uploaded, the multiplier drops from 6
                // to 3, so the next query asks for 450 rows. The wait is LONG_DELAY_MS if any
                // batch got a 429, else SHORT_DELAY_MS.
                scheduleUpload(LONG_DELAY_MS);
            } else {
                scheduleUpload(SHORT_DELAY_MS);
            }
        }
    }

    /**
     * 分批上传新表中的数据
     */
    public final void uploadNewData() {
        // Same flow as uploadOldData, but for the new table. There are three differences: each
        // batch's payload is one JSON array string from toJsonArray, postRoomBatch adds a result
        // even for a failed request, and no upload summary is logged.
        long startQueryTime = System.currentTimeMillis();
        List<VitalDataNewRoom> addDataOldestAllCounts;
        int needUploadPadding = BATCH_SIZE * batchMultiplier;
        //获取一定范围的数据
        addDataOldestAllCounts = DatabaseManager.getInstance().getVitalDataDao().queryOldestAll(needUploadPadding);
        int queryOldestAllCounts = addDataOldestAllCounts.size();

        LogUtils.d(TAG, "new " + " queryOldestAllCounts=" + queryOldestAllCounts + " queryTime=" + (System.currentTimeMillis() - startQueryTime));

        if (ListUtils.isEmpty(addDataOldestAllCounts)) {
            scheduleUpload(RETRY_DELAY_MS);
            return;
        }

        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        //没有project id 不上传
        if (projectId == null) {
            scheduleUpload(RETRY_DELAY_MS);
            return;
        }
        List<List<VitalDataNewRoom>> splitSendData = ArrayUtils.spliceArrays(addDataOldestAllCounts, BATCH_SIZE);
        int splitSize = splitSendData.size();
        SubjectUploader.getInstance().uploadNow();

        Vector<BatchResult> batchResultList = new Vector<>();


        String token = DataRtsUploader.getToken();
        List<UploadBatch<String>> uploadBatchList = new ArrayList<>();
        for (int i = 0; i < splitSize; i++) {
            List<VitalDataNewRoom> vitalDataOld = splitSendData.get(i);
            UploadBatch<String> uploadBatch = new UploadBatch<>();
            // The rows' stored data strings are joined as they are, not re-serialized; the rows
            // stay in rooms so that a successful batch can delete exactly them.
            uploadBatch.payload = (toJsonArray(vitalDataOld));
            uploadBatch.rooms = (vitalDataOld);
            uploadBatch.token = token;
            uploadBatchList.add(uploadBatch);
        }

        // Counted from uploadBatchList, which has one entry per chunk.
        CountDownLatch countDownLatch = new CountDownLatch(uploadBatchList.size());
        for (int i = 0; i < uploadBatchList.size(); i++) {
            UploadBatch<String> uploadBatch = uploadBatchList.get(i);
            postRoomBatch(projectId, i, uploadBatch, countDownLatch, batchResultList);
        }

        try {
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w(TAG, "error countDownLatch.await");
        }

        splitSendData.clear();
        uploadBatchList.clear();

        //上报结果
        StringBuilder errorInfoShow = new StringBuilder();
        List<VitalDataNewRoom> uploadedData = new ArrayList<>();
        Map<String, List<Integer>> map = new HashMap<>();

        boolean isTokenExpired = false;
        boolean isFrequent = false;
        // Same classification as the old path: SUCCESS rows are collected, 429 sets isFrequent,
        // and every other code is grouped by its message.
        for (BatchResult batchResult : batchResultList) {
            if (batchResult.code == ResultCode.SUCCESS) {
                uploadedData.addAll(batchResult.data);
            } else {
                if (batchResult.code == TOO_MANY_REQUESTS_CODE) {
                    isFrequent = true;
                }
                recordError(map, batchResult.index, batchResult.error);
            }
            if (batchResult.code == 401) {
                isTokenExpired = true;
            }
        }
        batchResultList.clear();

        // As in the old path, rows of accepted batches are already deleted when the pass returns
        // here for a token refresh.
        if (isTokenExpired) {
            LogUtils.w(TAG, "token expire");
            refreshToken(new Callback() {
                @Override
                public void onError(int code, String message) {
                    scheduleUpload(RETRY_DELAY_MS);
                }

                @Override
                public void onComplete(Map<String, Object> data) {
                    scheduleUpload(NO_DELAY_MS);
                }
            }, true);

            return;
        }


        for (Map.Entry<String, List<Integer>> stringListEntry : map.entrySet()) {
            errorInfoShow.append("{").append(" task index = ").append(GSON.toJson(stringListEntry.getValue())).append(", error msg: ").append(stringListEntry.getKey()).append(" }, ");
        }
        map.clear();
        String str = errorInfoShow.toString();
        if (!StringUtils.isEmpty(str)) {
            LogUtils.w(TAG, str);
        }

        // A request that ended in onError leaves a failure result in the list, so its rows are
        // missing from count and the pass counts as partial.
        int count = uploadedData.size();
        if (count > 0) {
            reportUploadedRooms(uploadedData);
        }

        uploadedData.clear();

        // Same sizing rule as the old path, with the remaining count read from the new table.
        if (count >= queryOldestAllCounts) {
            // 全部上传成功，则增加下一次上传的批量大小
            batchMultiplier = Math.min(batchMultiplier * 2, MAX_BATCH_MULTIPLIER);
            // 检查本地数据库中是否还有足够的记录来上传
            if (DatabaseManager.getInstance().getVitalDataDao().getCount() >= BATCH_SIZE * batchMultiplier) {
                scheduleUpload(NO_DELAY_MS);
            } else {
                scheduleUpload(LONG_DELAY_MS);
            }
        } else {
            // 如果本次上传的数据量小于预期，说明上传出现了问题，需要减少下一次上传的批量大小
            batchMultiplier = Math.max(1, batchMultiplier / 2);
            // 安排下一次上传
            if (isFrequent) {
                scheduleUpload(LONG_DELAY_MS);
            } else {
                scheduleUpload(SHORT_DELAY_MS);
            }
        }
    }

    /**
     * Writes the buffered log lines to logFilePath; the buffer is not emptied here, clearLogBuffer
     * does that.
     */
    public final void writeLogToFile() {
        if (!TextUtils.isEmpty(logFilePath)) {
            FileUtils.writeFile(logFilePath, logBuffer.toString());
        }
    }


    /**
     * 生成上传结果摘要
     */
    public String buildDataSummary(List<VitalData> uploadedData) {
        // Groups rows by device name and lists each device's sample times. E.g. two devA rows at
        // times 10 and 20 and one devB row at 30 give "upload finish, data size = 3, [devA{10,20},
        // devB{30}]", with devices in HashMap order.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("upload finish, data size = ").append(uploadedData.size()).append(", [");
        // Rows with a null device name are grouped under the null key and print as "null".
        Map<String, List<VitalData>> map = new HashMap<>();
        List<VitalData> list = new ArrayList<>(uploadedData);
        for (int i = 0; i < list.size(); i++) {
            VitalData vitalData = list.get(i);
            String deviceName = vitalData.getDeviceName();
            List<VitalData> vitalDataList = map.get(deviceName);
            if (vitalDataList == null) {
                vitalDataList = new ArrayList<>();
                map.put(deviceName, vitalDataList);
            }
            vitalDataList.add(vitalData);
        }

        Set<Map.Entry<String, List<VitalData>>> entries = map.entrySet();
        for (Map.Entry<String, List<VitalData>> stringListEntry : entries) {
            stringBuilder.append(stringListEntry.getKey());
            stringBuilder.append("{");
            List<VitalData> dataList = stringListEntry.getValue();
            for (int i = 0; i < dataList.size(); i++) {
                stringBuilder.append(dataList.get(i).getTime());
                if (i != dataList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("}").append(", ");
        }
        // trim drops the trailing space, and the substring drops the comma left after the last
        // device. With no rows the text ends with "[" and is left as is, giving "[]".
        String result = stringBuilder.toString().trim();
        if (!result.endsWith("[")) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "]";
    }

    /**
     * Same format as buildDataSummary, for new-table rows.
     */
    public String buildRoomSummary(List<VitalDataNewRoom> uploadedData) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("upload finish, data size = ").append(uploadedData.size()).append(", [");
        Map<String, List<VitalDataNewRoom>> map = new HashMap<>();
        List<VitalDataNewRoom> list = new ArrayList<>(uploadedData);
        for (int i = 0; i < list.size(); i++) {
            VitalDataNewRoom vitalData = list.get(i);
            String deviceName = vitalData.getDeviceName();
            List<VitalDataNewRoom> vitalDataList = map.get(deviceName);
            if (vitalDataList == null) {
                vitalDataList = new ArrayList<>();
                map.put(deviceName, vitalDataList);
            }
            vitalDataList.add(vitalData);
        }

        Set<Map.Entry<String, List<VitalDataNewRoom>>> entries = map.entrySet();
        for (Map.Entry<String, List<VitalDataNewRoom>> stringListEntry : entries) {
            stringBuilder.append(stringListEntry.getKey());
            stringBuilder.append("{");

            List<VitalDataNewRoom> dataList = stringListEntry.getValue();
            for (int i = 0; i < dataList.size(); i++) {
                stringBuilder.append(dataList.get(i).getTime());
                if (i != dataList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("}").append(", ");
        }
        String result = stringBuilder.toString().trim();
        if (!result.endsWith("[")) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "]";
    }


    /**
     * 按设备统计已上传的数据并通知监听器
     */
    public final void reportUploadedData(List<VitalData> uploadedData) {
        // Nothing is computed when no listener is set.
        if (listener == null) {
            return;
        }

        // Keyed by device ID, so rows of one device share one counter.
        Map<String, DeviceUploadStat> map = new HashMap<>();

        for (VitalData uploadData : uploadedData) {
            DeviceUploadStat deviceUploadStat = map.get(uploadData.getDeviceID());
            if (deviceUploadStat == null) {
                deviceUploadStat = new DeviceUploadStat();
                deviceUploadStat.deviceId = uploadData.getDeviceID();
                deviceUploadStat.deviceModel = uploadData.getDeviceModel();
                deviceUploadStat.lastTime = uploadData.time;
                // Read once per device, when the device is first seen, from the new table.
                deviceUploadStat.totalCount = DatabaseManager.getInstance().getVitalDataDao().getCount(uploadData.getDeviceID());
                map.put(uploadData.getDeviceID(), deviceUploadStat);
            }
            // lastTime ends as the largest sample time of that device in this pass.
            if (deviceUploadStat.lastTime < uploadData.time) {
                deviceUploadStat.lastTime = uploadData.time;
            }
            deviceUploadStat.count++;
        }
        // Total rows of the new table, passed together with the number uploaded in this pass.
        long totalCount = DatabaseManager.getInstance().getVitalDataDao().getCount();
        listener.onTotalDataCountChange(uploadedData.size(), totalCount);
        Set<Map.Entry<String, DeviceUploadStat>> entries = map.entrySet();
        // Every device gets all three onUpload overloads, from the shortest up to the one with the
        // device model.
        for (Map.Entry<String, DeviceUploadStat> entry : entries) {
            DeviceUploadStat deviceUploadStat = entry.getValue();
            listener.onUpload(deviceUploadStat.deviceId, deviceUploadStat.lastTime);
            listener.onUpload(deviceUploadStat.deviceId, deviceUploadStat.lastTime, deviceUploadStat.count, deviceUploadStat.totalCount);
            listener.onUpload(deviceUploadStat.deviceId, deviceUploadStat.deviceModel, deviceUploadStat.lastTime, deviceUploadStat.count, deviceUploadStat.totalCount);
        }
    }


    /**
     * Mirror of reportUploadedData for new-table rows. Their rows were deleted from this same
     * table before the call, so the per-device and total counts exclude them.
     */
    public final void reportUploadedRooms(List<VitalDataNewRoom> uploadedData) {
        if (listener == null) {
            return;
        }

        Map<String, DeviceUploadStat> map = new HashMap<>();

        for (VitalDataNewRoom uploadData : uploadedData) {
            DeviceUploadStat deviceUploadStat = map.get(uploadData.getDeviceID());
            if (deviceUploadStat == null) {
                deviceUploadStat = new DeviceUploadStat();
                deviceUploadStat.deviceId = uploadData.getDeviceID();
                deviceUploadStat.deviceModel = uploadData.getDeviceModel();
                deviceUploadStat.lastTime = uploadData.time;
                deviceUploadStat.totalCount = DatabaseManager.getInstance().getVitalDataDao().getCount(uploadData.getDeviceID());
                map.put(uploadData.getDeviceID(), deviceUploadStat);
            }
            if (deviceUploadStat.lastTime < uploadData.time) {
                deviceUploadStat.lastTime = uploadData.time;
            }
            deviceUploadStat.count++;
        }
        long totalCount = DatabaseManager.getInstance().getVitalDataDao().getCount();
        listener.onTotalDataCountChange(uploadedData.size(), totalCount);
        Set<Map.Entry<String, DeviceUploadStat>> entries = map.entrySet();
        for (Map.Entry<String, DeviceUploadStat> entry : entries) {
            DeviceUploadStat deviceUploadStat = entry.getValue();
            listener.onUpload(deviceUploadStat.deviceId, deviceUploadStat.lastTime);
            listener.onUpload(deviceUploadStat.deviceId, deviceUploadStat.lastTime, deviceUploadStat.count, deviceUploadStat.totalCount);
            listener.onUpload(deviceUploadStat.deviceId, deviceUploadStat.deviceModel, deviceUploadStat.lastTime, deviceUploadStat.count, deviceUploadStat.totalCount);
        }
    }


    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public UploadListener getListener() {
        return listener;
    }

    public UploaderStrategy getStrategy() {
        return strategy;
    }


    /**
     * Sets the flag under the same lock as scheduleUpload and cancels the pending task. A pass
     * already running still finishes, and its scheduleUpload call then does nothing.
     */
    @Override
    public synchronized void stop() {
        stopped = true;
        timer.cancel(timerTaskId);
    }

    /**
     * Cancels any pending pass before scheduling, so at most one timer task is pending whichever
     * path called it; calls after stop are ignored.
     */
    public final synchronized void scheduleUpload(long delayMs) {
        if (stopped) {
            return;
        }
        timer.cancel(timerTaskId);
        timerTaskId = timer.timer(delayMs, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                checkAndUpload();
            }
        });
    }


    /**
     * Prefixes each line with the thread name and a millisecond timestamp.
     */
    public final void appendLog(String log) {
        logBuffer.append(Thread.currentThread().getName())
                .append(" ")
                .append(logTimeFormat.format(new Date()))
                .append(" ")
                .append(log)
                .append("\n");
    }

    public final void clearLogBuffer() {
        logBuffer.delete(0, logBuffer.length());
    }

    /**
     * Posts one old-table batch and adds its outcome to batchResultList, counting the latch down
     * once when the Observable completes or fails. Accepted non-429 responses delete the batch's
     * rows from getDataDao inside the mapping, before the result is added. The deletions are
     * therefore done by the time the waiting pass reads the list.
     */
    public final void postEventBatch(String projectId,
                                     int index,
                                     UploadBatch<List<EventData>> uploadBatch,
                                     CountDownLatch countDownLatch, Vector<BatchResult> batchResultList) {


        Observable<JsonObject> observable = uploadConfig.upload(
                uploadBatch.token,
                projectId,
                uploadBatch.payload
        );

        // Because of subscribeOn, the mapping runs on an io thread.
        observable.map(new Function<JsonObject, BatchResult>() {
                    @Override
                    public BatchResult apply(JsonObject eventResponses) {
                        //help gc
                        uploadBatch.payload.clear();
                        // Once the response arrives, the payload is cleared and dropped; the
                        // batch's rows stay in vitalData until the result holds them.
                        uploadBatch.payload = null;
                        // A missing "code" member reads as -1, as in postRoomBatch.
                        int code = eventResponses.has("code") ? eventResponses.get("code").getAsInt() : -1;
                        BatchResult<VitalData> result;
                        // A response is accepted when its body text contains the ingestion
                        // message, or its code is 200 or 429. Anything else becomes a failure
                        // result carrying the response code.
                        boolean isSuccess = eventResponses.toString().contains("Batch ingestion done");
                        isSuccess |= code == 200;
                        isSuccess |= code == TOO_MANY_REQUESTS_CODE;
                        if (!isSuccess) {
                            Throwable throwable = new IngestionException(code, "ingestion error: " + eventResponses.toString());
                            result = new BatchResult<>(index, uploadBatch.vitalData);
                            result.code = code;
                            result.error = throwable;
                        } else {
                            // A 429 keeps its rows in the table for a later pass.
                            if (code != TOO_MANY_REQUESTS_CODE) {
                                DatabaseManager.getInstance().getDataDao().delete(uploadBatch.vitalData);
                            }
                            result = new BatchResult<>(index, uploadBatch.vitalData);
                            if (code == TOO_MANY_REQUESTS_CODE) {
                                result.code = TOO_MANY_REQUESTS_CODE;
                                result.error = new Throwable("429 error");
                            }
                        }
                        //help gc
                        uploadBatch.vitalData = null;
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BatchResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BatchResult response) {
                        batchResultList.add(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request adds no result here, so its rows are not counted as
                        // uploaded.
                        LogUtils.d(TAG, "upLoadError : msg=" + e.getMessage());
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete comes after onNext, so the result is already in the list when
                        // the latch counts down.
                        countDownLatch.countDown();

                    }
                });
    }

    /**
     * Posts one new-table batch with the JSON array string as payload. Unlike postEventBatch, it
     * also adds a result for a failed request, built from the Throwable.
     */
    public final void postRoomBatch(String projectId, int index,
                                    UploadBatch<String> uploadBatch,
                                    CountDownLatch countDownLatch, Vector<BatchResult> batchResultList) {

        long startUploadTime = System.currentTimeMillis();

        Observable<JsonObject> observable = uploadConfig.upload(
                uploadBatch.token,
                projectId,
                uploadBatch.payload
        );

        observable.map(new Function<JsonObject, BatchResult<VitalDataNewRoom>>() {
                    @Override
                    public BatchResult<VitalDataNewRoom> apply(JsonObject eventResponses) {
                        //help gc
                        uploadBatch.payload = null;
                        // -1 stands for a response without a "code" member; it equals
                        // ResultCode.FAILURE.
                        int code = -1;
                        if (eventResponses.has("code")) {
                            code = eventResponses.get("code").getAsInt();
                        }
                        LogUtils.d(TAG, "code= " + code);
                        BatchResult<VitalDataNewRoom> result;
                        boolean isSuccess = false;
                        // Same acceptance rule as postEventBatch, checked as code 200, then 429,
                        // then the ingestion text.
                        if (code == 200) {
                            isSuccess = true;
                        } else if (code == TOO_MANY_REQUESTS_CODE) {
                            isSuccess = true;
                        } else if (eventResponses.toString().contains("Batch ingestion done")) {
                            isSuccess = true;
                        }
                        if (!isSuccess) {
                            Throwable throwable = new IngestionException(code, "ingestion error: " + eventResponses.toString());
                            result = new BatchResult<>(index, uploadBatch.rooms);
                            result.code = code;
                            result.error = throwable;
                        } else {
                            // Deletes exactly the rows of this batch from the new table.
                            if (code != TOO_MANY_REQUESTS_CODE) {
                                DatabaseManager.getInstance().getVitalDataDao().delete(uploadBatch.rooms);
                            }
                            result = new BatchResult<>(index, uploadBatch.rooms);
                            if (code == TOO_MANY_REQUESTS_CODE) {
                                result.code = TOO_MANY_REQUESTS_CODE;
                                result.error = new Throwable("429 error");
                            }
                        }
                        //help gc
                        uploadBatch.vitalData = null;
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BatchResult<VitalDataNewRoom>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BatchResult<VitalDataNewRoom> response) {
                        batchResultList.add(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "new upLoadError : msg=" + e.getMessage());
                        // The Throwable constructor takes the code from an IngestionException and
                        // uses FAILURE (-1) for any other error; data stays null.
                        BatchResult result = new BatchResult<>(index, e);
                        result.error = e;
                        batchResultList.add(result);
                        // Counted down here too, since onComplete is not called after onError.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        countDownLatch.countDown();

                    }
                });
    }


    /**
     * Maps each error message to the batch indexes that failed with it. E.g. batches 0 and 2
     * failing with the same message give one entry holding [0, 2]; a null message is kept under
     * the null key.
     */
    private void recordError(Map<String, List<Integer>> map, int index, Throwable error) {
        List<Integer> indexList = map.get(error.getMessage());
        if (indexList == null) {
            indexList = new ArrayList<>();
        }
        indexList.add(index);
        map.put(error.getMessage(), indexList);
    }


    /**
     * Fills a map with Build fields, the host app's version name (under both appVersionName and
     * appVersion) and version code, and fixed SDK version strings. The app version values are null
     * when the package lookup fails.
     */
    public final Map<String, Object> buildDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("device", Build.DEVICE);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("product", Build.PRODUCT);
        deviceInfo.put("ID", Build.ID);
        deviceInfo.put("appVersionName", getAppVersionName());
        deviceInfo.put("appVersion", getAppVersionName());
        deviceInfo.put("appVersionCode", getAppVersionCode());
        deviceInfo.put("sdkVersionName", "3.3.1");
        deviceInfo.put("sdkVersionCode", "2776");
        return deviceInfo;
    }

    /**
     * Combines projectId and subjectId from the builder extras with the device info. extraParams
     * must already be set by init, and its entries would override the two ids if a key matched.
     */
    public Map<String, Object> buildRequestParams(String sensorId) {
        Map<String, Object> extras = new HashMap<>();
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        extras.put("projectId", projectId);
        extras.put("subjectId", subjectId);
        extras.putAll(extraParams);
        return extras;
    }

    /**
     * 上传的批次
     */
    public static class UploadBatch<T> {
        /**
         * Request body: a list of EventData for old-table batches, or a JSON array string for
         * new-table batches.
         */
        public T payload;
        /**
         * rooms is set only for new-table batches and vitalData only for old-table batches; each
         * holds the rows to delete on success.
         */
        public List<VitalDataNewRoom> rooms;
        public List<VitalData> vitalData;
        public String token;
    }

    //上传结果

    public static class BatchResult<T> {

        /**
         * Position of the batch within its pass, used to group error messages.
         */
        public int index;
        /**
         * ResultCode.SUCCESS for uploaded rows, 429 for throttled batches, otherwise the response
         * code or FAILURE.
         */
        public int code;
        public List<T> data;
        public Throwable error;

        /**
         * Starts as SUCCESS; callers overwrite code and error for failed or throttled batches.
         */
        public BatchResult(int index, List<T> data) {
            this.index = index;
            this.data = data;
            this.code = ResultCode.SUCCESS;
        }

        public BatchResult(int index, Throwable error) {
            this.index = index;
            if (error instanceof IngestionException) {
                this.code = ((IngestionException) error).getCode();
            } else {
                this.code = ResultCode.FAILURE;
            }
            this.error = error;
        }


    }

    /**
     * The upload passes match SUCCESS (0); FAILURE (-1) marks errors that carry no response code.
     */
    public static class ResultCode {
        public static int SUCCESS = 0;
        public static int FAILURE = -1;
    }

    /**
     * Returns null when the package is not found.
     */
    public String getAppVersionName() {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(e);
        }
        return versionName;
    }

    /**
     * Returns versionCode as a decimal string, or null when the package lookup fails.
     */
    public String getAppVersionCode() {
        String versionCode = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(e);
        }
        return versionCode;
    }

    /**
     * Per-device counters built in the report methods. lastTime is the newest sample time, count
     * is the rows uploaded in this pass, and totalCount is the device's row count in the new
     * table.
     */
    public static class DeviceUploadStat {
        public String deviceId;
        public DeviceModel deviceModel;
        public long lastTime, count, totalCount;
    }

    /**
     * Returns used heap as a percentage of the maximum heap. E.g. 64 MB total with 16 MB free and
     * a 256 MB max gives 48 × 100 / 256 = 18.75.
     */
    public final double getMemoryUsagePercent() {
        // 获取应用程序的运行时环境
        final Runtime runtime = Runtime.getRuntime();
        // 获取总内存和空闲内存
        final long totalMemory = runtime.totalMemory();
        final long freeMemory = runtime.freeMemory();
        // 计算已使用内存
        final long usedMemory = totalMemory - freeMemory;
        // 获取最大可用内存
        final long maxMemory = runtime.maxMemory();
        // 计算内存使用占比
        double usagePercent = (usedMemory * 100.0) / maxMemory;
        return usagePercent;
    }


    /**
     * Joins each row's stored data string with commas inside brackets without parsing it, so each
     * getData value must already be JSON. The closing bracket is appended with the last row, so an
     * empty list yields just "[".
     */
    public final String toJsonArray(List<VitalDataNewRoom> sampleDataList) {
        int size = sampleDataList.size();
        StringBuilder jsonArray = new StringBuilder("[");
        for (int i = 0; i < size; i++) {
            jsonArray.append(sampleDataList.get(i).getData());
            if (i == size - 1) {
                jsonArray.append("]");
            } else {
                jsonArray.append(",");
            }
        }
        return jsonArray.toString();
    }

}

/*
 * Buffers and processes samples read back from a device's flash storage. Each onDataComplete call
 * combines incoming samples by the current multiple, drops out-of-order ones, appends the
 * survivors as one batch to dataArrayQueue and wakes a single worker thread. The worker takes the
 * head batch, runs each sample through a DataChain of stream stages, posts and saves the results,
 * and keeps the raw batch in a small algorithm queue that start2 replays into a new chain. Two
 * times kept in a key-value store (last input, last posted) filter duplicates, and syncLock
 * serialises the worker with the event handlers.
 */
package com.brirotro.sdk.datapipeline;

import com.brirotro.sdk.flash.FlashEvents.ResumeFlashEvent;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.eventbus.ThreadMode;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.activity.ActivityInterceptor;
import com.brirotro.sdk.activity.CalibratedActivityInterceptor;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.data.stream.packagelost.PackageLostStream;
import com.brirotro.sdk.data.stream.posture.PostureStream;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.dispatch.DataPoster;
import com.brirotro.sdk.ecg.SmoothEcgProcessor;
import com.brirotro.sdk.filter.FlashDataFilter;
import com.brirotro.sdk.qrs.QrsStream;
import com.brirotro.sdk.rr.RrStream;
import com.brirotro.sdk.rri.FbStream;
import com.brirotro.sdk.rri.RriStream;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.open.queue.FBS_SampleDataArrayQueue;
import com.brirotro.sdk.open.queue.FBS_SampleDataQueue;
import com.brirotro.sdk.open.queue.IArrayQueue;
import com.brirotro.sdk.open.queue.IQueue;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.sample2.VitalSampleProcessor;
import com.brirotro.sdk.chain.DataChain;
import com.brirotro.sdk.temperature.TemperatureCompensator;
import com.brirotro.sdk.utils.DataPools;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.vital.VitalBleManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Relies on DataHandler for combine, isEarlierTime, postData, toVitalData, convertRwl and
 * getStorageName. start2 must run before startWorker or setProfile, since both use dataChain
 * without checking it for null.
 */
public class FlashDataHandler extends DataHandler {

    public static final String TAG = "DataHandlerFlash";
    /**
     * Cap on algorithmQueue: enqueueAlgorithmData calls remove(false) until the size is back to
     * 40, so start2 replays at most 40 samples.
     */
    public static final int MAX_QUEUE_SIZE = 40;

    public EcgDeviceMaster deviceMaster;

    /**
     * Fair lock used only for the worker's wait/signal handshake; the queues' contents during
     * processing are guarded by syncLock instead.
     */
    public final ReentrantLock queueLock;
    public final Condition queueCondition;
    public Thread thread;

    /**
     * Holds samples that combine has not yet grouped into a full multiple; cleared on resume so a
     * partial group never spans a resume.
     */
    public IQueue<SampleData> multipleQueue;
    public IQueue<SampleData> algorithmQueue;
    /**
     * One array per onDataComplete call; the worker consumes it a whole batch at a time.
     */
    public IArrayQueue<SampleData> dataArrayQueue;

    public Device device;
    public Profile profile;


    /**
     * Read by onDataComplete through combine and distinct on each call; volatile so a value
     * written by setMultiple is seen by the calling thread.
     */
    public volatile int multiple = 1;
    public DataPoster poster;

    public DataChain dataChain;

    public Runnable runnable;

    /**
     * Set when flash upload ends while more than five batches are still pending; processQueue
     * posts onFlashUploadFinish once the queue empties and then clears it.
     */
    public boolean shouldPostUploadFinish;
    /**
     * Guards dataChain and the batch processing so the worker and the event handlers never run the
     * chain at the same time.
     */
    public final Object syncLock = new Object();

    public FlashDataFilter filter;

    /**
     * When false, distinct passes every sample through and commitData skips its time check.
     */
    public boolean distinctEnabled = true;
    /**
     * Samples with a time below this are dropped by distinct; it is pushed 2000 ms past any sample
     * judged earlier than the previous input.
     */
    public long nextDistinctTime = 0;
    public SampleData lastData;


    /**
     * Store key for the time of the last sample enqueued; outputDistinctKey holds the time of the
     * last sample posted. Both default to -1 when absent.
     */
    public String distinctKey;
    public String outputDistinctKey;

    public FlashDataHandler(EcgDeviceMaster deviceMaster, Device device, DataPoster poster) {
        this.device = device;
        this.deviceMaster = deviceMaster;
        queueLock = new ReentrantLock(true);
        queueCondition = queueLock.newCondition();
        this.poster = poster;

        // Each queue is named from the device's storage name plus a fixed suffix, so every device
        // gets its own set of three queues.
        filter = new FlashDataFilter(device, poster);
        String queueName = getStorageName(device);
        algorithmQueue = new FBS_SampleDataQueue(queueName, "Flash_AlgorithmDataQueue");
        dataArrayQueue = new FBS_SampleDataArrayQueue(queueName, "Flash_DataQueue");
        multipleQueue = new FBS_SampleDataQueue(queueName, "Flash_MultipleDataQueue");

        distinctKey = "distinct_key_" + device.getId().replace(":", "") + "true";
        outputDistinctKey = "output_distinct_key_" + device.getId().replace(":", "") + "true";
    }

    @Subscribe
    public void onBaselineOpenChange(ReceiveDataParser_VV330.BaselineOpen baselineOpen) {
        // Events are shared across handlers, so anything for another device is ignored; before
        // start2 dataChain is null and the change is dropped.
        if (!baselineOpen.device.equals(device)) {
            return;
        }
        synchronized (syncLock) {
            if (dataChain != null) {
                dataChain.setBaselineOpen(baselineOpen.baselineOpen);
            }
        }
    }

    /**
     * Runs on a background thread. It either reports upload finished now or defers that until the
     * pending batches drain, then flushes the chain with a sentinel sample.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFlashUploadFinish(VitalBleManager.FlashEmptyEvent ev) {
        if (!ev.device.equals(device)) {
            return;
        }
        // With the device not ready or the stream mode None/UNRECOGNIZED, nothing will be
        // processed, so the finish is reported at once.
        if (!shouldProcessData()) {
            LogUtils.d(LogCommon.getPrefix(device, this) + ", received FlashEmptyEvent but shouldProcessData is false, poster call onFlashUploadFinish");
            poster.onFlashUploadFinish(device);
            return;
        }
        synchronized (syncLock) {
            // More than five pending batches defers the notice; five or fewer reports it
            // immediately, even though those batches are still queued.
            if (dataArrayQueue != null && dataArrayQueue.size() > 5) {
                LogUtils.d(LogCommon.getPrefix(device, this) + ", received FlashEmptyEvent and dataArrayQueue.size()>5, set shouldPostUploadFinishEvent to true.");
                shouldPostUploadFinish = true;
            } else {
                LogUtils.d(LogCommon.getPrefix(device, this) + ", received FlashEmptyEvent, poster call onFlashUploadFinish.");
                poster.onFlashUploadFinish(device);
            }
        }
        synchronized (syncLock) {
            // Sentinel sample with time -1, marked as flash and tagged with the device. It is sent
            // through the chain so a stage holding buffered data can return it.
            SampleData data = DataPools.obtain();
            data.setTime(-1L);
            data.setFlash(true);
            data.setDeviceID(device.getId());
            data.setDeviceName(device.getName());
            data.setDeviceModel(device.getModel());
            data = dataChain.process(data);
            // Only a returned sample with a positive time counts as real output; a null or the
            // sentinel itself is ignored.
            if (data != null && data.getTime() > 0) {
                // While batches are still pending, the flushed sample is discarded rather than
                // posted ahead of them.
                if (dataArrayQueue != null && !dataArrayQueue.isEmpty()) {
                    return;
                }
                int[] rwl = (int[]) data.getData(DataType.DataKey.rwl);
                data.putData(DataType.DataKey.rwl, convertRwl(rwl));
                // commitData rejects a sample whose time is not newer than the last posted time,
                // or any sample while the device is not ready. Only a posted sample is saved,
                // logged and returned to the pool.
                if (commitData(data)) {
                    List<SampleData> outputList = new ArrayList<>();
                    outputList.add(data);
                    saveToDatabase(outputList);
                    // The QRS stream state is reset after the final output.
                    QrsStream.reset(device.getId(), true);
                    LogUtils.i(true, true, true, TAG, LogInfo.LogType.Data, null, LogCommon.getPrefix(device) + ", onComplete: " + GSON.toJson(data));
                    LogUtils.d(TAG, LogCommon.getPrefix(device) + ", onFlashEmptyPost, " + data.getTime());
                    DataPools.recycle(data);
                }
            }
        }
    }

    @Subscribe
    public void onResumeFlashDataEvent(ResumeFlashEvent resumeFlashDataEvent) {
        if (!resumeFlashDataEvent.device.equals(device)) {
            return;
        }
        synchronized (syncLock) {
            // Resetting both times to -1 makes distinct accept the next sample as a first input,
            // and lets commitData post any sample with a time above -1.
            VivaLINKMMKV.defaultMMKV().putLong(distinctKey, -1);
            VivaLINKMMKV.defaultMMKV().putLong(outputDistinctKey, -1);
            QrsStream.reset(device.getId(), true);
            multipleQueue.clear();
        }
    }

    @Override
    public void start2(Device device, boolean baselineOpen) {
        // Builds a new chain with named stages for package loss, alignment, QRS, RR, RRI, FB,
        // activity, posture, ECG smoothing and temperature compensation, each created for flash
        // data.
        dataChain = new DataChain();
        dataChain.add("key_package_lost", new PackageLostStream(device, true))
                .add("align", new VitalSampleProcessor(device, true))
                .add("key_qrs", new QrsStream(device, true))
                .add("RR", new RrStream(device, true))
                .add("rri", new RriStream(device, true))
                .add("fb", new FbStream(device, true))
                .add("activityScore", new CalibratedActivityInterceptor(device, true))
                .add("activity", new ActivityInterceptor(device, true))
                .add("posture", new PostureStream(device, true))
                .add("ecgSmooth", new SmoothEcgProcessor(device, true, false))
                .add("temp_compensation", new TemperatureCompensator(device, true, deviceMaster))
                .build();
        dataChain.setBaselineOpen(baselineOpen);
        // Feeds the retained algorithm samples into the new chain before any event can reach this
        // handler; the chain's outputs are discarded.
        replayFlashQueue();
        // Registration comes last, so no handler here runs before the chain exists and the replay
        // has finished.
        EventBusHelper.register(this);
    }

    /**
     * Posts one sample if it is newer than the last posted time and the device is ready, then
     * records its time. Example: stored 5000, then a sample at 5000 is rejected and one at 5001 is
     * posted, leaving 5001 stored.
     */
    public final boolean commitData(SampleData data) {
        long preOutputDataTime = VivaLINKMMKV.defaultMMKV().getLong(outputDistinctKey, -1);
        if (distinctEnabled) {
            if (data.getTime() <= preOutputDataTime) {
                return false;
            }
        }
        // A disconnected device gets nothing posted, and the stored time stays unchanged, so the
        // sample can be posted later.
        if (!deviceMaster.isDeviceReady()){
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", deviceReady = " + deviceMaster.isDeviceReady() + ", device disconnected, dataTime = " + data.getTime());
            return false;
        }
        postData(device, new SampleData[]{data});
        // The filter is told about each posted sample after postData returns.
        filter.onDataPosted(data);
        VivaLINKMMKV.defaultMMKV().putLong(outputDistinctKey, data.getTime());
        return true;
    }

    /**
     * Appends raw samples to algorithmQueue and trims it after each add. An IOException is logged
     * and the remaining samples of that call are skipped.
     */
    public final void enqueueAlgorithmData(SampleData... dataArray) {
        try {
            if (dataArray != null && dataArray.length > 0) {
                for (SampleData data : dataArray) {
                    algorithmQueue.add(data);
                    while (algorithmQueue.size() > MAX_QUEUE_SIZE) {
                        algorithmQueue.remove(false);
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Without a device config or stream mode, every sample is converted. Mode None returns null,
     * so saveToDatabase stores nothing. FullDualMode keeps only flash-marked samples, and any
     * other mode converts them all.
     */
    public final VitalData[] convertToVitalData(List<SampleData> rawData) {
        if (deviceMaster.getDeviceConfig() == null || deviceMaster.getDeviceConfig().getDataStreamMode() == null) {
            return toVitalData(rawData);
        }
        if (deviceMaster.getDataStreamMode() == DataStreamMode.None) {
            return null;
        }
        if (deviceMaster.getDataStreamMode() != DataStreamMode.FullDualMode) {
            return toVitalData(rawData);
        }
        List<SampleData> list = new ArrayList<>();
        for (SampleData iVitalData : rawData) {
            if (iVitalData.isFlash()) {
                list.add(iVitalData);
            }
        }
        return toVitalData(list);
    }

    /**
     * Records the last element's time as the last input time, not the largest time. An empty list
     * leaves the stored value unchanged.
     */
    public final void saveOutputTime(List<SampleData> dataList) {
        if (!dataList.isEmpty()) {
            long time = dataList.get(dataList.size() - 1).getTime();
            VivaLINKMMKV.defaultMMKV().putLong(distinctKey, time);
        }
    }

    public final void saveToDatabase(List<SampleData> samples) {
        VitalData[] searchRefs = convertToVitalData(samples);
        // A null result from convertToVitalData means mode None, and nothing is written.
        if (searchRefs != null) {
            DatabaseManager.saveVitalData(searchRefs);
        }
    }

    /**
     * 闪存多通道数据
     */
    public void clearMultipleQueue() {
        multipleQueue.clear();
    }

    /**
     * Used as the worker thread's name.
     */
    public final String getQueueName() {
        return device.getId().replace("-", "") + "_flash";
    }

    /**
     * Replays the retained algorithm samples through the chain. peekAll does not remove them, so
     * the same samples stay available for later replays.
     */
    public final void replayFlashQueue() {
        if (algorithmQueue == null || algorithmQueue.isEmpty()) {
            return;
        }
        // QrsStream's last data is read before the replay, so the check below reflects the state
        // the replay started from.
        SampleData lastData = QrsStream.getLastData(device.getId(), true);
        List<SampleData> list = algorithmQueue.peekAll();
        LogUtils.d(LogCommon.getPrefix(device, this) + ", start replay flash queue, count = %d", list.size());
        for (SampleData data : list) {
            dataChain.process(data);
        }
        if (lastData == null) {
            QrsStream.reset(device.getId(), true);
        }
    }

    /**
     * True only when the device is ready and the stream mode is neither None nor UNRECOGNIZED. A
     * missing config gives a null mode, which still counts as processable.
     */
    public final boolean shouldProcessData() {
        if (!deviceMaster.isDeviceReady()) {
            return false;
        }
        DataStreamMode dataStreamMode = deviceMaster.getDeviceConfig() == null ? null : deviceMaster.getDeviceConfig().getDataStreamMode();
        if (DataStreamMode.UNRECOGNIZED == dataStreamMode || DataStreamMode.None == dataStreamMode) {
            return false;
        }
        return true;
    }

    /**
     * Condition.signal requires the lock to be held. It wakes one waiter, which rechecks its loop
     * condition.
     */
    public final void signalQueue() {
        queueLock.lock();
        try {
            queueCondition.signal();
        } finally {
            queueLock.unlock();
        }
    }

    /**
     * Stops only the chain; the queues, the worker thread and the event registration are left as
     * they are.
     */
    @Override
    public void stop() {
        dataChain.stop();
    }

    /**
     * Blocks the worker until a batch is queued or destroy clears thread. onDataComplete and
     * destroy call signalQueue to wake it.
     */
    public final void waitForData() {
        queueLock.lock();
        try {
            // The wait loops on emptiness, so a signal alone does not end it while the queue is
            // empty, unless the worker has been cleared. An interrupt is logged and the method returns.
            while (dataArrayQueue != null && dataArrayQueue.isEmpty() && thread != null) {
                queueCondition.await();
            }
        } catch (InterruptedException e) {
            LogUtils.e(LogCommon.getPrefix(device, this) + ", e = " + e);
        } finally {
            queueLock.unlock();
        }
    }

    /**
     * Filters one combined array by time against the last input time and returns the samples to
     * enqueue. It can tag a sample with timeDiff when it follows a gap.
     */
    public final List<SampleData> distinct(SampleData... dataArray) {
        long preInputDataTime = getLastInputTime();
        LogUtils.d(LogCommon.getPrefix(device, this) + ", flash_onComplete_distinct(" + dataArray.length + "): preInputDataTime = " + preInputDataTime + ", multiple = " + multiple);
        List<SampleData> list = new ArrayList<>();
        if (!distinctEnabled) {
            list.addAll(Arrays.asList(dataArray));
            return list;
        }
        for (SampleData data : dataArray) {
            long time = data.getTime();
            // Example: previous input at 8000 and a sample judged earlier at 5000.
            // nextDistinctTime becomes 7000, and samples from 5000 through 6999 are dropped by the
            // next check.
            if (DataHandler.isEarlierTime(multiple, preInputDataTime, time)) {
                nextDistinctTime = time + 2000;
            }
            if (nextDistinctTime > time) {
                continue;
            }
            // With no stored input time (-1 or 0), the sample is accepted as is. Its time then
            // becomes the reference for the rest of the array.
            if (preInputDataTime <= 0) {
                lastData = data;
                list.add(data);
            } else if (DataHandler.isEarlierTime(multiple, preInputDataTime, time)) {
                LogUtils.w(LogCommon.getPrefix(device, this) + ", an earlier timestamp: " + time + ", pre-cache time: " + preInputDataTime);
                continue;
            } else {
                // The first sample landing exactly on nextDistinctTime is tagged with a 2000 ms
                // timeDiff, and the QRS stream is reset.
                if (time == nextDistinctTime) {
                    data.putData(DataType.DataKey.timeDiff, 2000L);
                    QrsStream.reset(device.getId(), true);
                }
                // Example: last accepted recordTime 10000 and this time 12000, both lead-on. The
                // gap of 2000 exceeds 1025, so timeDiff is set to 2000.
                if (lastData != null && ((time - lastData.recordTime) > 1025L) && lastData.isLeadOn() && data.isLeadOn()) {
                    data.putData(DataType.DataKey.timeDiff, (time - lastData.recordTime));
                }
                lastData = data;
                list.add(data);
            }
            // Only accepted samples reach this line, so a dropped sample never becomes the
            // reference time.
            preInputDataTime = time;
        }
        return list;
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", onDestroy" + ".deviceReady = " + deviceMaster.isDeviceReady());
        // Clearing thread before signalling lets the woken worker leave waitForData, return from
        // processQueue and end its loop.
        thread = null;
        signalQueue();
        if (dataChain != null) {
            dataChain.stop();
            dataChain.destroy();
        }
        // Each queue is flushed before it is closed.
        if (algorithmQueue != null) {
            algorithmQueue.flush();
            algorithmQueue.close();
            algorithmQueue.gc();
        }
        if (dataArrayQueue != null) {
            dataArrayQueue.flush();
            dataArrayQueue.close();
            dataArrayQueue.gc();
        }
        if (multipleQueue != null) {
            multipleQueue.flush();
            multipleQueue.close();
            multipleQueue.gc();
        }
        // Unregistering last means events may still arrive while teardown runs. Each handler that
        // touches dataChain or the queues first takes syncLock.
        EventBusHelper.unregister(this);
    }

    @Override
    public void startWorker() {
        try {
            // A second call is ignored while a thread object is held.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The loop ends once the device is not ready or destroy has cleared
                            // thread. The field is not reset when the loop ends.
                            while (deviceMaster.isDeviceReady() && thread != null) {
                                FlashDataHandler.this.processQueue(dataChain, dataArrayQueue);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }, getQueueName());
                thread.start();
            }
        } catch (Exception e) {
            LogUtils.e("DataHandlerFlash", LogUtils.getStackTraceString(e));
        }
    }

    /**
     * Handles one batch per call: wait, check state, then under syncLock run the head batch
     * through the chain, post, save and remove it.
     */
    public void processQueue(DataChain dataChain, IArrayQueue<SampleData> queue) throws InterruptedException {
        waitForData();
        // Set to null by destroy, so nothing more is processed after a shutdown wake-up.
        if (thread == null) {
            return;
        }
        if (!shouldProcessData()) {
            // The deferred finish is still reported when processing is blocked, but only once the
            // queue is empty.
            if (shouldPostUploadFinish && queue.isEmpty()) {
                LogUtils.d(LogCommon.getPrefix(device, this) + ", shouldPostUploadFinishEvent is true but shouldProcessData is false, poster call onFlashUploadFinish");
                poster.onFlashUploadFinish(device);
                shouldPostUploadFinish = false;
            }
            return;
        }
        synchronized (syncLock) {
            long startTime = System.currentTimeMillis();
            // peek leaves the batch at the head; it is removed only after everything succeeds, so
            // any early return retries the same batch.
            SampleData[] dataArray = queue.peek();
            if (dataArray == null) {
                LogUtils.d(LogCommon.getPrefix(device, this) + ", queue.peek() = null");
                // The short sleep stops the worker loop from spinning while peek keeps returning
                // null.
                Thread.sleep(10);
                return;
            }
            if (dataArray.length <= 0) {
                // An empty batch is discarded so it cannot block the head of the queue.
                queue.remove(false);
                LogUtils.d(LogCommon.getPrefix(device, this) + ", queue.peek() = empty array");
                Thread.sleep(10);
                return;
            }
            long endPeekTime = System.currentTimeMillis();
            long preOutputDataTime = VivaLINKMMKV.defaultMMKV().getLong(outputDistinctKey, -1);
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", flash_handleData_peekAll(" + dataArray.length + "): preOutputDataTime = " + preOutputDataTime + ", queueSize = " + queue.size() + ", " + toLogString(Arrays.asList(dataArray)));
            List<SampleData> outputList = new ArrayList<>();
            for (SampleData data : dataArray) {
                // A disconnect in mid-batch aborts before anything is posted, leaving the whole
                // batch queued.
                if (!deviceMaster.isDeviceReady()){
                    LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", deviceReady = " + deviceMaster.isDeviceReady() + ", device disconnected, rawDataTime = " + data.getTime());
                    return;
                }
                if (isPreprocessEnabled()) {
                    data = preprocess(data);
                }
                if (null != data) {
                    int[] rwl = (int[]) data.getData(DataType.DataKey.rwl);
                    data.putData(DataType.DataKey.rwl, convertRwl(rwl));
                    outputList.add(data);
                }
            }
            long endProcessTime = System.currentTimeMillis();
            for (int i = 0; i < outputList.size(); i++) {
                SampleData data = outputList.get(i);
                // A rejected duplicate time is skipped and the batch goes on; a rejection because
                // the device is not ready stops before saving and removal.
                if (!commitData(data) && !deviceMaster.isDeviceReady()) {
                    return;
                }
            }
            long endPostTime = System.currentTimeMillis();
            saveToDatabase(outputList);
            long endSaveTime = System.currentTimeMillis();
            // The peeked array, not outputList, goes to the algorithm queue.
            enqueueAlgorithmData(dataArray);
            long endEnqueueTime = System.currentTimeMillis();
            queue.remove(false);
            // Samples go back to the pool only after posting and saving are done with them.
            DataPools.recycle(outputList);
            long endRemoveTime = System.currentTimeMillis();
            // Reports the number of batches still pending after this removal.
            poster.onFrameDataStatusChange(device, queue.size());
            if (shouldPostUploadFinish && queue.isEmpty()) {
                LogUtils.d(LogCommon.getPrefix(device, this) + ", shouldPostUploadFinishEvent is true and queue data fully processed, poster call onFlashUploadFinish");
                poster.onFlashUploadFinish(device);
                shouldPostUploadFinish = false;
            }
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", flash_handleData(" + outputList.size() + "): " + toLogString(outputList));
            LogUtils.d(TAG,
                    LogCommon.getPrefix(device, this) +
                            ", flash_handleDataTime>>> total:" + (endRemoveTime - startTime) +
                            ", peek:" + (endPeekTime - startTime) +
                            ", process:" + (endProcessTime - endPeekTime) +
                            ", post:" + (endPostTime - endProcessTime) +
                            ", saveToDB:" + (endSaveTime - endPostTime) +
                            ", enqueue:" + (endEnqueueTime - endSaveTime) +
                            ", remove:" + (endRemoveTime - endEnqueueTime) +
                            ", size = " + outputList.size());
        }
    }

    @Override
    public long getLastInputTime() {
        // Last time recorded by saveOutputTime, or -1 after a resume or if never set.
        return VivaLINKMMKV.defaultMMKV().getLong(distinctKey, -1);
    }

    /**
     * 通用消息管道逻辑
     */
    @Override
    public boolean onDataComplete(SampleData... dataArray) {
        long startTime = System.currentTimeMillis();
        // combine returns nothing until multipleQueue holds a full multiple. Returning true then
        // tells the caller the input was accepted and is waiting.
        dataArray = combine(device, multiple, multipleQueue, dataArray);
        if (dataArray == null || dataArray.length == 0) {
            LogUtils.d(TAG, "waiting for full multiple(" + multiple + ") queue(flash) size: " + multipleQueue.size());
            return true;
        }
        long endCombineTime = System.currentTimeMillis();
        List<SampleData> inputList = distinct(dataArray);
        long endDistinctTime = System.currentTimeMillis();
        try {
            // The whole filtered list is added as one batch. The input time is saved only if the
            // add succeeds, so a failed add is not treated as seen.
            dataArrayQueue.add(SampleData.class, inputList);
            saveOutputTime(inputList);
        } catch (Exception e) {
            LogUtils.e(true, e);
            return false;
        }
        long endEnqueueTime = System.currentTimeMillis();
        LogUtils.d(false, LogCommon.getPrefix(device, this) + ", flash_onComplete_enqueue(" + inputList.size() + "): " + toLogString(inputList));
        LogUtils.d(false, TAG, LogCommon.getPrefix(device, this) + ", flash_onComplete>>> total:" + (endEnqueueTime - startTime) + ", combine:" + (endCombineTime - startTime) + ", distinct:" + (endDistinctTime - endCombineTime) + ", enqueue:" + (endEnqueueTime - endDistinctTime) + ", size = " + inputList.size());
        // Wakes the worker blocked in waitForData.
        signalQueue();
        return true;
    }

    @Override
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    @Override
    public SampleData preprocess(SampleData data) {
        // Copies the sample's time into the time data key when that key is empty. A sample with no
        // time at all is logged and dropped (null).
        if (data.getData(DataType.DataKey.time) == null) {
            if (data.getTime() == null) {
                LogUtils.e(LogCommon.getPrefix(device, this) + ", error data, no timestamp: " + data.toString());
                return null;
            }
            data.putData(DataType.DataKey.time, data.getTime());
        }
        return dataChain.process(data);
    }

    @Override
    public void setProfile(Profile profile) {
        this.profile = profile;
        // Forwards the profile to the chain, which must already exist.
        dataChain.setProfile(profile);
    }
}

/*
 * Buffers real-time sample batches in queues opened by database name and processes them on one
 * worker thread. add groups incoming samples by the current multiple, appends the batch to
 * rtsQueue, stores the newest input time and wakes the worker. The worker, started by resume,
 * waits on dataReady, runs each sample through the DataChain built in start3 and posts only
 * samples newer than the stored output time. It then saves them, keeps recent samples for replay
 * and only then removes the batch. Both times are persisted per device, so posting continues after
 * a restart without repeats, and a resume-flash event resets them.
 */
package com.brirotro.sdk.datapipeline;

import com.brirotro.sdk.activity.ActivityInterceptor;
import com.brirotro.sdk.activity.CalibratedActivityInterceptor;
import com.brirotro.sdk.align.AlignStream;
import com.brirotro.sdk.chain.DataChain;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.data.stream.packagelost.PackageLostStream;
import com.brirotro.sdk.data.stream.posture.PostureStream;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.dispatch.DataPoster;
import com.brirotro.sdk.ecg.SmoothEcgProcessor;
import com.brirotro.sdk.filter.FlashDataFilter;
import com.brirotro.sdk.flash.FlashEvents.ResumeFlashEvent;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.open.queue.FBS_SampleDataArrayQueue;
import com.brirotro.sdk.open.queue.FBS_SampleDataQueue;
import com.brirotro.sdk.open.queue.IArrayQueue;
import com.brirotro.sdk.open.queue.IQueue;
import com.brirotro.sdk.qrs.QrsStream;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.rr.RrStream;
import com.brirotro.sdk.rri.FbStream;
import com.brirotro.sdk.rri.RriStream;
import com.brirotro.sdk.temperature.TemperatureCompensator;
import com.brirotro.sdk.upload.RtsUploader;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class RtsDataHandler extends DataHandler {

    public static final String TAG = "DataHandlerRTS";

    public static final int MAX_QUEUE_SIZE = 10;
    /**
     * Passed to collectMultiple on every add; volatile so a value set on one thread is seen by an
     * add on another.
     */
    public volatile int multiple = 1;
    public DataChain dataChain;
    public IQueue<SampleData> algorithmQueue;
    public IArrayQueue<SampleData> rtsQueue;
    /**
     * Persisted keys for the last input time and last posted time; colons are stripped from the
     * device id, e.g. id AA:BB gives input_distinct_key_AABBfalse.
     */
    public String inputKey;
    public String outputKey;

    public Device device;
    public EcgDeviceMaster deviceMaster;
    public Thread thread;
    public final ReentrantLock lock;
    public final Condition dataReady;
    public DataPoster poster;
    public FlashDataFilter dataFilter;
    public Profile profile;
    public IQueue<SampleData> multipleQueue;

    public RtsDataHandler(EcgDeviceMaster deviceMaster, Device device, DataPoster poster) {
        this.device = device;
        this.deviceMaster = deviceMaster;
        // A fair lock whose only condition, dataReady, links add and release to the waiting
        // worker.
        lock = new ReentrantLock(true);
        dataReady = lock.newCondition();
        this.poster = poster;
        this.dataFilter = new FlashDataFilter(device, poster);
        String dbName = getQueueDbName(device);
        algorithmQueue = new FBS_SampleDataQueue(dbName, "RTS_AlgorithmDataQueue");
        rtsQueue = new FBS_SampleDataArrayQueue(dbName, "RTS_DataQueue");
        multipleQueue = new FBS_SampleDataQueue(dbName, "RTS_MultipleDataQueue");

        inputKey = "input_distinct_key_" + device.getId().replace(":", "") + false;
        outputKey = "output_distinct_key_" + device.getId().replace(":", "") + false;

    }

    /**
     * Each sample is stored as its own one-element entry and the queue is trimmed after every add,
     * so it holds at most MAX_QUEUE_SIZE afterwards: with 10 stored and 3 new samples, each add is
     * followed by one removal. An IOException stops the rest of the batch.
     */
    private void enqueueAlgorithm(SampleData... sampleData) {
        try {
            if (sampleData != null && sampleData.length > 0) {
                for (SampleData data : sampleData) {
                    algorithmQueue.add(new SampleData[]{data});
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
     * Chooses what is saved: no config or no mode saves every sample, mode None saves nothing,
     * FullDualMode saves only flash samples, and any other mode saves all. E.g. 5 samples with 2
     * flash samples in FullDualMode give 2 records.
     */
    private VitalData[] toVitalData(List<SampleData> dataList) {
        // check DataStreamConfig
        if (deviceMaster.getDataStreamConfig() == null || deviceMaster.getDataStreamConfig().getDataStreamMode() == null) {
            return toVitalDataArray(dataList);
        } else {
            if (deviceMaster.getDataStreamMode() == DataStreamMode.None) {
                return null;
            } else if (deviceMaster.getDataStreamMode() == DataStreamMode.FullDualMode) {
                List<SampleData> roiList = new ArrayList<>();
                for (SampleData rawDataItem : dataList) {
                    if (rawDataItem.isFlash()) {
                        roiList.add(rawDataItem);
                    }
                }
                return toVitalDataArray(roiList);
            } else {
                return toVitalDataArray(dataList);
            }
        }
    }

    private void saveToDb(List<SampleData> ret) {
        VitalData[] vitalData = toVitalData(ret);
        // A null result, from mode None, skips the database write.
        if (vitalData != null) {
            DatabaseManager.saveVitalData(vitalData);
        }
    }

    private void awaitRtsData() {
        final ReentrantLock lock = this.lock;
        try {
            lock.lockInterruptibly();
            try {
                // Loops rather than waiting once, so a wake-up with the queue still empty waits
                // again; a null queue never blocks.
                while (rtsQueue != null && rtsQueue.isEmpty()) {
                    dataReady.await();
                }
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException e) {
            LogUtils.e(LogCommon.getPrefix(device, this) + ", e = " + e);
            // Restores the interrupt flag so the worker loop's isInterrupted check ends the
            // thread.
            Thread.currentThread().interrupt();
        }
    }

    private String getQueueName() {
        // Used as the worker thread's name; dashes are stripped from the id.
        return device.getId().replace("-", "") + "_rts";
    }

    /**
     * Runs the retained samples through the newly built chain so its streams start from recent
     * data; the results are not posted, saved or uploaded.
     */
    private void replayQueue() {
        if (algorithmQueue != null && !algorithmQueue.isEmpty()) {
            // Captured before replay: if no last QRS value existed, the one left by the replay is
            // cleared afterwards.
            SampleData qrsData = QrsStream.getLastData(device.getId(), false);
            List<SampleData> algorithmData = algorithmQueue.peekAll();

            LogUtils.d(LogCommon.getPrefix(device, this) + ", start replay rts queue, count = %d" + algorithmData.size());
            for (SampleData data : algorithmData) {
                dataChain.process(data);
            }

            if (qrsData == null) {
                QrsStream.clearLastData(device.getId(), false);
            }
        }
    }

    private void signalReady() {
        final ReentrantLock lock = this.lock;
        try {
            lock.lockInterruptibly();
            try {
                dataReady.signalAll();
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException e) {
            LogUtils.e(LogCommon.getPrefix(device, this) + ", e = " + e);
        }
    }

    @Subscribe
    public void onBaselineOpenChange(ReceiveDataParser_VV330.BaselineOpen msg) {
        // Events are shared across devices, so only those for this device apply; before start3
        // there is no chain and the event has no effect.
        if (!msg.device.equals(device)) {
            return;
        }
        if (dataChain != null) {
            dataChain.setBaselineOpen(msg.baselineOpen);
        }
    }

    @Subscribe
    public void onResumeFlashDataEvent(ResumeFlashEvent event) {
        if (!event.device.equals(device)) {
            return;
        }
        // Resetting both offsets to -1 makes getOffset report no input and lets every later sample
        // with a time above -1 be posted again; the partly filled multiple buffer is discarded as
        // well.
        VivaLINKMMKV.defaultMMKV().putLong(inputKey, -1L);
        VivaLINKMMKV.defaultMMKV().putLong(outputKey, -1L);

        QrsStream.clearLastData(device.getId(), false);

        multipleQueue.clear();
    }

    @Override
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * Stores the time of the batch's last element, not its largest time; an empty batch leaves the
     * offset unchanged.
     */
    public final void saveOffset(SampleData... dataArray) {
        if (dataArray.length > 0) {
            long inputDataTime = dataArray[dataArray.length - 1].getTime();
            VivaLINKMMKV.defaultMMKV().putLong(inputKey, inputDataTime);
        }
    }

    @Override
    public void start3(Device device, boolean baselineOpen) {
        dataChain = new DataChain();
        dataChain
                .addStream("key_package_lost", new PackageLostStream(device, false))
                .addStream("align", new AlignStream(device, false))
                .addStream("key_qrs", new QrsStream(device, false))
                .addStream("RR", new RrStream(device, false))
                .addStream("rri", new RriStream(device, false))
                .addStream("fb", new FbStream(device, false))

                .addStream("activityScore", new CalibratedActivityInterceptor(device, false))
                .addStream("activity", new ActivityInterceptor(device, false))
                .addStream("posture", new PostureStream(device, false))
                .addStream("ecgSmooth", new SmoothEcgProcessor(device, false, false))
                .addStream("temp_compensation", new TemperatureCompensator(device, false, deviceMaster))
                .build();
        // The baseline flag is set before replay so replayed samples are processed with it.
        dataChain.setBaselineOpen(baselineOpen);

        replayQueue();

        // Registering last means baseline and resume-flash events are received only once the chain
        // exists.
        EventBusHelper.register(this);
    }


    /**
     * Synchronized with resume so a worker cannot be started while resources are being closed. The
     * interrupt wakes a worker blocked in awaitRtsData, which then leaves its loop; signalAll also
     * wakes any other waiter.
     */
    @Override
    public synchronized void release() {
        EventBusHelper.unregister(this);
        if (thread != null) {
            thread.interrupt();
        }
        signalReady();
        if (dataChain != null) {
            dataChain.pause();
            dataChain.release();
        }
        if (algorithmQueue != null) {
            algorithmQueue.gc();
            algorithmQueue.close();
        }
        if (rtsQueue != null) {
            rtsQueue.gc();
            rtsQueue.close();
        }
        if (multipleQueue != null) {
            multipleQueue.gc();
            multipleQueue.close();
        }

        // Clearing the field lets a later resume create a new worker.
        thread = null;
    }

    @Override
    public void pause() {
        // Only the chain is paused; the worker keeps taking batches from rtsQueue.
        if (dataChain != null) {
            dataChain.pause();
        }
    }

    @Override
    public synchronized void resume() {
        try {
            // At most one worker per handler; once its loop ends because the device is not ready,
            // the field stays set and no new worker starts until release clears it.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (deviceMaster.isDeviceReady() && !Thread.currentThread().isInterrupted()) {
                            processQueue(dataChain, rtsQueue);
                        }
                    }
                }, getQueueName());
                thread.start();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, LogUtils.getStackTraceString(e));
        }
    }

    /**
     * One pass over the head batch of rtsQueue; apart from the empty-array case, every early
     * return leaves that batch queued, so it is taken again on a later pass.
     */
    public void processQueue(DataChain algorithmDataChain, IArrayQueue<SampleData> queue) {
        awaitRtsData();
        // If the device is not connected, end the blocking directly
        if (!deviceMaster.isDeviceReady() || Thread.currentThread().isInterrupted()) {
            return;
        }

        // Skip when no data stream mode is active
        DataStreamMode dataStreamMode = deviceMaster.getDataStreamConfig() == null ? null : deviceMaster.getDataStreamConfig().getDataStreamMode();
        // A missing config gives a null mode, which matches neither value, so processing
        // continues.
        if (DataStreamMode.UNRECOGNIZED == dataStreamMode || DataStreamMode.None == dataStreamMode) {
            return;
        }

        long processTimeStart = System.currentTimeMillis();
        SampleData[] rtsDataArray = rtsQueue.peek();
        if (rtsDataArray == null) {
            LogUtils.d(true, LogCommon.getPrefix(device, this) + ", rtsQueue.peek() = null");
            return;
        }

        // An empty batch is removed so it cannot stall the queue.
        if (rtsDataArray.length <= 0) {
            rtsQueue.remove(false);
            LogUtils.d(true, LogCommon.getPrefix(device, this) + ", rtsQueue.peek() = empty array");
            return;
        }

        // Last posted sample time, or -1 when nothing has been posted since the last reset.
        long outputOffset = VivaLINKMMKV.defaultMMKV().getLong(outputKey, -1);

        List<SampleData> ret = new ArrayList<>();

        for (SampleData rtsData : rtsDataArray) {

            if (!deviceMaster.isDeviceReady()) {

                LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", deviceReady = " + deviceMaster.isDeviceReady() + ", device disconnected, rts.rawDataTime = " + rtsData.getTime());

                return;
            }
            // With the algorithm on, each sample goes through the chain; one without a timestamp
            // comes back null and is left out of ret.
            if (isUseAlgorithm()) {
                rtsData = fixData(rtsData);
            }
            if (rtsData != null) {
                // The rwl entry is replaced with its parsed form before the sample is collected.
                rtsData.putData(DataType.DataKey.rwl, parseRwl((int[]) rtsData.getData(DataType.DataKey.rwl)));
                ret.add(rtsData);
            }
        }
        long processTimeEnd = System.currentTimeMillis();


        // Post only data newer than the last posted timestamp
        for (SampleData rts : ret) {
            // Example: with outputOffset 1000 and sample times 990, 1000 and 1010, only 1010 is
            // posted and the offset becomes 1010, so a batch taken again after a disconnect does
            // not post twice.
            if (rts.getTime() > outputOffset) {

                if (!deviceMaster.isDeviceReady()) {
                    LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", deviceReady = " + deviceMaster.isDeviceReady() + ", device disconnected, rts.dataTime = " + rts.getTime());
                    return;
                }

                post(device, new SampleData[]{rts});

                dataFilter.filter(rts);

                outputOffset = rts.getTime();
                // Persisted after each posted sample rather than once per batch, so a return on
                // disconnect keeps what was already posted.
                VivaLINKMMKV.defaultMMKV().putLong(outputKey, rts.getTime());
            }
        }


        long postEnd = System.currentTimeMillis();
        // Every processed sample is saved, including those skipped for posting by the offset.
        saveToDb(ret);
        long saveToDBEnd = System.currentTimeMillis();
        // The array as peeked from rtsQueue, not the processed samples in ret, is kept for replay.
        enqueueAlgorithm(rtsDataArray);
        long enqueueAlgorithmEnd = System.currentTimeMillis();
        // The batch leaves the queue only after posting, saving and enqueueing have finished.
        queue.remove(false);
        long removeEnd = System.currentTimeMillis();

        LogUtils.i(true, true, true, TAG, LogInfo.LogType.Frame, null, LogCommon.getPrefix(device) + ", onComplete: " + GSON.toJson(ret));
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", rts_handleData(" + ret.size() + "): " + toLogString(ret));
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", rts_handleDataTime>>> " +
                "total:" + (removeEnd - processTimeStart) +
                ", process:" + (processTimeEnd - processTimeStart) +
                ", post:" + (postEnd - processTimeEnd) +
                ", saveToDB:" + (saveToDBEnd - postEnd) +
                ", enqueue:" + (enqueueAlgorithmEnd - saveToDBEnd) +
                ", remove:" + (removeEnd - enqueueAlgorithmEnd) +
                ", size = " + ret.size());
        // Upload is queued for every processed sample, posted or not.
        for (SampleData rts : ret) {
            RtsUploader.getInstance().enqueue(rts);
        }

    }

    @Override
    public long getOffset() {
        // Returns -1 when no input time has been stored or after a resume-flash reset.
        return VivaLINKMMKV.defaultMMKV().getLong(inputKey, -1);
    }

    @Override
    public boolean add(SampleData... datas) {
        long start = System.currentTimeMillis();
        // collectMultiple may hold samples back in multipleQueue; a null or empty result means it
        // is still waiting, and that counts as success.
        datas = collectMultiple(device, multiple, multipleQueue, datas);
        if (datas != null && datas.length != 0) {
            try {
                rtsQueue.add(datas);
                saveOffset(datas);
            } catch (IOException e) {
                // A failed write returns false without updating the input offset or waking the
                // worker.
                e.printStackTrace();
                LogUtils.e(true, e);
                return false;
            }
        } else {
            LogUtils.d(TAG, "waiting for full multiple(" + multiple + ") queue(rts) size: " + multipleQueue.size());
            return true;
        }

        long end = System.currentTimeMillis();

        // The worker is woken only after the batch and its offset are stored.
        signalReady();
        return true;
    }

    @Override
    public SampleData fixData(SampleData data) {
        // Samples without a time entry are dropped with an error log; others go through the chain,
        // whose result replaces the sample.
        Long time = (Long) data.getData(DataType.DataKey.time);
        if (time == null) {
            LogUtils.e(LogCommon.getPrefix(device, this) + ", error data, no timestamp: " + data.toString());
            return null;
        }
        return dataChain.process(data);
    }

    @Override
    public void setProfile(Profile profile) {
        // Needs start3 first, since the chain is used without a null check.
        this.profile = profile;
        dataChain.setProfile(profile);
    }

}

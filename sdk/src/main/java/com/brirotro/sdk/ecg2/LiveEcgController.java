/*
 * Paces live ECG packets onto an RTSEcgView. onEcgData learns the packet interval from the time
 * gap between two packets. It then turns each later packet's samples, or the denoised samples from
 * BaseLineRemover when denoise is set, into timestamped EcgPoints and queues them. A HandlerThread
 * runs drawTask, which takes at most one point per run and reposts itself after pollDelayMs, a
 * delay that each packet retunes from the queue's backlog. Drawing begins only once the interval
 * is known, and stop halts the loop and frees the thread, remover and view.
 */
package com.brirotro.sdk.ecg2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.IVitalData;
import com.brirotro.sdk.open.BaseLineRemover;
import com.brirotro.sdk.widget.RTSEcgView;

import java.util.concurrent.LinkedBlockingQueue;

public class LiveEcgController implements Handler.Callback {
    public static final String TAG = "LiveEcgScreen";

    public Context appContext;

    public Device device;

    public RTSEcgView ecgView;

    public boolean active = false;

    public BaseLineRemover baseLineRemover;
    // 两个包之间的距离
    public float packetIntervalMs;
    // 两个点之间的距离
    public float pointSpacingMs;
    public int samplesPerPacket;
    // 打点时间
    public float pollDelayMs;

    // 画笔颜色
    public int color;

    // 用于数据同步
    public LinkedBlockingQueue<EcgPoint> pointQueue;

    public HandlerThread handlerThread;
    public Handler handler;
    public Runnable drawTask;

    public SampleData lastSample;

    public boolean denoise;

    public LiveEcgController(Context appContext, Device device, RTSEcgView ecgView) {
        // Only the application context is kept, so a short-lived context passed in is not
        // retained.
        this.appContext = appContext.getApplicationContext();
        this.device = device;
        this.ecgView = ecgView;
        this.ecgView.setSampleRate(DeviceInfoUtils.getEcgSamplingFrequency(device));
        baseLineRemover = new BaseLineRemover(device, new BaseLineRemover.Listener() {
            @Override
            public void onDataPop(Device device, SampleData data) {

            }
        });
        pointQueue = new LinkedBlockingQueue<>();

        // The thread starts here, but drawTask is not posted until onEcgData learns the packet
        // interval.
        startDrawThread();

        color = Color.parseColor("#000000");
    }

    public void setDrawDirection(int direction) {
        this.ecgView.setDrawDirection(direction);
    }

    public void setGain(int gain) {
        this.ecgView.switchGain(gain);
    }

    public final void startDrawThread() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        drawTask = new Runnable() {

            @Override
            public void run() {
                // poll does not block, so an empty queue just skips a run. The next run waits
                // pollDelayMs floored and at least 1 ms, so 9.2 becomes 9.
                EcgPoint point = pointQueue.poll();
                if (point != null) {
                    ecgView.appendPoint(point);
                }
                // 控制画
                handler.postDelayed(drawTask, (long) Math.max(Math.floor(pollDelayMs), 1));
            }
        };
    }

    public void setDrawStandard(boolean drawStandard) {
        ecgView.setDrawStandard(drawStandard);
    }

    public void onEcgData(SampleData data) {
        int[] ecgs = data.getECG();
        // 检测数据时间戳，如果和上一个包的时间相差不小于2秒，就作为新的参考包
        if (lastSample == null || lastSample.getECG() == null || lastSample.getECG().length <= 0 || ecgs == null || ecgs.length <= 0 || Math.abs(lastSample.getTime() - data.getTime()) >= 2000) {
            // A packet with no usable predecessor, an empty packet, or one 2 s or more from the
            // last becomes the new reference, and none of its samples are queued.
            lastSample = data;
        } else {
            // 根据两个包的时间差来计算包间隔
            if (packetIntervalMs <= 0) {
                // The interval is learned only once. A 25-sample previous packet 250 ms earlier
                // gives 10 ms point spacing and a delay of (250 - 20) / 25 = 9.2 ms. A gap of 0 or
                // less learns nothing.
                long dur = (data.getTime() - lastSample.getTime());
                if (0 < dur && dur < 2000) {
                    samplesPerPacket = lastSample.getECG().length;
                    // 平均每个点的间隔
                    pointSpacingMs = dur / (1.0f * samplesPerPacket);
                    // 把段包间隔和个数告诉 view
                    ecgView.setPacketTiming(samplesPerPacket, (int) dur);
                    // 计算每次 post 打点任务的延时
                    pollDelayMs = (dur - 20) / (1.0f * samplesPerPacket);
                    packetIntervalMs = dur;
                    handler.post(drawTask);
                }
            }

            // 丢包策略
            if (pointQueue.size() > ecgs.length * 300) {
                // 300 包之外，清空所有积压点
                pointQueue.clear();
                // After clearing, the pace returns to the normal 980 ms per packet. With 25-sample
                // packets the limit is 7,500 points and the delay is 39.2 ms.
                pollDelayMs = 980 / (1.0f * samplesPerPacket);
            } else if (pointQueue.size() > ecgs.length * 180) {
                // 180 包到 300 包之间，当前包500ms 绘制完毕，backlog 包快速补
                pollDelayMs = 500 / (1.0f * samplesPerPacket);
            } else if (pointQueue.size() > ecgs.length * 100) {
                // 100 包到 180 包之间，当前包800ms 绘制完毕，backlog 包快速补
                pollDelayMs = 800 / (1.0f * samplesPerPacket);
            } else if (pointQueue.size() > ecgs.length * 10) {
                // 10 包到 100 包之间，当前包900ms 绘制完毕，backlog 包快速补
                pollDelayMs = 900 / (1.0f * samplesPerPacket);
            } else {
                // 如果当前没有积压包，绘制原速
                pollDelayMs = 980 / (1.0f * samplesPerPacket);
            }

            // Without a learned interval the packet is dropped and lastSample is kept, so the next
            // packet is timed against the older reference.
            if (packetIntervalMs <= 0) {
                return;
            }

            //去基线并打点
            long baseTs = data.getTime();
            // The remover sees every timed packet even when denoise is off. Its denoiseEcg array
            // replaces the raw samples only when denoise is on and the array is present.
            IVitalData result = baseLineRemover.handle(data);
            if (denoise && result != null && result.getData(DataType.DataKey.denoiseEcg) != null) {
                int[] denoiseSamples = (int[]) result.getData(DataType.DataKey.denoiseEcg);
                for (int i = 0; i < denoiseSamples.length; i++) {
                    EcgPoint range = new EcgPoint();
                    // Points are spaced evenly from the packet time and scaled by magnification.
                    // With time 1000, spacing 10 and magnification 100, sample 3 of value 500
                    // becomes a point at 1030 ms with voltage 5.0.
                    range.timestamp = (long) (baseTs * 1.0 + i * pointSpacingMs);
                    range.voltage = denoiseSamples[i] / (1.0f * data.getMagnification());
                    range.color = color;
                    pointQueue.add(range);
                }
            } else {
                for (int i = 0; i < ecgs.length; i++) {
                    EcgPoint range = new EcgPoint();
                    range.timestamp = (long) (baseTs * 1.0 + i * pointSpacingMs);
                    range.voltage = ecgs[i] / (1.0f * data.getMagnification());
                    range.color = color;
                    pointQueue.add(range);
                }
            }
            lastSample = data;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return false;
        }
    }

    public void setRevert(boolean revert) {
        this.ecgView.revert(revert);
    }

    public void stopDrawing() {
        // Removing every pending post ends the draw loop, but the thread keeps running until
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        stopDrawing();
        destroy();
    }

    public void setWaveVisible(boolean visible) {
        this.ecgView.setWaveVisible(visible);
    }

    public void setDenoise(boolean denoise) {
        this.denoise = denoise;
    }

    public void destroy() {
        handlerThread.quit();
        baseLineRemover.destroy();
        ecgView.destroy();
    }
}

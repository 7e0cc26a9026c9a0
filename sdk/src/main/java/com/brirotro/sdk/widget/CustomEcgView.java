/*
 * Turns ECG sample packets arriving on the event bus into a sweeping waveform. update() converts
 * each packet for the set-up device into timestamped EcgPoints on pendingPoints. drainTask,
 * running on its own HandlerThread, moves one point at a time into the circular points buffer
 * through addPoint and requests a redraw. The pacing delay is measured from the first two usable
 * packets and retuned on every packet from the queue backlog. drawWaveform joins neighbouring
 * points but leaves a blank gap of sampleSpan points beside the write cursor currentIndex, in
 * either direction. setup(Device) must run before packets arrive or destroy() is called, since it
 * creates the queue, filter and thread they use.
 */
package com.brirotro.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;

import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.DensityUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.ecg2.EcgPoint;
import com.brirotro.sdk.filter.FlashDataFilter;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.IVitalData;
import com.brirotro.sdk.open.BaseLineRemover;
import com.brirotro.sdk.utils.DateFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.time.DateFormatUtils;

public class CustomEcgView extends AbsEcgView implements Handler.Callback {

    //正向 原始绘制方向
    public static final int DIRECTION_FORWARD = 0x001;

    //后向 反方向
    public static final int DIRECTION_BACKWARD = 0x002;

    /**
     * Read by addPoint, drawWaveform and drawGrid; forward fills from the left edge, backward
     * grows the trace leftward from the right edge.
     */
    public int drawDirection = DIRECTION_FORWARD;

    /**
     * Formats paper speed with one decimal and a dot separator whatever the device locale, e.g. 25
     * becomes "25.0".
     */
    public static DecimalFormat valueFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));

    public boolean ready = false;

    public static final String handlerThreadName = "LiveEcgScreen";
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Milliseconds between the first two usable packets; it stays 0 until measured, and update()
     * treats a non-positive value as the cue to measure and to start drainTask.
     */
    public float packetInterval;
    /**
     * Milliseconds between consecutive points inside one packet, used to spread the point
     * timestamps.
     */
    public float sampleInterval;
    /**
     * Milliseconds drainTask waits between points; update() resets it on every packet from the
     * backlog size.
     */
    public float postDelay;

    // points waiting to be drained onto the view by drainTask
    public LinkedBlockingQueue<EcgPoint> pendingPoints;

    public Runnable drainTask;
    public Device device;
    public BaseLineRemover baseLineRemover;
    /**
     * Previous packet from the same device, the reference for the timing measurement and the 2000
     * ms continuity check.
     */
    public SampleData lastSample;

    /**
     * Always the last valid index of points, refreshed at the end of each addPoint.
     */
    public int lastIndex = 0;
    /**
     * Slot of the newest point; once the buffer is full it advances (forward) or steps back
     * (backward) with wraparound.
     */
    public int currentIndex = 0;
    public int sampleSpan; // points left blank ahead of currentIndex
    public int highlightColor;
    public int sampleRate;
    public Paint circlePaint;

    public CustomEcgView(Context context) {
        this(context, null);
    }

    public CustomEcgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEcgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        highlightColor = getContext().getResources().getColor(android.R.color.holo_red_dark);
        // Paint for the cursor dot drawn by drawWaveform when showDots is on, filled and stroked
        // in the highlight red.
        circlePaint = createPaint(highlightColor, DensityUtils.dip2px(getContext(), circleRadiusDp));
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //默认是关闭的
        showGrid = false;
        showDots = false;
        showHighlight = false;
        showTimeLabel = false;
    }

    public void setDrawDirection(int direction) {
        this.drawDirection = direction;
    }

    public void setup(Device device) {
        this.device = device;

        setSampleRate(DeviceInfoUtils.getEcgSamplingFrequency(device));
        pendingPoints = new LinkedBlockingQueue<>();
        // The listener does nothing; update() takes the filter's output from the return value of
        // handle() instead.
        baseLineRemover = new BaseLineRemover(device, new BaseLineRemover.Listener() {
            @Override
            public void onDataPop(Device device, SampleData data) {

            }
        });
        EventBusHelper.register(this);
        handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        // The handler runs on the background looper, so drainTask and its addPoint calls execute
        // off the UI thread.
        handler = new Handler(handlerThread.getLooper(), this);
        drainTask = new Runnable() {
            @Override
            public void run() {

                // Moves at most one point per run and always reschedules itself, so the loop keeps
                // running until clearPendingCallbacks removes it.
                EcgPoint point = pendingPoints.poll();
                if (point != null) {
                    pushPoint(point);
                }

                // The delay is floored and held at least 1 ms: a postDelay of 3.92 waits 3 ms, and
                // anything below 2 waits 1 ms, so the task never reposts with zero delay.
                handler.postDelayed(drainTask, (long) Math.max(Math.floor(postDelay), 1));
            }
        };
    }

    public void pushPoint(EcgPoint point) {
        addPoint(point, true);
    }

    /**
     * Declines every message; the handler is only used to run posted runnables such as drainTask.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 清理上次保存的滤波器
     */
    public void releaseResources() {
        // destroy() calls this last, after the drain loop has been removed and the thread told to
        // quit.
        baseLineRemover.destroy();
        releaseBuffers();
    }

    public void clearPendingCallbacks() {
        // A null token removes every pending runnable and message, including the self-reposting
        // drainTask.
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        // Unregistering first stops new packets; drainTask is removed before the looper quits, and
        // the filter and buffers are freed last.
        EventBusHelper.unregister(this);
        clearPendingCallbacks();
        handlerThread.quit();
        releaseResources();
    }

    @Override
    public String getMartText() {
        // E.g. amplitudeScale 10, paperSpeed 25 and sampleRate 250 give "10mm/mV  25.0mm/S
        // 250HZ"; once timing is measured sampleRate is a packet's point count.
        return amplitudeScale + "mm/mV" +
                "  " + valueFormat.format(paperSpeed) + "mm/S" +
                "  " + sampleRate + "HZ";
    }

    @Override
    public void revert(boolean revert) {
        super.revert(revert);
    }

    @Override
    public void switchGain(int gain) {
        // Only gains 5, 10 and 20 reach the base class; any other value is ignored without error.
        if (gain != 5 && gain != 10 && gain != 20) return;
        super.switchGain(gain);
    }

    @Subscribe
    public void update(FlashDataFilter.SampleEvent data) {
        // Packets from other devices are dropped. Points are produced only when this and the
        // previous packet both carry ECG data and their times are under 2000 ms apart.
        Device d = this.device;
        if (d != null && data.device.equals(d)) {
            SampleData sample = data.sample;

            int[] rawData = sample.getECG();

            if (lastSample != null && lastSample.getECG() != null && lastSample.getECG().length > 0
                    && rawData != null && rawData.length > 0
                    && Math.abs(lastSample.time - sample.time) < 2000) {
                //计算心电采样点间时差
                if (packetInterval <= 0) {
                    // First measurement only: two packets 1000 ms apart, the earlier holding 250
                    // points, give sampleRate 250, sampleInterval 4 ms and postDelay (1000 - 20) /
                    // 250 = 3.92 ms, and drainTask is posted this single time.
                    long interval = sample.getTime() - lastSample.getTime();
                    if (interval > 0 && interval < 2000) {
                        sampleRate = lastSample.getECG().length;
                        sampleInterval = interval / (1f * sampleRate);
                        onPacketTimingChanged(sampleRate, (int) interval);
                        postDelay = (interval - 20) / (1f * sampleRate);
                        packetInterval = interval;
                        handler.post(drainTask);
                    }
                }
                //根据 pendingPoints 容量做进一步调整
                if (pendingPoints.size() > rawData.length * 300) {
                    pendingPoints.clear();
                    postDelay = 980 / (1f * sampleRate);
                } else if (pendingPoints.size() > rawData.length * 180) {
                    postDelay = 500 / (1f * sampleRate);
                } else if (pendingPoints.size() > rawData.length * 100) {
                    postDelay = 800 / (1f * sampleRate);
                } else if (pendingPoints.size() > rawData.length * 10) {
                    postDelay = 900 / (1f * sampleRate);
                } else {
                    postDelay = 980 / (1f * sampleRate);
                }

                // No points are queued until timing is known; this return also skips the
                // lastSample update below, so the next packet is compared with the same earlier
                // one.
                if (packetInterval <= 0) {
                    return;
                }

                long currentTimeInMill = sample.time;
                // handle() runs on every accepted packet whether or not denoising is on, so
                // setDenoiseEnabled takes effect from the next packet.
                IVitalData ret = baseLineRemover.handle(sample);

                // Denoised values are used only when enabled and the filter actually returned
                // them; otherwise the raw counts are queued.
                if (isDenoisy && ret != null && ret.getData(DataType.DataKey.denoiseEcg) != null) {
                    int[] denoiseEcgData = (int[]) ret.getData(DataType.DataKey.denoiseEcg);
                    for (int i = 0; i < denoiseEcgData.length; i++) {
                        EcgPoint point = new EcgPoint();
                        // Point i is stamped packet time plus i times sampleInterval, e.g. 1000 +
                        // 3 × 4 = 1012 ms; voltage is the count divided by the packet's
                        // magnification.
                        point.timestamp = (long) (currentTimeInMill * 1d + sampleInterval * i);
                        point.voltage = denoiseEcgData[i] / (sample.getMagnification() * 1f);
                        point.color = defaultColor;
                        pendingPoints.add(point);
                    }
                } else {
                    for (int i = 0; i < rawData.length; i++) {
                        EcgPoint point = new EcgPoint();
                        point.timestamp = (long) (currentTimeInMill * 1d + sampleInterval * i);
                        point.voltage = rawData[i] / (sample.getMagnification() * 1f);
                        point.color = defaultColor;
                        pendingPoints.add(point);
                    }
                }
            }

            // Set for every packet from this device, including ones failing the continuity check,
            // so a gap over 2000 ms drops just that packet's points.
            lastSample = sample;
        }
    }

    @Override
    public void onSampleLengthChanged(float sampleLength) {
        // Clears buffered points before the base class applies the new length, then sets the gap
        // to ten times sampleLength, e.g. 2.5 gives 25 points.
        resetBuffer();
        super.onSampleLengthChanged(sampleLength);
        sampleSpan = (int) (this.sampleLength * 10);
    }

    @Override
    public void drawWaveform(Canvas canvas) {
        sampleSpan = (int) (sampleLength * 10);
        // Drawing holds the points lock so addPoint on the drain thread cannot change the buffer
        // mid-draw.
        synchronized (points) {

            if (points.size() == 0) return;
            if (this.drawDirection == DIRECTION_FORWARD) {
                // With at most maxPoints points start is 0, and each step joins point start to
                // start + 1; the segment starting at currentIndex is skipped because it would join
                // the newest point to the oldest.
                int start = Math.max(0, lastIndex - maxPoints);
                while (start < lastIndex) {
                    wavePaint.setColor(points.get(start).color);
                    float xPos = pointSpacing * start;
                    preparePoint(points.get(start));
                    preparePoint(points.get(start + 1));
                    // While filling, the newest point is lastIndex, which never becomes start, so
                    // the dot goes on the step just before it.
                    if (currentIndex == lastIndex && start + 1 == currentIndex && showDots)
                        canvas.drawCircle(xPos, points.get(start).scale, pointSize / 1.5f, circlePaint);
                    if (start != currentIndex) {
                        // Gap wraps past the end: maxPoints 1000, currentIndex 995, sampleSpan 20
                        // hides starts 996–999 and 1–14; without wrapping, starts strictly between
                        // currentIndex and currentIndex + sampleSpan are hidden.
                        if (currentIndex + sampleSpan > maxPoints) {
                            if (!(currentIndex < start && start < maxPoints || start > 0 && start < (currentIndex + sampleSpan) % maxPoints))
                                canvas.drawLine(xPos, points.get(start).scale, xPos + pointSpacing, points.get(start + 1).scale, wavePaint);

                        } else if (!(currentIndex < start && start < currentIndex + sampleSpan))
                            canvas.drawLine(xPos, points.get(start).scale, xPos + pointSpacing, points.get(start + 1).scale, wavePaint);
                    } else if (showDots)
                        canvas.drawCircle(xPos, points.get(start).scale, pointSize / 1.5f, circlePaint);

                    start++;
                }
            } else if (this.drawDirection == DIRECTION_BACKWARD) {
                // Walks from lastIndex down to 1, placing lastIndex at the right edge and each
                // lower index one pointSpacing further left; each segment joins start to start -
                // 1.
                int end = Math.max(0, lastIndex - maxPoints);
                int start = lastIndex;
                while (start > end) {
                    wavePaint.setColor(points.get(start).color);
                    float xPos = viewWidth - pointSpacing * (lastIndex - start);
                    preparePoint(points.get(start));
                    preparePoint(points.get(start - 1));
                    // While filling backward the newest point sits at index 0, so the dot goes on
                    // the step ending there.
                    if (currentIndex == end && start - 1 == currentIndex && showDots)
                        canvas.drawCircle(xPos, points.get(start - 1).scale, pointSize / 1.5f, circlePaint);
                    if (start != currentIndex) {
                        // Gap wraps below 0: maxPoints 1000, currentIndex 5, sampleSpan 20 hides
                        // starts 1–4 and 986–999; otherwise starts strictly between currentIndex -
                        // sampleSpan and currentIndex are hidden.
                        if (currentIndex - sampleSpan < 0) {
                            if (!(start > 0 && start < currentIndex)
                                    && !(currentIndex - sampleSpan + maxPoints < start && start < maxPoints))
                                canvas.drawLine(xPos, points.get(start).scale, xPos - pointSpacing, points.get(start - 1).scale, wavePaint);

                        } else if (!(currentIndex - sampleSpan < start && start < currentIndex))
                            canvas.drawLine(xPos, points.get(start).scale, xPos - pointSpacing, points.get(start - 1).scale, wavePaint);
                    } else if (showDots)
                        canvas.drawCircle(xPos, points.get(start).scale, pointSize / 1.5f, circlePaint);
                    start--;
                }
            }
            drawTimeLabel(canvas);
        }
    }

    public void addPoint(EcgPoint point, boolean invalidate) {
        synchronized (points) {
            // The scaled copy is what gets stored; with inverted set its voltage is negated.
            EcgPoint scaledPoint = scalePoint(point);
            if (inverted) scaledPoint.voltage = 0f - scaledPoint.voltage;
            // Appends until maxPoints, then overwrites the oldest slot just after the cursor, e.g.
            // maxPoints 5 and currentIndex 4 write the next point to 0.
            if (drawDirection == DIRECTION_FORWARD) {
                if (points.size() < maxPoints) {
                    points.add(scaledPoint);
                    currentIndex = points.size() - 1;
                } else {
                    currentIndex = (currentIndex + 1) % maxPoints;
                    points.set(currentIndex, scaledPoint);
                }
                // Keeps the size within maxPoints even if the list was longer on entry.
                while (points.size() > maxPoints) {
                    points.remove(points.size() - 1);
                }
            } else if (drawDirection == DIRECTION_BACKWARD) {
                // While filling, each point is inserted at 0, shifting older ones up; once full
                // the cursor steps down, wrapping from 0 to maxPoints - 1.
                if (points.size() < maxPoints) {
                    points.add(0, scaledPoint);
                    currentIndex = 0;
                } else {
                    if (currentIndex == 0) currentIndex = maxPoints - 1;
                    else currentIndex = (currentIndex - 1) % maxPoints;
                    points.set(currentIndex, scaledPoint);
                }
                while (points.size() > maxPoints) {
                    points.remove(0);
                }
            }
            lastIndex = points.size() - 1;
        }
        // postInvalidate is used because the drain thread, not the UI thread, calls this.
        if (invalidate) {
            postInvalidate();
        }
    }

    @Override
    public void drawGrid(Canvas canvas) {
        // Draws only vertical lines, starting half a point in from the edge the trace starts at,
        // right for backward and left for forward; every fifth line uses the major paint.
        if (drawDirection != DIRECTION_FORWARD) {
            float startX = viewWidth - pointSize / 2f;
            int countIndex = 0;
            while (startX >= 0) {
                if (countIndex % 5 == 0) { //画粗网格
                    canvas.drawLine(startX, 0, startX, viewHeight, majorTickPaint);
                } else { //画细网格
                    canvas.drawLine(startX, 0, startX, viewHeight, minorTickPaint);
                }
                startX -= gridStep;
                countIndex++;
            }
        } else {
            float startX = pointSize / 2f;
            int countIndex = 0;
            while (startX < viewWidth) {
                if (countIndex % 5 == 0) { //画粗网格
                    canvas.drawLine(startX, 0, startX, viewHeight, majorTickPaint);
                } else { //画细网格
                    canvas.drawLine(startX, 0, startX, viewHeight, minorTickPaint);
                }
                startX += gridStep;
                countIndex++;
            }
        }
    }

    @Override
    public void addPoints(List<EcgPoint> list) {
        // Holding the lock for the whole batch keeps a redraw from seeing it half-applied;
        // addPoint re-enters the same monitor, and one postInvalidate covers every point.
        synchronized (points) {
            for (int i = 0; i < list.size(); i++) {
                addPoint(list.get(i), false);
            }
        }
        postInvalidate();
    }

    public void drawTimeLabel(Canvas canvas) {
        if (!showTimeLabel) return;
        if (points.size() <= 0) return;
        if (currentIndex < 0 || currentIndex >= points.size()) return;
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float fontHeight = Math.abs(fontMetrics.leading + fontMetrics.ascent);
        // Shows the newest point's time, right-aligned at the top; the ascent-plus-leading height
        // puts the baseline low enough for the text to clear the top edge.
        String timeLabel = DateFormatUtils.format(points.get(currentIndex).timestamp, DateFormat.sPattern);
        float width = labelPaint.measureText(timeLabel);
        canvas.drawText(timeLabel, viewWidth - width - pointSize, fontHeight, labelPaint);
    }

    /**
     * Chooses denoised over raw values for packets handled after it changes.
     */
    public boolean isDenoisy;

    public void setDenoiseEnabled(boolean isDenoisy) {
        this.isDenoisy = isDenoisy;
    }
}

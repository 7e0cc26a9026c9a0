package com.brirotro.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brirotro.sdk.common.utils.DensityUtils;
import com.brirotro.sdk.ecg2.EcgPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ECG strips: paper of 1 mm cells (a major line every 5), paper speed and gain, the
 * points in mV and their y on the view, the 1 mV standard pulse with its text. Subclasses keep
 * the points and draw the grid and the waveform.
 */
public abstract class AbsEcgView extends View {

    // 文字大小
    public float textSizeDp = 10;

    // 走纸速度 mm/s
    public float paperSpeed = 25;

    // 增益 mm/mV
    public int gain = 10;

    // 采样率
    public int sampleRate;

    // 每毫米的点数
    public float sampleLength;

    // 每个点的宽度
    public float sampleWidth;

    // 1mm 的像素
    public float cellSize;

    public float gridStep;

    public int maxPoints = 1;

    public int viewWidth;

    public int viewHeight;

    public boolean inverted;

    public boolean showHighlight = true;

    public boolean drawStandard;

    public boolean waveVisible = true;

    public final List<EcgPoint> pointList = new ArrayList<>();

    public Paint wavePaint;
    public Paint labelPaint;
    public Paint majorGridPaint;
    public Paint minorGridPaint;

    public AbsEcgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cellSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());
        gridStep = cellSize;
        float textSize = DensityUtils.dip2px(context, textSizeDp);
        wavePaint = createPaint(Color.BLACK, textSize);
        wavePaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
        labelPaint = createPaint(Color.DKGRAY, textSize);
        majorGridPaint = createPaint(Color.parseColor("#F4A6A6"), textSize);
        minorGridPaint = createPaint(Color.parseColor("#FBE0E0"), textSize);
    }

    public Paint createPaint(int color, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        return paint;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        setSampleLength(sampleRate / paperSpeed);
    }

    /**
     * The packets' own timing: samplesPerPacket points every durationMs, which sets the sample
     * rate the points are laid out at.
     */
    public void setPacketTiming(int samplesPerPacket, int durationMs) {
        setSampleRate(Math.round(samplesPerPacket * 1000f / durationMs));
    }

    public void setSampleLength(float sampleLength) {
        this.sampleLength = sampleLength;
        sampleWidth = cellSize / sampleLength;
        maxPoints = Math.max(1, (int) (viewWidth * sampleLength / cellSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        setSampleLength(sampleLength);
    }

    public void switchGain(int gain) {
        this.gain = gain;
        postInvalidate();
    }

    public void revert(boolean revert) {
        this.inverted = revert;
    }

    public void setDrawStandard(boolean drawStandard) {
        this.drawStandard = drawStandard;
        postInvalidate();
    }

    public void setWaveVisible(boolean visible) {
        this.waveVisible = visible;
        postInvalidate();
    }

    /**
     * A copy of the point for the view's list, so the caller's point stays as it was.
     */
    public EcgPoint convertPoint(EcgPoint point) {
        EcgPoint converted = new EcgPoint();
        converted.timestamp = point.timestamp;
        converted.voltage = point.voltage;
        converted.color = point.color;
        return converted;
    }

    /**
     * The y of the point: the middle of the view less voltage × gain millimetres.
     */
    public void prepareScale(EcgPoint point) {
        point.scale = viewHeight / 2.0f - point.voltage * gain * cellSize;
    }

    public abstract void addPoints(List<EcgPoint> ecgPointList);

    public abstract String getMartText();

    public abstract void drawGrid(Canvas canvas);

    public abstract void drawWaveform(Canvas canvas);

    /**
     * 1 mV 标准波: a pulse of gain millimetres, 5 mm wide, at the left, with the text of gain,
     * speed and rate below it.
     */
    public void drawStandard(Canvas canvas) {
        float base = viewHeight / 2.0f;
        float top = base - gain * cellSize;
        float x = cellSize;
        canvas.drawLine(x, base, x + cellSize, base, wavePaint);
        canvas.drawLine(x + cellSize, base, x + cellSize, top, wavePaint);
        canvas.drawLine(x + cellSize, top, x + 6 * cellSize, top, wavePaint);
        canvas.drawLine(x + 6 * cellSize, top, x + 6 * cellSize, base, wavePaint);
        canvas.drawLine(x + 6 * cellSize, base, x + 7 * cellSize, base, wavePaint);
        canvas.drawText(getMartText(), x, viewHeight - cellSize, labelPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        if (drawStandard) {
            drawStandard(canvas);
        }
        if (waveVisible) {
            drawWaveform(canvas);
        }
    }

    public void destroy() {
        synchronized (pointList) {
            pointList.clear();
        }
        postInvalidate();
    }
}

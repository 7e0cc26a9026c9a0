/*
 * Custom view that paints a bordered grid and builds an ECG trace as a Path. setViewValueInit must
 * run first to give the grid size, origin, area and gain, since grid drawing divides by the grid
 * size and the trace starts from the baseline it computes. Samples arrive through
 * notifyDataChanged once the view registers itself via setEcgDataUpdateListener; each batch sets
 * the x step, extends the path left to right with wrapping at the right edge, then requests a
 * redraw.
 */
package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ClassName: ECGGridView
 * @Description:(ECG网格类)
 
 */
public class ECGGridView extends RunECGViewBase implements ECGRuningViewListener.Listener{
    protected static int NORMAL = 0;
    protected static int SINGDOWM = 1;
    protected static int MUTILDOWM = 2;
    protected float oldX0, oldX1, oldY0, oldY1;
    protected float touchState;

    protected float xdpi, ydpi;

    protected static float VARYRAT = 1.0E7f;
    private ECGRuningViewListener mListener_EcgDataUpdate = new ECGRuningViewListener();

    protected int mFloat_TextSize = 20;
    protected boolean mBool_drawText = false;
    protected String mSrc_drawText = "";
    protected int mFloat_Round = 10;
    private long mLong_Doubletime = 0;

    private boolean mBool_blackgroup = false;
    private Path mPath_EcgLine = new Path();

    protected float mFloat_startX = 10;
    protected float mFloat_stopX = 10;
    protected float mFloat_startY = 10;
    protected float mFloat_stopY = 10;
    protected float mFloat_Gain = 200.0f;
    protected float mFloat_Grade = 1060.0f;
    protected float mFloat_GridSize = 0;
    protected float WidgetY = 0;
    protected float xView = 0;
    protected float yView = 0;
    protected float touchRat = 1.0f;
    protected float xGap = 0;
    protected float xStartGap = 0;
    /**
     * xOldGap is the pen's current x, yOldGap the fixed baseline and yOldGap1 the previous point's
     * y; each new segment starts from xOldGap and yOldGap1.
     */
    protected float xOldGap = 0;
    protected float yGap = 0;
    protected float yStartGap = 0;
    protected float yOldGap = 0;
    protected float yOldGap1 = 0;
    private boolean mBool_DrawLine = false;
    private List<Integer> mList_value = new ArrayList<>();
    private int mInt_ViewIndex = 0;
    private int mInt_index;

    public ECGGridView(Context context) {
        super(context);
    }

    public ECGGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECGGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawECGGird(canvas);
    }

    /**
     * ecg_line画图的核心
     *
     */
    private void ECGLineDataInit(float[] data) {
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // If one more step would pass the right edge (start x plus width), the pen returns
                // to the left start and this sample adds no segment; with start 10, width 500 and
                // step 1, once x reaches 510 the next sample resets x to 10.
                if (xOldGap + xGap > xView + mFloat_startX) {
                    xOldGap = xStartGap;
                } else {
                    mPath_EcgLine.moveTo(xOldGap, yOldGap1);
                    // Each sample is an offset from the fixed baseline, not from the previous
                    // point.
                    float yNow = yOldGap + data[i];
                    // y is clamped between -10 and the grid's bottom plus one extra start margin;
                    // with start 10 and height 300, a value beyond 320 is drawn at 320.
                    if (yOldGap + data[i] > yView + mFloat_startY * 2) {
                        yNow = yView + mFloat_startY * 2;
                    } else if (yOldGap + data[i] < -10) {
                        yNow = -10;
                    }
                    mPath_EcgLine.lineTo(xOldGap = xOldGap + xGap, yNow);
                    yOldGap1 = yNow;
                }
            }
        }
    }


    private void getDoubleOnTouch() {
        long startTime = System.currentTimeMillis();
        // Calls under 500 ms apart count as a double tap; the time is stored on every call.
        if (Math.abs(startTime - mLong_Doubletime) < 500) {// 双击
        }
        mLong_Doubletime = startTime;
    }

    private void DrawECGGird(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x66414141);
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(0x66767676);
        int row = (int) (xView / mFloat_GridSize);
        int column = (int) (yView / mFloat_GridSize) + 1;
        for (int i = 0; i < row; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(mFloat_startX + i * mFloat_GridSize, mFloat_startY, mFloat_startX + i * mFloat_GridSize,
                        mFloat_startY + yView, paint);
            } else {// 画刻度值竖线
                if (i == 0) {

                } else {
                    canvas.drawLine(mFloat_startX + i * mFloat_GridSize, mFloat_startY, mFloat_startX + i
                            * mFloat_GridSize, mFloat_startY + yView, paint1);
                }
            }
        }

        for (int i = 0; i < column; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(mFloat_startX, mFloat_startY + i * mFloat_GridSize, mFloat_startX + xView,
                        mFloat_startY + i * mFloat_GridSize, paint);
            } else {
                if (i == 0 || i == 40) {
                } else {
                    canvas.drawLine(mFloat_startX, mFloat_startY + i * mFloat_GridSize, mFloat_startX + xView,
                            mFloat_startY + i * mFloat_GridSize, paint1);
                }
            }
        }
        // The border is drawn after the grid with paint1 recolored, so it sits over the edge
        // lines.
        paint1.setColor(0x99EEEEEE);
        canvas.drawRoundRect(new RectF(mFloat_startX, mFloat_startY, mFloat_startX + xView, mFloat_startY + yView), mFloat_Round, mFloat_Round, paint1);
    }

    private void DrawECGText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x77FF77);
        paint.setTextSize(mFloat_TextSize);
        canvas.drawText(mSrc_drawText, mFloat_startX + 10, mFloat_startY + 50, paint);
    }

    /**
     * @Description:(传递画图所用到的初始值)
     * @param gain 增益
     * @param mGridsize 小格子
     * @param startX x 开始点
     * @param startY y 开始点
     * @param xlong x 最大值
     * @param yhigh y 最大值
     * @return void
     */
    public void setViewValueInit(float gain, float mGridsize, float startX, float startY, float xlong, float yhigh) {
        this.mFloat_Gain = gain;
        this.mFloat_GridSize = mGridsize;
        this.mFloat_startX = startX;
        this.xStartGap = startX;
        this.mFloat_startY = startY;
        this.yStartGap = startY;
        this.xView = xlong;
        this.yView = yhigh;
        this.xOldGap = xStartGap;
        // The baseline is the vertical middle of the grid: start y 10 and height 300 give 160.
        this.yOldGap = yStartGap + yView / 2;
        this.yOldGap1 = yOldGap;
    }

    public void setViewxGap(int recorder) {
        // Step per sample in pixels: grid 10 with recorder 250 gives 10*25/250 = 1.
        this.xGap = mFloat_GridSize * 25 / recorder;
    }

    public void setViewRoundValue(int Round) {
        this.mFloat_Round = Round;
    }

    /**
     * @Description:(传递画图所用到的初始值)
     * @param blackgroup 背景颜色
     * @return void
     */
    public void setViewValueInit(boolean blackgroup) {
        this.mBool_blackgroup = blackgroup;

    }
    /**
     * The index stored here is what getViewIndex returns, while notifyDataChanged keeps its own
     * index in a different field.
     */
    public void setTextValueSize(String text,int Size,int index) {
        this.mBool_drawText = true;
        this.mSrc_drawText = text;
        this.mFloat_TextSize = Size;
        this.mInt_index = index;

    }
    public int getViewIndex() {
        return this.mInt_index;

    }
    public void setEcgDataUpdateListener(ECGRuningViewListener l) {
        mListener_EcgDataUpdate = l;
        // Registering this view lets the listener deliver notifyDataChanged; a null listener is
        // stored but not registered.
        if (mListener_EcgDataUpdate != null) {
            mListener_EcgDataUpdate.setListener(this);
        }

    }
    public ECGRuningViewListener getEcgDataUpdateListener() {
        return mListener_EcgDataUpdate ;

    }
    @Override
    public void notifyDataChanged(float[] data,int index) {
        // The same index is kept and used as the divisor for the x step; with a positive grid
        // size, a zero index gives an infinite step, so every sample only resets x.
        this.mInt_ViewIndex = index;
        setViewxGap(index);
        ECGLineDataInit(data);
        mBool_DrawLine = true;
        invalidate();
    }

    @Override
    public void notifyInvalidate() {
    }


}

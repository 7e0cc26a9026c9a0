package com.pellavex.dralafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pellavex.dralafen.util.SystemUtils;

/**
 * 仪表盘基类：测量成正方形，依次调用子类的 drawArc、drawProgressArc、drawText、drawBattery 绘制。
 */
public abstract class BaseDashboardView extends View {

    protected Context context;
    /**
     * 半径（正方形边长的一半）
     */
    protected int mRadius;
    /**
     * 数值画笔与数值下方文字画笔
     */
    protected Paint mPaintValue;
    protected Paint mPaintValueLevel;
    protected float mTextSpacing;
    /**
     * 起始角度与扫过的角度
     */
    protected float mStartAngle = 135;
    protected float mSweepAngle = 270;
    /**
     * 刻度总数、大刻度数、大刻度间小刻度数及其夹角
     */
    protected int mCalibrationTotalNumber;
    protected int mLargeCalibrationNumber = 7;
    protected int mLargeBetweenCalibrationNumber = 4;
    protected float mLargeCalibrationBetweenAngle;
    protected float mSmallCalibrationBetweenAngle;
    protected String[] mCalibrationNumberText = {"0", "40", "80", "120", "160", "200", "240"};
    protected String[] mCalibrationBetweenText;

    protected int mMaxValue = 240;
    protected int mValue;
    private float mBatteryRatio = 1f;

    public BaseDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mCalibrationTotalNumber = (mLargeCalibrationNumber - 1) * (mLargeBetweenCalibrationNumber + 1) + 1;
        mLargeCalibrationBetweenAngle = mSweepAngle / (mLargeCalibrationNumber - 1);
        mSmallCalibrationBetweenAngle = mLargeCalibrationBetweenAngle / (mLargeBetweenCalibrationNumber + 1);
        mTextSpacing = SystemUtils.dp2px(context, 6);
        mPaintValue = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintValue.setTextAlign(Paint.Align.CENTER);
        mPaintValue.setTextSize(SystemUtils.sp2px(context, 40));
        mPaintValue.setColor(Color.argb(255, 15, 35, 222));
        mPaintValueLevel = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintValueLevel.setTextAlign(Paint.Align.CENTER);
        mPaintValueLevel.setTextSize(SystemUtils.sp2px(context, 14));
        mPaintValueLevel.setColor(Color.argb(255, 180, 181, 192));
        initView();
    }

    protected abstract void initView();

    protected abstract void initArcRect(float left, float top, float right, float bottom);

    protected abstract void drawArc(Canvas canvas, float startAngle, float sweepAngle);

    protected abstract void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle);

    protected abstract void drawText(Canvas canvas, int value, String text, String textLevel);

    protected abstract void drawBattery(Canvas canvas, float ratio);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRadius = Math.min(w, h) / 2;
        initArcRect(getPaddingLeft(), getPaddingTop(), 2 * mRadius - getPaddingRight(), 2 * mRadius - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius == 0) {
            return;
        }
        drawArc(canvas, mStartAngle, mSweepAngle);
        drawProgressArc(canvas, mStartAngle, mSweepAngle * Math.min(mValue, mMaxValue) / mMaxValue);
        drawText(canvas, mValue, String.valueOf(mValue), "BMP");
        drawBattery(canvas, mBatteryRatio);
    }

    /**
     * 设置数值
     *
     * @param value     数值
     * @param animation 保留
     * @param reset     保留
     */
    public void setValue(int value, boolean animation, boolean reset) {
        mValue = Math.max(0, value);
        postInvalidate();
    }

    public void setBatteryRatio(float ratio) {
        mBatteryRatio = ratio;
        postInvalidate();
    }

    protected float getPaintHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }
}

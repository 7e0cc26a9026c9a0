/*
 * Supplies the drawing steps of a dashboard gauge on top of BaseDashboardView, which owns the
 * shared geometry such as mRadius, the tick counts and angles, the label arrays and the value
 * paints. initView builds the paints and loads the battery bitmap. initArcRect stores the outer
 * rectangle and derives from it the inner rectangle and the radial positions of two tick rings.
 * drawArc draws both rings across the full gauge angle, and drawProgressArc redraws the outer ring
 * in the progress color over the swept part and marks its end. drawText prints the value and a
 * label under the center, and drawBattery places a percentage and a filled battery icon at the
 * bottom of the square.
 */
package com.pellavex.dralafen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.util.SystemUtils;

public class MyDashboardView extends BaseDashboardView {
    private static final String TAG = "MyDashboardView";

    protected Paint mPaintLargeCalibration;
    protected Paint mPaintSmallCalibration;
    protected Paint mPaintCalibrationText;
    protected Paint mPaintCalibrationBetweenText;

    private Paint paintBattery;
    private Rect rectBattery;

    private Bitmap bitmap;

    private Paint mPaintOuterArc;
    private Paint mPaintInnerArc;
    private Paint mPaintProgressPoint;



    /**
     * Inset between the outer and inner rectangles. It also sets how far down from the outer top
     * the tick rings begin.
     */
    private float mArcSpacing;

    /**
     * Y coordinates in the unrotated frame, where ticks are drawn straight up from the pivot
     * (mRadius, mRadius) before rotation; a smaller y lies farther from the center.
     */
    private float mCalibrationStart;
    private float mCalibrationEnd;

    /**
     * The outer tick ring lies above, so outside, the inner ring on the same vertical line.
     */
    private float mOuterCalibrationStart;
    private float mOuterCalibrationEnd;

    /**
     * Baseline for the major tick labels, placed inside both rings.
     */
    private float mCalibrationTextStart;

    /**
     * 圆弧间隔
     */
    private static final int DEFAULT_ARC_SPACING = 30;
    /**
     * 外边圆弧的颜色
     */
    private static final int DEFAULT_OUTER_ARC_COLOR = Color.argb(255, 180, 181, 192);
    /**
     * 内边圆弧的颜色
     */
    private static final int DEFAULT_INNER_ARC_COLOR = Color.argb(255, 180, 181, 192);
    /**
     * 默认的进度圆弧颜色
     */
    private static final int DEFAULT_PROGRESS_ARC_COLOR = Color.argb(255, 15, 35, 222);
    /**
     * 默认进度节点的颜色
     */
    private static final int DEFAULT_PROGRESS_POINT_COLOR = Color.argb(255, 15, 35, 222);
    /**
     * 外边圆弧宽度
     */
    private static final int DEFAULT_OUTER_ARC_WIDTH = 2;
    /**
     * 内部圆弧宽度
     */
    private static final int DEFAULT_INNER_ARC_WIDTH = 10;
    /**
     * 大刻度的颜色
     */
    private static final int DEFAULT_LARGE_CALIBRATION_COLOR = Color.argb(255, 180, 181, 192);
    /**
     * 小刻度的颜色
     */
    private static final int DEFAULT_SMALL_CALIBRATION_COLOR = Color.argb(255, 180, 181, 192);
    /**
     * 默认的进度点村半径
     */
    private static final float DEFAULT_PROGRESS_POINT_RADIUS = 3;
    /**
     * 默认的大刻度宽度
     */
    private static final float DEFAULT_LARGE_CALIBRATION_WIDTH = 1.5f;
    /**
     * 默认的小刻度宽度
     */
    private static final float DEFAULT_SMALL_CALIBRATION_WIDTH = 1.5f;
    /**
     * 默认的大刻度文字颜色
     */
    private static final int DEFAULT_CALIBRATION_TEXT_TEXT_COLOR = Color.argb(255, 180, 181, 192);
    /**
     * 大刻度字号
     */
    private static final float DEFAULT_CALIBRATION_TEXT_TEXT_SIZE = 10;
    /**
     * 进度点进度
     */
    private float[] mProgressPointPosition;
    /**
     * 进度圆弧的颜色
     */
    private int mProgressArcColor;
    /**
     * 内部圆弧所在的矩形
     */
    private RectF mRectInnerArc;
    /**
     * Set in initArcRect. initInnerRect and drawProgressArc read it, so initArcRect must have run
     * before either of them.
     */
    private RectF mRectOuterArc;
    /**
     * 进度点的半径
     */
    private float mProgressPointRadius;
    /**
     * 外边圆弧的颜色
     */
    private int mOuterArcColor;
    /**
     * 电量
     */
    private RectF rectF;
    /**
     * 默认电量颜色
     */
    private int DEFAULT_BATTERY_COLOR = Color.argb(255, 15, 35, 222);

    public MyDashboardView(Context context) {
        this(context, null);
    }

    public MyDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Sizes are converted to pixels once here; the setters below convert their own arguments
        // again.
        mArcSpacing = SystemUtils.dp2px(context, DEFAULT_ARC_SPACING);
        mOuterArcColor = DEFAULT_OUTER_ARC_COLOR;
        mProgressArcColor = DEFAULT_PROGRESS_ARC_COLOR;
        mProgressPointRadius = SystemUtils.dp2px(context, DEFAULT_PROGRESS_POINT_RADIUS);

        //外边圆弧的画笔
        mPaintOuterArc = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintOuterArc.setStrokeWidth(SystemUtils.dp2px(context, DEFAULT_OUTER_ARC_WIDTH));
        mPaintOuterArc.setStyle(Paint.Style.STROKE);
        //内部圆弧的画笔
        mPaintInnerArc = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintInnerArc.setStrokeWidth(SystemUtils.dp2px(context, DEFAULT_INNER_ARC_WIDTH));
        mPaintInnerArc.setColor(DEFAULT_INNER_ARC_COLOR);
        mPaintInnerArc.setStyle(Paint.Style.STROKE);

        //进度点画笔
        mPaintProgressPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintProgressPoint.setStrokeWidth(SystemUtils.dp2px(context, DEFAULT_LARGE_CALIBRATION_WIDTH));
        mPaintProgressPoint.setStyle(Paint.Style.STROKE);
        mPaintProgressPoint.setColor(Color.RED);

        //刻度尺大刻度的画笔
        mPaintLargeCalibration = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLargeCalibration.setStrokeWidth(SystemUtils.dp2px(context, DEFAULT_LARGE_CALIBRATION_WIDTH));
        mPaintLargeCalibration.setColor(DEFAULT_LARGE_CALIBRATION_COLOR);
        //刻度尺小刻度的画笔
        mPaintSmallCalibration = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintSmallCalibration.setStrokeWidth(SystemUtils.dp2px(context, DEFAULT_SMALL_CALIBRATION_WIDTH));
        mPaintSmallCalibration.setColor(DEFAULT_SMALL_CALIBRATION_COLOR);

        //大刻度文字画笔
        mPaintCalibrationText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCalibrationText.setTextAlign(Paint.Align.CENTER);
        mPaintCalibrationText.setTextSize(SystemUtils.sp2px(context, DEFAULT_CALIBRATION_TEXT_TEXT_SIZE));
        mPaintCalibrationText.setColor(DEFAULT_CALIBRATION_TEXT_TEXT_COLOR);
        //大刻度间文字画笔
        mPaintCalibrationBetweenText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mPaintCalibrationBetweenText.setTextAlign(Paint.Align.CENTER);
        mPaintCalibrationBetweenText.setTextSize(SystemUtils.sp2px(context, DEFAULT_CALIBRATION_TEXT_TEXT_SIZE));
        mPaintCalibrationBetweenText.setColor(DEFAULT_CALIBRATION_TEXT_TEXT_COLOR);
        //进度点
        mProgressPointPosition = new float[2];
        paintBattery = new Paint();
        rectBattery = new Rect();
        //这里更换成自己定义的图片
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery);
    }

    @Override
    protected void initArcRect(float left, float top, float right, float bottom) {
        mRectOuterArc = new RectF(left, top, right, bottom);
        initInnerRect();
    }

    private void initInnerRect() {
        // If the outer top is 200, the spacing resolves to 90 px and the inner stroke to 30 px,
        // then the inner ring spans y 290 to 320, the outer ring spans 170 to 260, and the labels
        // start 18 dp below 320. The inner stroke width is read only here, so its later changes
        // move nothing until this runs again.
        mRectInnerArc = new RectF(mRectOuterArc.left + mArcSpacing, mRectOuterArc.top + mArcSpacing, mRectOuterArc.right - mArcSpacing, mRectOuterArc.bottom - mArcSpacing);
        mCalibrationStart = mRectOuterArc.top + mArcSpacing;
        mCalibrationEnd = mCalibrationStart + mPaintInnerArc.getStrokeWidth();
        mOuterCalibrationStart = mCalibrationStart - mPaintInnerArc.getStrokeWidth() * 4;
        mOuterCalibrationEnd = mCalibrationStart - mPaintInnerArc.getStrokeWidth();
        mCalibrationTextStart = mCalibrationEnd + SystemUtils.dp2px(context, 18);
    }

    @Override
    protected void drawArc(Canvas canvas, float startAngle, float sweepAngle) {
        mPaintOuterArc.setColor(mOuterArcColor);
        // The outer ring passes an extra of 0, so every tick is the same length. The inner ring
        // lengthens each major tick by 10 px past mCalibrationEnd.
        drawCalibration(canvas, mPaintSmallCalibration, startAngle, sweepAngle, mOuterCalibrationStart, mOuterCalibrationEnd , 0);
        drawCalibration(canvas, mPaintSmallCalibration, startAngle, sweepAngle, mCalibrationStart, mCalibrationEnd , 10);
    }

    /**
     * 绘制刻度
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param angleStart 开始角度
     * @param angleAll   要绘制的总角度
     */
    private void drawCalibration(Canvas canvas, Paint paint, float angleStart, float angleAll, float start, float end , float extra) {
        // With no major ticks configured, nothing is drawn and the canvas is left untouched.
        if (mLargeCalibrationNumber == 0) {
            return;
        }
        int needSmallCalibrationNumber = mCalibrationTotalNumber;
        // An angleAll of -1 means draw mCalibrationTotalNumber ticks. Otherwise the count is the
        // angle divided by the tick step and truncated, so 270 at a step of 3 gives 90.
        if (angleAll != -1) {
            //指定了角度时以实际角度计算出要绘制的刻度数量
            needSmallCalibrationNumber = (int) (angleAll / mSmallCalibrationBetweenAngle);
        }
        canvas.save();
        // A line drawn straight up from the pivot sits at 270 degrees in Canvas arc angles, so
        // rotating by angleStart-270 moves it to angleStart; an angleStart of 135 gives a turn of
        // -135.
        canvas.rotate(angleStart - 270, mRadius, mRadius);
        // With 4 minor ticks between majors, smallNumber is 5, so ticks 0, 5 and 10 are major and
        // take label indexes 0, 1 and 2.
        int smallNumber = mLargeBetweenCalibrationNumber + 1;
        // The bound is inclusive, so a count of 90 draws 91 ticks and puts one on both ends of the
        // angle.
        for (int i = 0; i <= needSmallCalibrationNumber; i++) {
            if (i % smallNumber == 0) {

                canvas.drawLine(mRadius, start, mRadius , end + extra, paint);
                //绘制大刻度文字
                int index = i / smallNumber;
                // Major ticks past the end of the label array, or all of them when it is null, are
                // drawn without text.
                if (mCalibrationNumberText != null && mCalibrationNumberText.length > index) {
                    canvas.drawText(String.valueOf(mCalibrationNumberText[index]), mRadius, mCalibrationTextStart , mPaintCalibrationText);
                }
            } else {
                canvas.drawLine(mRadius, start, mRadius , end, paint);
                //绘制小刻度
            }
            // Each step adds to the rotation, which is why save and restore wrap the loop and
            // leave the canvas as it was.
            canvas.rotate(mSmallCalibrationBetweenAngle, mRadius, mRadius);
        }
        canvas.restore();
    }

    /**
     * 绘制两个大刻度之间文字
     *
     * @param canvas     画布
     * @param angleStart 开始角度
     */
    private void drawableCalibrationBetweenText(Canvas canvas, float angleStart) {
        if (mCalibrationBetweenText == null || mCalibrationBetweenText.length == 0) {
            return;
        }
        canvas.save();
        // Starting half a major step past angleStart puts each label midway between two major
        // ticks.
        canvas.rotate(angleStart - 270 + (mLargeCalibrationBetweenAngle / 2), mRadius, mRadius);
        // N major ticks leave N-1 gaps, so extra strings are ignored, and a short array leaves the
        // last gaps blank.
        int length = Math.min(mLargeCalibrationNumber - 1, mCalibrationBetweenText.length);
        for (int i = 0; i < length; i++) {
            canvas.drawText(mCalibrationBetweenText[i], mRadius, mCalibrationTextStart, mPaintCalibrationBetweenText);
            canvas.rotate(mLargeCalibrationBetweenAngle, mRadius, mRadius);
        }
        canvas.restore();
    }

    @Override
    protected void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle) {
        // A zero sweep gives an empty path with no end point, so nothing is drawn.
        if (sweepAngle == 0) {
            return;
        }
        //绘制进度点
        Path path = new Path();
        path.addArc(mRectOuterArc, startAngle, sweepAngle);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        // Asking for the point at the full path length gives the end of the arc on the outer
        // rectangle, written into mProgressPointPosition.
        pathMeasure.getPosTan(pathMeasure.getLength(), mProgressPointPosition, null);
        mPaintOuterArc.setColor(mProgressArcColor);
        // Draws over the ticks drawArc made, in the progress color, only across the swept angle.
        drawCalibration(canvas, mPaintOuterArc, startAngle, sweepAngle, mOuterCalibrationStart, mOuterCalibrationEnd , 0);
        canvas.save();
        // Turns to the end angle so the marker line lands on the last progress position.
        canvas.rotate(startAngle + sweepAngle - 270, mRadius, mRadius);
        mPaintProgressPoint.setColor(mProgressArcColor);
        canvas.drawLine(mRadius, mOuterCalibrationStart, mRadius , mOuterCalibrationEnd , mPaintProgressPoint);
        canvas.restore();
    }

    @Override
    protected void drawText(Canvas canvas, int value, String text, String textLevel) {
        // The value's baseline sits mTextSpacing below the center.
        float leftTime = mRadius + mTextSpacing;
        //绘制数值
        canvas.drawText(String.valueOf(value), mRadius, leftTime, mPaintValue);
        //绘制等级
        if (!TextUtils.isEmpty("BMP")) {
            // The second line goes one text height plus mTextSpacing below the value's baseline.
            float heightLevel = getPaintHeight(mPaintValueLevel, text);
            float topLevel = leftTime + heightLevel + mTextSpacing;
            canvas.drawText("BMP", mRadius, topLevel, mPaintValueLevel);
        }
    }

    @Override
    protected void drawBattery(Canvas canvas,float ratio){
        int dpValue = SystemUtils.dp2px(context,2);
        int padding = dpValue;
        // Truncation and thresholds match BatteryView: up to 20 and up to 50 pick the first two
        // colors, and anything higher picks the third.
        int batteryLevel = (int)(ratio * 100 );
        String batteryLevelText = batteryLevel + "%";
        if (batteryLevel <= 20){
            DEFAULT_BATTERY_COLOR = Color.parseColor("#d9678d");
        }else if (batteryLevel <= 50){
            DEFAULT_BATTERY_COLOR = Color.parseColor("#f0deaa");
        }else {
            DEFAULT_BATTERY_COLOR = Color.parseColor("#0f23de");
        }
        paintBattery.setColor(DEFAULT_OUTER_ARC_COLOR );
        paintBattery.setTextSize(SystemUtils.sp2px(context, DEFAULT_CALIBRATION_TEXT_TEXT_SIZE + 5));
        paintBattery.setTextAlign(Paint.Align.CENTER);
        //绘制电量百分比
        int x = mRadius;
        // The text is centered at x = mRadius with its baseline at 2*mRadius, the bottom edge of
        // the 2*mRadius square.
        int y = 2 * mRadius;
        canvas.drawText(batteryLevelText, x , y , paintBattery);
         //获取边界数据
        paintBattery.getTextBounds(batteryLevelText, 0, batteryLevelText.length(), rectBattery);
         //使用Rect获取
        int textHeight = Math.abs(rectBattery.height());
        /**这里涉及到电池图片穿透问题， 有穿透则会出现固定百分比颜色与图片错位现象**/
        //绘制电池图标
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int bitmapX = mRadius - (bitmapWidth / 2);
        // With mRadius 300, a 60x30 bitmap, text 20 high and a padding of 6, the icon's top-left
        // corner is (270, 600-30-20-12) = (270, 538).
        int bitmapY = 2 * mRadius - bitmapHeight - textHeight - padding * 2;
        canvas.drawBitmap(bitmap, bitmapX, bitmapY, paintBattery);
        paintBattery.setColor(DEFAULT_BATTERY_COLOR);
        // Inset by padding on three sides, with width (bitmapWidth - 2*padding)*ratio. For a 60 px
        // bitmap, a padding of 6 and a ratio of 0.5, it runs from bitmapX+6 to bitmapX+24.
        rectF = new RectF(bitmapX + padding, bitmapY + padding, bitmapX + (bitmapWidth - padding * 2) * ratio, bitmapY - padding + bitmapHeight);
        canvas.drawRect(rectF, paintBattery);
    }

    /**
     * 设置圆弧间距
     *
     * @param arcSpacing 圆环间距
     */
    public void setArcSpacing(float arcSpacing) {
        // initInnerRect reads mRectOuterArc, so this must come after initArcRect. It recomputes
        // the rings because their positions derive from the spacing.
        mArcSpacing = SystemUtils.dp2px(context, arcSpacing);
        initInnerRect();
        postInvalidate();
    }

    public void setOuterArcPaint(float outerWidth, int outerColor) {
        // The width changes the thickness of the progress ticks, and the color is applied to the
        // outer ring on the next drawArc.
        mPaintOuterArc.setStrokeWidth(SystemUtils.dp2px(context, outerWidth));
        mOuterArcColor = outerColor;
        postInvalidate();
    }

    /**
     * 设置进度圆弧颜色
     *
     * @param progressArcColor 进度圆弧颜色
     */
    public void setProgressArcColor(int progressArcColor) {
        // Used by drawProgressArc for both the progress ticks and the end marker.
        mProgressArcColor = progressArcColor;
        postInvalidate();
    }

    /**
     * 设置内部圆弧画笔
     *
     * @param innerWidth 宽度
     * @param innerColor 颜色
     */
    public void setInnerArcPaint(float innerWidth, int innerColor) {
        // The new width does not move the tick rings, because they are placed from the width that
        // initInnerRect read.
        mPaintInnerArc.setStrokeWidth(SystemUtils.dp2px(context, innerWidth));
        mPaintInnerArc.setColor(innerColor);
        postInvalidate();
    }

    /**
     * 设置进度点画笔
     *
     * @param pointRadius 半径
     * @param pointColor  颜色
     */
    public void setProgressPointPaint(float pointRadius, int pointColor) {
        // The color is stored on the paint, but drawProgressArc sets that paint's color to
        // mProgressArcColor before the marker is drawn.
        mProgressPointRadius = SystemUtils.dp2px(context, pointRadius);
        mPaintProgressPoint.setColor(pointColor);
        postInvalidate();
    }

    /**
     * 设置大刻度画笔
     *
     * @param width 宽度
     * @param color 颜色
     */
    public void setLargeCalibrationPaint(float width, int color) {
        mPaintLargeCalibration.setStrokeWidth(SystemUtils.dp2px(context, width));
        mPaintLargeCalibration.setColor(color);
        postInvalidate();
    }

    /**
     * 设置小刻度画笔
     *
     * @param width 宽度
     * @param color 颜色
     */
    public void setSmallCalibrationPaint(float width, int color) {
        // This paint draws both tick rings in drawArc.
        mPaintSmallCalibration.setStrokeWidth(SystemUtils.dp2px(context, width));
        mPaintSmallCalibration.setColor(color);
        postInvalidate();
    }

    /**
     * 设置大刻度文字画笔
     *
     * @param textSize  文字大小
     * @param textColor 文字颜色
     */
    public void setCalibrationTextPaint(float textSize, int textColor) {
        // Applies to the major tick labels drawn in drawCalibration.
        mPaintCalibrationText.setTextSize(SystemUtils.dp2px(context, textSize));
        mPaintCalibrationText.setColor(textColor);
        postInvalidate();
    }

    /**
     * 设置大刻度之间文字画笔
     *
     * @param textSize  文字大小
     * @param textColor 文字颜色
     */
    public void setCalibrationBetweenTextPaint(float textSize, int textColor) {
        // Applies to the labels drawableCalibrationBetweenText places between major ticks.
        mPaintCalibrationBetweenText.setTextSize(SystemUtils.dp2px(context, textSize));
        mPaintCalibrationBetweenText.setColor(textColor);
        postInvalidate();
    }

}

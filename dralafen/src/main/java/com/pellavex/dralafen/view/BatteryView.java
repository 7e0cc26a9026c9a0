/*
 * Draws a battery icon bitmap with a percentage label to its right, and paints a colored bar over
 * the bitmap whose width follows a charge ratio. The view sizes itself in onMeasure from the
 * bitmap size and the text bounds of the widest label, "100%". A caller passes a ratio to
 * setBatteryRatio, which stores it and requests a redraw. onDraw then hands that ratio to
 * drawBattery, which picks the bar color from the percentage.
 */
package com.pellavex.dralafen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.util.SystemUtils;

public class BatteryView extends View {
    protected Context context;
    private Paint paintBattery;
    private Rect rectBattery;

    //电量比例
    private float mBatteryRatio = 0;
    /**
     * Decoded once in init and read in both onMeasure and drawBattery, so onMeasure relies on it
     * never being null.
     */
    private Bitmap bitmap;


    /**
     * 默认圆弧外面颜色
     */
    private static final int DEFAULT_OUTER_ARC_COLOR = Color.parseColor("#565A7C");
    /**
     * 默认电量颜色
     */
    private int DEFAULT_BATTERY_COLOR = Color.argb(255, 15, 35, 222);
    /**
     * Passed through sp2px in init, so it is scaled like any other sp text size.
     */
    protected static final float DEFAULT_VALUE_LEVEL_TEXT_SIZE = 12;

    //额外添加的宽度
    private int padding;

    //绘制用的
    private RectF rectF;
    //文字宽度
    private int textWidth;
    //文字高度

    private int textHeight;
    //宽

    private int bitmapWidth;
    //高
    private int bitmapHeight;
    private int desiredWidth;
    private int desiredHeight;
    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * One Paint draws the bitmap, the label and the bar, so drawBattery must set its color before
     * each of those steps.
     */
    private void init(){
        paintBattery = new Paint();
        rectBattery = new Rect();
        //这里更换成自己定义的图片
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery);
        paintBattery.setColor(DEFAULT_OUTER_ARC_COLOR );
        paintBattery.setTextSize(SystemUtils.sp2px(context, DEFAULT_VALUE_LEVEL_TEXT_SIZE));
        paintBattery.setTextAlign(Paint.Align.LEFT);
        padding = SystemUtils.dp2px(context,2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //获取画笔图形区域
        //bitmap矩形
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Measuring "100%" gives the widest label that any percentage from 0 to 100 produces, so
        // the reserved width does not change as the level changes.
        paintBattery.getTextBounds("100%", 0, "100%".length(), rectBattery);
        textWidth = rectBattery.width();
        textHeight = rectBattery.height();
        // With a 60x30 bitmap, 40x15 text bounds and a padding of 6, the desired size is 60+40+12
        // = 112 wide and max(30,15) = 30 high.
        desiredWidth = bitmapWidth + textWidth + padding * 2;
        desiredHeight =  Math.max(bitmapHeight, textHeight);

        //  根据模式设置实际宽和高
        if (widthMode != MeasureSpec.EXACTLY) { // 没有指定确切宽度
            // For AT_MOST the desired size is capped by the parent's limit; UNSPECIFIED takes the
            // desired size as is.
            if (widthMode == MeasureSpec.AT_MOST) { // 如果是wrap_content
            //选择最小值
                widthSize = Math.min(desiredWidth,widthSize);
            } else {
                widthSize = desiredWidth;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) { // 没有指定确切高度
            if (heightMode == MeasureSpec.AT_MOST) { // 如果是wrap_content
                //选择最小值
                heightSize = Math.min(desiredHeight, heightSize);
            } else {
                heightSize = desiredHeight;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBattery(canvas, mBatteryRatio);
    }

    /**
     * The ratio is treated as a 0 to 1 fraction, since drawBattery multiplies it by 100.
     * invalidate only redraws and does not measure again, which is fine because the reserved size
     * does not depend on the ratio.
     */
    public void setBatteryRatio(float ratio) {
        this.mBatteryRatio = ratio;
        invalidate();
    }

    private void drawBattery(Canvas canvas,float ratio){
        // The cast truncates, so 0.567 becomes 56 and the label reads "56%".
        int batteryLevel = (int)(ratio * 100 );
        String batteryLevelText = batteryLevel + "%";
        // Levels up to 20 get the first color, 21 to 50 the second, and anything above 50 the
        // third.
        if (batteryLevel <= 20){
            DEFAULT_BATTERY_COLOR = Color.parseColor("#d9678d");
        }else if (batteryLevel <= 50){
            DEFAULT_BATTERY_COLOR = Color.parseColor("#f0deaa");
        }else {
            DEFAULT_BATTERY_COLOR = Color.parseColor("#0f23de");
        }
        //绘制电池图标
        canvas.drawBitmap(bitmap, 0, 0, paintBattery);
        Paint.FontMetricsInt fontMetrics = paintBattery.getFontMetricsInt();
        // fontMetrics.top is negative and fontMetrics.bottom positive. With a height of 30, a top
        // of -20 and a bottom of 5, the result is (30-5-20)/2+20 = 22, which centers the glyph box
        // vertically.
        int baseLine = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // The bar color from the last draw is still on the shared paint, so it is reset before the
        // label is drawn.
        paintBattery.setColor(DEFAULT_OUTER_ARC_COLOR);
        //绘制电量百分比
        canvas.drawText(batteryLevelText, bitmapWidth + padding * 2, baseLine, paintBattery);

        /**这里涉及到电池图片穿透问题， 有穿透则会出现固定百分比颜色与图片错位现象**/
        paintBattery.setColor(DEFAULT_BATTERY_COLOR);
        // The left and top edges are inset by padding, and the bottom sits padding above the
        // bitmap's bottom. The right edge scales with both ratio and the factor, so a 100 px
        // bitmap at ratio 0.5 ends at 46.5.
        rectF = new RectF(padding + 0, padding + 0, 0 + bitmapWidth * ratio  * 0.93f , 0 - padding + bitmapHeight);
        canvas.drawRect(rectF, paintBattery);
    }

}

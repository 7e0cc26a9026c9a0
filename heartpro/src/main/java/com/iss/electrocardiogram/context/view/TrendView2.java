/*
 * Draws one day of per-minute heart-rate values as a 24-hour line chart and lets the user pick a
 * minute by touch. onDraw lays out the hourly grid, computes the x and y of every sample into
 * pointX and pointY, and then calls drawTipRect. onTouchEvent finds the sample nearest the finger,
 * stores it in mTouchIndex and triggers a redraw; the redraw shows a cursor and a value bubble. A
 * tap that lands inside the bubble's saved rect opens HeartratePartActivity. setValues swaps the
 * data and clears the selection.
 */
package com.iss.electrocardiogram.context.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.activity.HeartratePartActivity;

import java.util.Calendar;
import java.util.Date;

public class TrendView2 extends View {

    int currentX;
    int oldX;
    int oldY;
    int centerY;
    float xSpacing;
    int width = 0;
    int height = 0;
    int type;
    Long startDate;
    int prevYvalue;
    /**
     * Screen coordinates per value index, rebuilt on every draw; onTouchEvent hit-tests against
     * pointX.
     */
    float[] pointX;
    float[] pointY;
    String phone;
    public static int leftPadding;
    public static int rightPadding;
    int[] values;
    public View v;
    Paint paint;
    Paint textPaint;
    Paint baseLine;
    Paint baseLine2;
    Paint redLine;
    Paint whiteLine;
    public static int lableTextSize;
    int floatTextSize;
    /**
     * Static and shared between instances: the constructor assigns it through this, which still
     * writes the class field.
     */
    public static float multiple = 1;//放大倍数（屏幕换算）

    public TrendView2(Context context, int[] values, float multiple, String phone, Long startDate) {
        super(context);
        this.values = values;
        this.phone = phone;
        this.startDate = startDate;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#5ba9dd"));
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);// 抗锯齿
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#bbbbc1"));
        this.multiple = multiple;
        lableTextSize = DimenUtil.sp2px(context, 10);
        floatTextSize = DimenUtil.sp2px(context, 13);
        // Two label widths reserve the left margin for the Y labels, which are drawn at x = 0.
        leftPadding = lableTextSize * 2;

        rightPadding = DimenUtil.dp2px(context, 10);

        textPaint.setTextSize(lableTextSize);
        baseLine = new Paint();
        baseLine.setColor(Color.parseColor("#2b2f43"));
        baseLine.setStrokeWidth(1);
        baseLine.setAntiAlias(true);
        baseLine2 = new Paint();
        baseLine2.setColor(Color.parseColor("#3c6a92"));
        baseLine2.setStrokeWidth(4);
        baseLine2.setAntiAlias(true);
        redLine = new Paint();
        redLine.setColor(Color.parseColor("#33d5ac"));
        // The 50*multiple stroke centred on value 75 shades the band from 50 to 100; alpha 15
        // keeps it faint.
        redLine.setStrokeWidth((int) (50 * multiple));
        redLine.setAntiAlias(true);
        redLine.setAlpha(15);
        whiteLine = new Paint();
        whiteLine.setColor(Color.parseColor("#ffffff"));
        whiteLine.setStrokeWidth(2);
        whiteLine.setAntiAlias(true);
    }

    /**
     * 传值
     *
     * @param values
     */
    public void setValues(int[] values) {
        this.values = values;
        // Clearing the selection and rect keeps the old bubble from being drawn or tapped over the
        // new data.
        mTouchIndex = -1;
        rect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth() - leftPadding - rightPadding; //获取控件宽度
        height = getHeight(); //获取控件高度
        // Value 0 sits on centerY and value v sits at centerY - v*multiple, so the top grid line
        // at 200 lies 200*multiple above it.
        centerY = (int) (220 * multiple); //计算从顶点开到Y的距离
        int sp = 0;
        int j = 0;
        // For width 720, sp is 30: one slot per hour, with a label every third line.
        sp = width / 24; // 将屏幕分成24分
        String period[] = {"凌晨", "3AM", "6AM", "9AM", "中午", "3PM", "6PM", "9PM", "凌晨"}; //X轴描述
        int period_index = 0;
        /**
         *  画X轴的线
         */
        for (int i = 0; i <= 24; i++) { // 画25条竖线，分成24块
            // The first vertical line, which doubles as the Y axis, uses the thicker baseLine2.
            if (i == 0) {
                canvas.drawLine(leftPadding + j, centerY - (int) (200 * multiple), leftPadding + j, centerY, baseLine2);//  深蓝色的线
            } else {
                canvas.drawLine(leftPadding + j, centerY - (int) (200 * multiple), leftPadding + j, centerY, baseLine);//  网格线
            }
            // Hours 0, 3, …, 24 get a white tick and a label, so the nine labels use period
            // indexes 0 to 8. The other hours get a short grey tick.
            if (i % 3 == 0) {
                canvas.drawLine(leftPadding + j, centerY + lableTextSize / 4, leftPadding + j, centerY + lableTextSize / 2, whiteLine);//  白色线
                canvas.drawText(period[period_index] + "", leftPadding + j - lableTextSize, centerY + (int) (lableTextSize * 1.7), textPaint);// X轴
                period_index++;
            } else {
                canvas.drawLine(leftPadding + j, centerY + lableTextSize / 4, leftPadding + j, centerY + lableTextSize / 2, baseLine);//  刻度线
            }
            j += sp;
        }
        // j - sp equals 24*sp, the full grid span. Dividing it by 1440 gives pixels per minute,
        // e.g. 720 / 1440 = 0.5, so index 90 sits 45 px from the axis.
        xSpacing = (j - sp) / 1440f; // 24小时乘以60 等于 1440，每分钟一个点
        // The shaded band runs from the axis to the last grid line at x = leftPadding + j - sp.
        canvas.drawLine(leftPadding, centerY - (int) (75 * multiple), leftPadding + j - sp, centerY - (int) (75 * multiple), redLine); // 误差线
        canvas.drawLine(leftPadding + 0, centerY + 0, leftPadding + j - sp, centerY + 0, baseLine);//  网格线
        canvas.drawText(" 0", 0, centerY + 0 + lableTextSize / 3, textPaint);// Y轴
        canvas.drawLine(leftPadding + 0, centerY - 50 * multiple, leftPadding + j - sp, centerY - 50 * multiple, baseLine);//  网格线
        canvas.drawText(" 50", 0, centerY - (int) (50 * multiple) + lableTextSize / 3, textPaint);// Y轴
        canvas.drawLine(leftPadding + 0, centerY - 100 * multiple, leftPadding + j - sp, centerY - 100 * multiple, baseLine);//  网格线
        canvas.drawText("100", 0, centerY - (int) (100 * multiple) + lableTextSize / 3, textPaint);// Y轴
        canvas.drawLine(leftPadding + 0, centerY - 150 * multiple, leftPadding + j - sp, centerY - 150 * multiple, baseLine);//  网格线
        canvas.drawText("150", 0, centerY - (int) (150 * multiple) + lableTextSize / 3, textPaint);// Y轴
        canvas.drawLine(leftPadding + 0, centerY - 200 * multiple, leftPadding + j - sp, centerY - 200 * multiple, baseLine);//  网格线
        canvas.drawText("200", 0, centerY - (int) (200 * multiple) + (int) (lableTextSize / 2.5), textPaint);// Y轴
        /**
         * 绘制心跳点间距线
         */
        Path path = new Path();
        // Coordinates are stored for every index, zeros included, so a touch can select any minute
        // even where nothing is drawn.
        if (values != null) {
            pointX = new float[values.length];
            pointY = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                int value = values[i];
                float x = i * xSpacing + leftPadding; //X轴坐标
                pointX[i] = x;
                // The value is scaled and truncated to whole pixels before being subtracted from
                // centerY.
                float y = centerY - (int) (value * multiple); // 点的y轴坐标
                pointY[i] = y;
                // Zero or negative values are gaps: no dot is drawn and no segment starts here.
                if (value > 0) {
                    canvas.drawPoint(x, y, paint); // 画点
                    // A segment is drawn only when both this value and the next are positive, so
                    // the line breaks at every gap.
                    if (i + 1 < values.length && values[i + 1] > 0) { // 画线
                        int next_value = values[i + 1]; // 下一个点的数值
                        float next_x = (i + 1) * xSpacing + leftPadding; // 下一个点的X坐标
                        float next_y = centerY - (int) (next_value * multiple); //下一个点的y坐标
                        canvas.drawLine(x, y, next_x, next_y, paint); //画线
                    }
                }
                prevYvalue = value;
            }
        }
        drawTipRect(canvas);
    }

    /**
     * -1 means no selection. Otherwise it indexes values, pointX and pointY from the latest draw.
     */
    public int mTouchIndex = -1;

    /**
     * Draws the cursor line and, for a positive value, a dot and a bubble showing the time and
     * value. Relies on onDraw having filled pointX and pointY up to mTouchIndex.
     */
    private void drawTipRect(Canvas canvas) {
        // Nothing is drawn until a touch has set an index.
        if (mTouchIndex == -1) {
            return;
        }
        float x = pointX[mTouchIndex];
        float y = pointY[mTouchIndex];
        float hr = values[mTouchIndex];
        canvas.drawLine(pointX[mTouchIndex], centerY - (int) (200 * multiple), pointX[mTouchIndex], centerY, whiteLine);// 显示有心跳数据的线
        // At a gap the cursor line still shows, but the dot and bubble are skipped.
        if (hr == 0) {
            return;
        }
        Paint pointpaint = new Paint();
        int circleRadius = 5;
        pointpaint.setPathEffect(null);
        pointpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointpaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, circleRadius, pointpaint);// 画点
        pointpaint.setStyle(Paint.Style.STROKE);
        pointpaint.setColor(Color.parseColor("#ffffff"));
        pointpaint.setStrokeWidth(3);
        canvas.drawCircle(x, y, circleRadius, pointpaint);// 画点
        float midY = getHeight() / 2;
        float midX = getWidth() / 2;

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(floatTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The time shown is today's midnight plus mTouchIndex minutes, e.g. index 90 gives 01:30.
        Date d = DateUtil.addMinute(new Date(cal.getTimeInMillis()), mTouchIndex);

        String clickText = DateUtil.DateToString(d, DateUtil.DateStyle.HH_MM) + " bmp" + (int) hr;

        float hMargin = 10;
        float vMargin = 8;

        // 文字宽度
        float textWidth = textPaint.measureText(clickText) + 15;
        // 文字高度
        float textHeight = getTextHeight(textPaint, clickText) + vMargin;
        // The bubble adds hMargin on both sides of the padded text width and vMargin above and
        // below the text height.
        float w = textWidth + 2 * hMargin;
        float h = textHeight + 2 * vMargin;

        rect = new RectF();

        // The bubble opens toward the centre of the view: for a point right of the middle it is
        // drawn to the left, so it stays on screen.
        if (x > midX) {
            rect.right = x - hMargin;
            rect.left = x - w;
        } else {
            rect.left = x + hMargin;
            rect.right = x + w;
        }

        // Likewise, for a point in the lower half the bubble is placed above it, and otherwise
        // below it.
        if (y > midY) {
            rect.top = y - h;
            rect.bottom = y - vMargin;
        } else {
            rect.bottom = y + h;
            rect.top = y + vMargin;
        }

        Paint roundRectPaint = new Paint();
        roundRectPaint.setColor(Color.parseColor("#68bef6"));
        roundRectPaint.setStyle(Paint.Style.FILL);
        roundRectPaint.setAntiAlias(true);
        canvas.drawRoundRect(rect, 3, 3, roundRectPaint);

        float roundTextX = (rect.left + rect.right) / 2;
        // Text is centre-aligned on roundTextX; adding the text height before halving puts the
        // baseline so the glyphs sit vertically centred in the box.
        float roundTextY = (rect.top + rect.bottom + getTextHeight(textPaint, clickText)) / 2;
        canvas.drawText(clickText, roundTextX, roundTextY, textPaint);
    }

    /**
     * The last drawn bubble's bounds, used by onTouchEvent to detect a tap on it; null when no
     * bubble is active.
     */
    RectF rect;

    /**
     * 获取字符串高度
     *
     * @param paint
     * @param text
     * @return
     */
    public static float getTextHeight(Paint paint, String text) {
        // The height of the text's measured bounds rather than the font's line height.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 滑动父类事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parents such as scroll containers from taking over the gesture, so horizontal
        // drags keep moving the cursor.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press inside the current bubble opens HeartratePartActivity with the full data,
            // the selected index, phone and startDate.
            if (event.getAction() == MotionEvent.ACTION_DOWN && rect != null && values[mTouchIndex] > 0) {
                if (event.getY() < rect.bottom && event.getY() > rect.top //
                        && event.getX() > rect.left && event.getX() < rect.right) {
                    Intent intent = new Intent(getContext(), HeartratePartActivity.class);
                    intent.putExtra("values", values);
                    intent.putExtra("index", mTouchIndex);
                    intent.putExtra("phone", phone);
                    intent.putExtra("startDate", startDate);
                    getContext().startActivity(intent);
                    // Returning false ends this gesture here, so the press does not also move the
                    // selection.
                    ret = false;
                    return ret;
                }
            }

            // Linear search for the sample whose x is closest to the finger. The strict < keeps
            // the lower index on a tie.
            float dur = Float.MAX_VALUE;
            if (pointX != null) {
                for (int i = 0; i < pointX.length; i++) {
                    if (Math.abs(pointX[i] - event.getX()) < dur) {
                        dur = Math.abs(pointX[i] - event.getX());
                        mTouchIndex = i;
                    }
                }
            }
            Log.e("onTouchEvent", "mTouchIndex " + mTouchIndex);
            // The redraw runs onDraw and then drawTipRect with the new index.
            this.postInvalidate();
            // Returning true for DOWN is what keeps the following MOVE events coming to this view.
            ret = true;
        }
        return ret;
    }

}

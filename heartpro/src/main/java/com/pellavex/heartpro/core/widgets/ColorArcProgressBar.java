package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 心率仪表盘：270 度的弧，按心率（0~200）画出已到达的部分，中间显示数值
 */
public class ColorArcProgressBar extends View {
    private static final float MAX = 200;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hrValues;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#E53935"));
    }

    public void setCurrentValues(int values) {
        hrValues = values;
        invalidate();
    }

    public int getHrValues() {
        return hrValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(4, getWidth() / 20f);
        arcPaint.setStrokeWidth(stroke);
        RectF r = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        arcPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(r, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#E53935"));
        canvas.drawArc(r, 135, 270 * Math.min(hrValues, MAX) / MAX, false, arcPaint);
        textPaint.setTextSize(getHeight() / 4f);
        canvas.drawText(String.valueOf(hrValues), getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}

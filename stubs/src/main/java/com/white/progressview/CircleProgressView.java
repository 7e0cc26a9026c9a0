package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stand-in for white's CircleProgressView: a ring whose reached part shows the progress. */
public class CircleProgressView extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachBarColor = Color.parseColor("#afe6cf"), normalBarColor = Color.LTGRAY;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        setMax(100);
    }

    public void setReachBarColor(int color) {
        reachBarColor = color;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        RectF r = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
        paint.setColor(normalBarColor);
        canvas.drawArc(r, 0, 360, false, paint);
        paint.setColor(reachBarColor);
        canvas.drawArc(r, -90, 360f * getProgress() / getMax(), false, paint);
    }
}

package com.wingsofts.cardiograph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for wingsofts' CardiographView: ECG paper, big grid mGridWidth and small grid mSGridWidth pixels. */
public class CardiographView extends View {
    public static int mGridWidth = 50;
    public static int mSGridWidth = 10;
    private final Paint paint = new Paint();

    public CardiographView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (int x = 0; x < getWidth(); x += mSGridWidth) {
            paint.setColor(x % mGridWidth == 0 ? Color.parseColor("#F48FB1") : Color.parseColor("#FCE4EC"));
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = 0; y < getHeight(); y += mSGridWidth) {
            paint.setColor(y % mGridWidth == 0 ? Color.parseColor("#F48FB1") : Color.parseColor("#FCE4EC"));
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}

package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 联系人头像：有未接来电时右上角画一个红点
 */
public class MissedCallImage extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showSmallImage;

    public MissedCallImage(Context context) {
        this(context, null);
    }

    public MissedCallImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setShowSmallImage(boolean show) {
        showSmallImage = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showSmallImage) {
            float r = getWidth() / 8f;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}

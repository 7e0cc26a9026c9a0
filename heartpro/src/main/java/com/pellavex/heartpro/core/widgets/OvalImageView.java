package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角 4dp 的图片
 */
public class OvalImageView extends ImageView {
    private final RoundImage round = new RoundImage();

    public OvalImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        round.clip(canvas, getWidth(), getHeight(), 4 * getResources().getDisplayMetrics().density);
        super.onDraw(canvas);
    }
}

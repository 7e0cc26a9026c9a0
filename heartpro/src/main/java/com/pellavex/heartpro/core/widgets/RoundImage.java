package com.pellavex.heartpro.core.widgets;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 圆角图片的裁剪（OvalImageView 系列共用）
 */
final class RoundImage {
    private final Path path = new Path();

    void clip(Canvas canvas, int width, int height, float radius) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }
}

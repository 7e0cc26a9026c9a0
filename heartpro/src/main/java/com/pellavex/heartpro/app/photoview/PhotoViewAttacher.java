package com.pellavex.heartpro.app.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、拖动和单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * 单击图片
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private float maxScale = 3f;
    private OnViewTapListener tapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(1f, Math.min(maxScale, scale * d.getScaleFactor()));
                float f = target / scale;
                scale = target;
                matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                matrix.reset();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    private void apply() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.preConcat(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        imageView.setImageMatrix(matrix);
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }
}

/*
 * Takes MotionEvents, reports whether a scale or drag is in progress, and sends the gestures it
 * recognises to an OnGestureListener.
 */
package com.support.util.photoview.gestures;

import android.view.MotionEvent;

/**
 * @描述：手势监听接口，用于手势的可变性的处理
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}

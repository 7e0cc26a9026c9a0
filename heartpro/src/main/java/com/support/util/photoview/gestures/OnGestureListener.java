/*
 * Receives drag offsets, fling start points with velocities, and scale factors about a focus
 * point.
 */
package com.support.util.photoview.gestures;

/**
 * @描述：手势监听接口，用于准备手势的处理
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}

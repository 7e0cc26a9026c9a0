/*
 * Gesture recognizer contract: feed it MotionEvents, query the scale or drag state, and receive
 * callbacks through a listener.
 */
package com.pellavex.heartpro.app.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	public boolean onTouchEvent(MotionEvent ev);
	public boolean isScaling();
	public boolean isDragging();
	public void setOnGestureListener(OnGestureListener listener);
}

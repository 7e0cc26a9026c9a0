/*
 * Callbacks a gesture detector fires with drag offsets, a fling's start point and velocity, or a
 * scale factor and its focus.
 */
package com.pellavex.heartpro.app.photoview.gestures;

public interface OnGestureListener {
	public void onDrag(float dx, float dy);
	public void onFling(float startX, float startY, float velocityX, float velocityY);
	public void onScale(float scaleFactor, float focusX, float focusY);
}

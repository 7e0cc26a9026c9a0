/*
 * Wraps a caller-supplied content view in a focusable popup that fills the width and wraps its
 * height. The popup is shown anchored to the bottom of a parent view. showPopupWindow toggles
 * between shown and dismissed. The constructor must run initPopuwindow before any show, because
 * that is where the content view, size, background and touch handling are set.
 */
package com.pellavex.heartpro.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalnovel.pellavex.R;

public class MyPopuwindows extends PopupWindow {
	public View view;
	public int style;
	public Context context;

	public MyPopuwindows(Activity context, View view, int style) {
		super();
		this.context = context;
		this.style = style;
		this.view = view;
		initPopuwindow();
	}

	private void initPopuwindow() {
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.update();
		// Dismiss when the touch is released above the popup content
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The content view must contain a child with id popu; its top edge is the
				// threshold compared against the touch y.
				View parent = view.findViewById(R.id.popu);
				int height = parent.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch is consumed, so touches on the content view do not reach other
				// handlers; the popup closes only on an ACTION_UP above the threshold.
				return true;
			}
		});
	}

	public void showPopupWindow(View parent) {
		// The popup is shown if hidden and dismissed if already showing, so calling this twice
		// closes it.
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

}

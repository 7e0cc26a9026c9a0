package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 面板的把手：上下拖动时移动所在的父面板
 */
public class SlidingPanelLinearLayout extends LinearLayout {
    private float downY;

    public SlidingPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View panel = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY() - panel.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                panel.setTranslationY(Math.max(0, event.getRawY() - downY));
                return true;
        }
        return super.onTouchEvent(event);
    }
}

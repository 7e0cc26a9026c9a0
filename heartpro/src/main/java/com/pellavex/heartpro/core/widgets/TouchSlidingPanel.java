package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可以拖动的面板内容区（把手是 SlidingPanelLinearLayout）
 */
public class TouchSlidingPanel extends FrameLayout {

    public TouchSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

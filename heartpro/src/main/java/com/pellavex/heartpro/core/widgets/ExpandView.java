package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可展开、收起的内容区
 */
public class ExpandView extends FrameLayout {
    private boolean expand;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        expand = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        expand = false;
        setVisibility(GONE);
    }
}

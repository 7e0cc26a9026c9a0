package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面顶部的标签栏（design 库的 TabLayout）
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

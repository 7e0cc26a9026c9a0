package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** Stand-in for Baidu Map's MapView: a plain area that shows the map's markers. */
public class MapView extends FrameLayout {
    final LinearLayout markers;
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markers = new LinearLayout(context);
        addView(markers);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() { return map; }

    public void showZoomControls(boolean show) {
    }
}

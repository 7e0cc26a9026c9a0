package com.itheima.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** Stand-in for itheima's WheelPicker: android's NumberPicker over the item positions. */
public class WheelPicker extends NumberPicker {

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        setMaxValue(59);
    }

    public void setSelectedItemPosition(int position) { setValue(position); }

    public int getCurrentItemPosition() { return getValue(); }
}

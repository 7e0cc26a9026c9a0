// Stand-in for Android-PickerView / WheelView (wheel pickers): a wheel is a vertical list of the adapter's items
// whose tapped row is the selection; the time picker is a platform date-then-time dialog.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setCancelText(String text) { return this; }

    public TimePickerBuilder setSubmitText(String text) { return this; }

    public TimePickerBuilder setContentTextSize(int size) { return this; }

    public TimePickerBuilder setTitleSize(int size) { return this; }

    public TimePickerBuilder setTitleText(String text) { return this; }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { return this; }

    public TimePickerBuilder isCyclic(boolean cyclic) { return this; }

    public TimePickerBuilder setTitleColor(int color) { return this; }

    public TimePickerBuilder setTitleBgColor(int color) { return this; }

    public TimePickerBuilder setSubmitColor(int color) { return this; }

    public TimePickerBuilder setCancelColor(int color) { return this; }

    public TimePickerBuilder setItemVisibleCount(int count) { return this; }

    public TimePickerBuilder setLabel(String y, String m, String d, String h, String min, String s) { return this; }

    public TimePickerBuilder isCenterLabel(boolean center) { return this; }

    public TimePickerBuilder isDialog(boolean dialog) { return this; }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type);
    }
}

// Stand-in for Android-PickerView / WheelView (wheel pickers): a wheel is a vertical list of the adapter's items
// whose tapped row is the selection; the time picker is a platform date-then-time dialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /** The date dialog, then (when the type shows hours) the time dialog; the listener gets the chosen time. */
    public void show() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, (view, y, m, d) -> {
            c.set(y, m, d);
            if (type.length > 3 && type[3]) {
                new TimePickerDialog(context, (tv, h, min) -> {
                    c.set(Calendar.HOUR_OF_DAY, h);
                    c.set(Calendar.MINUTE, min);
                    listener.onTimeSelect(c.getTime(), null);
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            } else {
                listener.onTimeSelect(c.getTime(), null);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}

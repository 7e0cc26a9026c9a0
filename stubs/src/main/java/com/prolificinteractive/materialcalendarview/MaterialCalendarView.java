package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;

import java.util.Calendar;
import java.util.Date;

/** Stand-in for material-calendarview: android's CalendarView. */
public class MaterialCalendarView extends FrameLayout {
    private final CalendarView calendar;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = new CalendarView(context);
        addView(calendar);
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
                if (listener != null) listener.onDateSelected(MaterialCalendarView.this, new CalendarDay(year, month, day), true);
            }
        });
    }

    public void setCurrentDate(Date date) { calendar.setDate(date.getTime(), false, true); }

    public void setSelectedDate(Date date) { calendar.setDate(date.getTime()); }

    public CalendarDay getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(calendar.getDate());
        return CalendarDay.from(c.getTime());
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) { }

    public void setOnDateChangedListener(OnDateSelectedListener l) { listener = l; }
}

package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for material-calendarview: android's CalendarView under a month title; the decorators are asked
 * about each day of the shown month and what they set is kept per day.
 */
public class MaterialCalendarView extends LinearLayout {
    private final CalendarView calendar;
    private final TextView title;
    private OnDateSelectedListener listener;
    private OnMonthChangedListener monthListener;
    private TitleFormatter titleFormatter;
    private final List<DayViewDecorator> decorators = new ArrayList<DayViewDecorator>();
    private final Map<CalendarDay, DayViewFacade> decorated = new HashMap<CalendarDay, DayViewFacade>();
    private CalendarDay month;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        calendar = new CalendarView(context);
        addView(calendar);
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
                CalendarDay date = new CalendarDay(year, month, day);
                showMonth(date);
                if (listener != null) listener.onDateSelected(MaterialCalendarView.this, date, true);
            }
        });
        showMonth(CalendarDay.from(new Date()));
    }

    private void showMonth(CalendarDay day) {
        CalendarDay first = new CalendarDay(day.getYear(), day.getMonth(), 1);
        if (first.equals(month)) return;
        month = first;
        if (titleFormatter != null) title.setText(titleFormatter.format(first));
        invalidateDecorators();
        if (monthListener != null) monthListener.onMonthChanged(this, first);
    }

    public void setCurrentDate(Date date) { setCurrentDate(CalendarDay.from(date)); }

    public void setCurrentDate(CalendarDay day) { showMonth(day); }

    public void setSelectedDate(Date date) { setSelectedDate(CalendarDay.from(date)); }

    public void setSelectedDate(CalendarDay day) {
        calendar.setDate(day.getDate().getTime());
        showMonth(day);
    }

    public CalendarDay getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(calendar.getDate());
        return CalendarDay.from(c.getTime());
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) { }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        title.setText(formatter.format(month));
    }

    public void setOnDateChangedListener(OnDateSelectedListener l) { listener = l; }

    public void setOnMonthChangedListener(OnMonthChangedListener l) { monthListener = l; }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidateDecorators();
    }

    public void invalidateDecorators() {
        decorated.clear();
        Calendar c = month.getCalendar();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            CalendarDay day = new CalendarDay(month.getYear(), month.getMonth(), d);
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    DayViewFacade facade = decorated.get(day);
                    if (facade == null) decorated.put(day, facade = new DayViewFacade());
                    decorator.decorate(facade);
                }
            }
        }
    }
}

package com.prolificinteractive.materialcalendarview;

/** Stand-in for material-calendarview's month listener. */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}

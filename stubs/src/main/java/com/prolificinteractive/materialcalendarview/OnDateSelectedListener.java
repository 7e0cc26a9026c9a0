package com.prolificinteractive.materialcalendarview;

/** Stand-in for material-calendarview's selection listener. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}

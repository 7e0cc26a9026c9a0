package com.prolificinteractive.materialcalendarview;

/** Stand-in for material-calendarview's day decorator. */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}

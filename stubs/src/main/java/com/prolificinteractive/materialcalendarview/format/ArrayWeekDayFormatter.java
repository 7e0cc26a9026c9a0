package com.prolificinteractive.materialcalendarview.format;

/** Stand-in for material-calendarview's week-day formatter: the names by day of week (1 = Sunday). */
public class ArrayWeekDayFormatter {
    private final CharSequence[] names;

    public ArrayWeekDayFormatter(CharSequence[] names) { this.names = names; }

    public CharSequence format(int dayOfWeek) { return names[dayOfWeek - 1]; }
}

package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Stand-in for material-calendarview's title formatter. */
public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}

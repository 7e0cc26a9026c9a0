package com.codbking.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Stand-in for codbking's calendar: date helpers. */
public class CalendarUtil {

    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** The 42 cells (6 weeks from Sunday) of a month's page. */
    public static List<CalendarBean> getMonthOfDayList(int year, int month) {
        List<CalendarBean> list = new ArrayList<CalendarBean>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - 1));
        for (int i = 0; i < 42; i++) {
            CalendarBean b = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            b.week = c.get(Calendar.DAY_OF_WEEK);
            int m = b.year * 12 + b.moth, cur = year * 12 + month;
            b.mothFlag = m < cur ? -1 : m > cur ? 1 : 0;
            list.add(b);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}

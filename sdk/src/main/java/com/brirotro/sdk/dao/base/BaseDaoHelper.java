/*
 * Computes calendar-week boundaries from today's date and turns year, month and day numbers into
 * Date values at the first or last second of that day. It does this by formatting a "yyyy-MM-dd
 * HH:mm:ss" string and parsing it back. Subclasses reach the database session through getSession
 * and use the week helpers for range queries.
 */
package com.brirotro.sdk.dao.base;

import com.brirotro.sdk.health.DaoSession;
import com.brirotro.sdk.database2.DatabaseManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseDaoHelper {
    public DaoSession getSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    /**
     * Trace with firstDayOfWeek 1 and today a Wednesday (DAY_OF_WEEK 4): space is 3 and the shift
     * is -2, which gives Monday. Each unit of offset moves seven more days back, and the sign of
     * offset is dropped, so -1 and 1 give the same week.
     */
    public Date getWeekStart(int offset, int firstDayOfWeek) {
        offset = Math.abs(offset);
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        int space = currentDay - firstDayOfWeek;
        // When today's DAY_OF_WEEK equals firstDayOfWeek the shift would be +1, a start after
        // today; using 7 moves it six days back instead.
        space = space == 0 ? 7 : space;
        cal.add(Calendar.DATE, -(space) + 1 - offset * 7);
        // Calendar.MONTH counts from 0, so one is added to match the 1-based "MM" field in the
        // formatted string.
        return parseStartOfDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    public Date getWeekEnd(int offset, int firstDayOfWeek) {
        offset = Math.abs(offset);
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        int space = currentDay - firstDayOfWeek;
        space = space == 0 ? 7 : space;
        cal.add(Calendar.DATE, -(space) + 1 - offset * 7);
        // The first shift is the same as in getWeekStart. From there this moves forward by six
        // days.
        cal.add(Calendar.DATE, 6);
        return parseEndOfDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    public Date parseStartOfDay(int year, int month, int day) {
        Date start = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parsing uses the default time zone. On a ParseException the trace is printed and
            // null is returned.
            start = format.parse(formatDateTime(year, month, day, true));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start;
    }

    public Date parseEndOfDay(int year, int month, int day) {
        Date end = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            end = format.parse(formatDateTime(year, month, day, false));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return end;
    }


    /**
     * For year 5, month 3 and day 4 this gives "0005-03-04 00:00:00" when plusTime is true and
     * "0005-03-04 23:59:59" when it is false.
     */
    public final String formatDateTime(int year, int month, int day, boolean plusTime) {
        if (plusTime)
            return String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", 0) + ":" + String.format("%02d", 0) + ":" + String.format("%02d", 0);
        else {
            return String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", 23) + ":" + String.format("%02d", 59) + ":" + String.format("%02d", 59);
        }
    }

}

package com.support.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天等列表里显示的相对时间
 */
public class DateUtil {

    /**
     * 毫秒时间戳：今天显示 HH:mm，昨天显示 "昨天 HH:mm"，今年显示 MM-dd HH:mm，更早显示 yyyy-MM-dd HH:mm
     */
    public static String getRecentTimeforStamp(String stamp) {
        long time;
        try {
            time = Long.parseLong(stamp);
        } catch (Exception e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(c.getTime());
        if (isSameDay(now, c)) {
            return hm;
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(now, c)) {
            return "昨天 " + hm;
        }
        if (Calendar.getInstance().get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(c.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(c.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 的时间：今天显示 HH:mm，其余显示 MM-dd
     */
    public static String getRecentTimeMM_dd(String time) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return isToday(d) ? new SimpleDateFormat("HH:mm", Locale.CHINA).format(d) : new SimpleDateFormat("MM-dd", Locale.CHINA).format(d);
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    public static boolean isToday(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return isSameDay(Calendar.getInstance(), c);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

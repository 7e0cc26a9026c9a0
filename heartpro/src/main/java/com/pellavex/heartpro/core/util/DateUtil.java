package com.pellavex.heartpro.core.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 日期格式
     */
    public enum DateStyle {
        YYYY("yyyy"),
        YYYY_MM("yyyy-MM"),
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
        YYYYMMDDHHMM("yyyyMMddHHmm"),
        YYYY_MM_EN("yyyy/MM"),
        YYYY_MM_DD_EN("yyyy/MM/dd"),
        YYYY_MM_DD_HH_MM_EN("yyyy/MM/dd HH:mm"),
        YYYY_MM_DD_HH_MM_CN("yyyy年MM月dd日 HH:mm"),
        MM_DD("MM-dd"),
        MM_DD_EN("MM/dd"),
        M_D_EN("M/d"),
        MM_DD_CN("MM月dd日"),
        MM_DD_DOT("MM.dd"),
        HH_MM("HH:mm"),
        HH_MM_SS("HH:mm:ss");

        private final String value;

        DateStyle(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 星期
     */
    public enum Week {
        SUNDAY("星期日"), MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"), THURSDAY("星期四"), FRIDAY("星期五"), SATURDAY("星期六");

        private final String chineseName;

        Week(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getChineseName() {
            return chineseName;
        }
    }

    /**
     * 按长度依次尝试的格式，用于识别日期字符串
     */
    private static final DateStyle[] PARSE_ORDER = {DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_MM_DD_HH_MM, DateStyle.YYYY_MM_DD,
            DateStyle.YYYY_MM_DD_HH_MM_EN, DateStyle.YYYY_MM_DD_EN, DateStyle.YYYYMMDDHHMM, DateStyle.YYYY_MM, DateStyle.YYYY_MM_EN};

    public static String DateToString(Date date, DateStyle style) {
        return DateToString(date, style.getValue());
    }

    public static String DateToString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date StringToDate(String date, DateStyle style) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(style.getValue(), Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 识别常见格式的日期字符串，识别不了返回 null
     */
    public static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        for (DateStyle style : PARSE_ORDER) {
            SimpleDateFormat format = new SimpleDateFormat(style.getValue(), Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date d = format.parse(date, position);
            if (d != null && position.getIndex() == date.length()) {
                return d;
            }
        }
        return null;
    }

    /**
     * 把日期字符串转成另一种格式
     */
    public static String StringToString(String date, DateStyle style) {
        return DateToString(StringToDate(date), style);
    }

    public static String longToString(long time, DateStyle style) {
        return DateToString(new Date(time), style);
    }

    public static Date longToDate(long time) {
        return new Date(time);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    public static Date addMonth(Date date, int amount) {
        return add(date, Calendar.MONTH, amount);
    }

    public static Date addDay(Date date, int amount) {
        return add(date, Calendar.DAY_OF_MONTH, amount);
    }

    public static Date addHour(Date date, int amount) {
        return add(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMinute(Date date, int amount) {
        return add(date, Calendar.MINUTE, amount);
    }

    public static Date addSecond(Date date, int amount) {
        return add(date, Calendar.SECOND, amount);
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDate(Date date) {
        return DateToString(date, DateStyle.YYYY_MM_DD);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date) {
        return DateToString(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * 一个月中的第几天
     */
    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static Week getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return Week.values()[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 两个日期相差的天数（按日历日计算，end 在后为正）
     */
    public static int daysBetween(Date start, Date end) {
        Calendar a = Calendar.getInstance();
        a.setTime(StringToDate(getDate(start), DateStyle.YYYY_MM_DD));
        Calendar b = Calendar.getInstance();
        b.setTime(StringToDate(getDate(end), DateStyle.YYYY_MM_DD));
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 3600 * 1000.0));
    }
}

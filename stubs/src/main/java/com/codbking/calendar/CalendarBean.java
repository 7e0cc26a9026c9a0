package com.codbking.calendar;

/** Stand-in for codbking's calendar: one day cell (mothFlag -1 previous, 0 this, 1 next month). */
public class CalendarBean {
    public int year, moth, day, week, mothFlag;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }

    @Override
    public String toString() {
        return year + "/" + moth + "/" + day;
    }
}

/*
 * Holds one activity record as public mutable fields: a sport data id, a dId, year/month/day
 * parts, step, calorie, distance and active-time totals, startTime, timeSpace and a Date. Values
 * come in through either constructor, the setters or direct field writes, and leave through the
 * getters or toString; no method checks or derives any value.
 */
package com.brirotro.sdk.health;

import java.util.Date;

public class HealthSport {
    /**
     * Boxed Long, so unlike the primitive fields it can be null, and the no-arg constructor leaves
     * it null.
     */
    public Long sportDataId;
    public long dId;
    public int year;
    public int month;
    public int day;
    /**
     * These totals are plain ints with no range checks, so zero or negative values are stored
     * exactly as given.
     */
    public int totalStepCount;
    public int totalCalory;
    public int totalDistance;
    public int totalActiveTime;
    public int startTime;
    public int timeSpace;
    /**
     * The constructor, getDate and setDate store and return this same Date reference, so changing
     * that Date object later also changes this record.
     */
    public Date date;
    public static final long serialVersionUID = 1L;

    /**
     * Leaves every field at its Java default (0, or null for sportDataId and date) until the
     * setters or direct writes fill it.
     */
    public HealthSport() {
    }

    /**
     * Assigns each argument to its matching field without validation; year, month and day are
     * never cross-checked against date.
     */
    public HealthSport(Long sportDataId, long dId, int year, int month, int day, int totalStepCount, int totalCalory,
                       int totalDistance, int totalActiveTime, int startTime, int timeSpace, Date date) {
        this.sportDataId = sportDataId;
        this.dId = dId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.totalStepCount = totalStepCount;
        this.totalCalory = totalCalory;
        this.totalDistance = totalDistance;
        this.totalActiveTime = totalActiveTime;
        this.startTime = startTime;
        this.timeSpace = timeSpace;
        this.date = date;
    }


    public long getDId() {
        return dId;
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }


    public Long getSportDataId() {
        return sportDataId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTimeSpace() {
        return timeSpace;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public int getTotalCalory() {
        return totalCalory;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalStepCount() {
        return totalStepCount;
    }

    public int getYear() {
        return year;
    }


    public void setDId(long dId) {
        this.dId = dId;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public void setTotalCalory(int totalCalory) {
        this.totalCalory = totalCalory;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalStepCount(int totalStepCount) {
        this.totalStepCount = totalStepCount;
    }

    public void setYear(int year) {
        this.year = year;
    }


    public void setDate(Date date) {
        this.date = date;
    }


    public void setDay(int day) {
        this.day = day;
    }

    public void setSportDataId(Long sportDataId) {
        this.sportDataId = sportDataId;
    }

    @Override
    public String toString() {
        // String concatenation prints a null sportDataId or date as "null", so this is safe to
        // call on a partly filled record.
        return "HealthSport{" +
                "sportDataId=" + sportDataId +
                ", dId=" + dId +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", totalStepCount=" + totalStepCount +
                ", totalCalory=" + totalCalory +
                ", totalDistance=" + totalDistance +
                ", totalActiveTime=" + totalActiveTime +
                ", startTime=" + startTime +
                ", timeSpace=" + timeSpace +
                ", date=" + date +
                '}';
    }
}

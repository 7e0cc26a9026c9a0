/*
 * Holds one sleep summary for a device and day: when sleep ended, as an hour and a minute, plus
 * total, light and deep minutes and the counts of light sleep, deep sleep and awakenings. All
 * fields are public, and the getters and setters only copy values, with no range checks. Nothing
 * here computes totalSleepMinutes or compares it with lightSleepMinutes and deepSleepMinutes. Any
 * agreement between those figures depends on whoever fills them.
 */
package com.brirotro.sdk.health;

import java.util.Date;

public class HealthSleep {
    public Long recordId;
    public long deviceId;  //设备ID
    public int year;       //年 例：2017年则为2017
    public int month;      //月
    public int day;        //日
    /**
     * Pairs with sleepEndedMinute and keeps the end time as two separate ints, for example hour 7
     * and minute 5, with no combined time value.
     */
    public int sleepEndedHour; //睡醒时
    public int sleepEndedMinute; //睡醒分
    public int totalSleepMinutes; //总共睡了多长时间
    /**
     * Three counts share one declaration, and each starts at zero under the no-argument
     * constructor.
     */
    public int lightSleepCount , deepSleepCount , awakeCount;   //浅睡，深睡，醒来次数
    public int lightSleepMinutes; //浅睡时长 , 深睡时长
    public int deepSleepMinutes;
    public Date date;   // 日期

    /**
     * Leaves recordId and date null and every int at zero.
     */
    public HealthSleep(){

    }

    /**
     * Takes fourteen arguments, and many neighbouring ones are ints, so swapping two of them still
     * compiles. After recordId and deviceId the order is year, month, day, end hour, end minute,
     * total minutes, light count, deep count, awake count, light minutes, deep minutes and date.
     */
    public HealthSleep(Long recordId, long deviceId, int year, int month, int day, int sleepEndedHour, int sleepEndedMinute,
                       int totalSleepMinutes, int lightSleepCount, int deepSleepCount, int awakeCount,
                       int lightSleepMinutes, int deepSleepMinutes, Date date) {
        this.recordId = recordId;
        this.deviceId = deviceId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sleepEndedHour = sleepEndedHour;
        this.sleepEndedMinute = sleepEndedMinute;
        this.totalSleepMinutes = totalSleepMinutes;
        this.lightSleepCount = lightSleepCount;
        this.deepSleepCount = deepSleepCount;
        this.awakeCount = awakeCount;
        this.lightSleepMinutes = lightSleepMinutes;
        this.deepSleepMinutes = deepSleepMinutes;
        this.date = date;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public long getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this record.
     */
    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getDeepSleepCount() {
        return deepSleepCount;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public int getLightSleepCount() {
        return lightSleepCount;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public int getMonth() {
        return month;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getSleepEndedHour() {
        return sleepEndedHour;
    }

    public int getSleepEndedMinute() {
        return sleepEndedMinute;
    }

    public int getTotalSleepMinutes() {
        return totalSleepMinutes;
    }

    public int getYear() {
        return year;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeepSleepCount(int deepSleepCount) {
        this.deepSleepCount = deepSleepCount;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public void setLightSleepCount(int lightSleepCount) {
        this.lightSleepCount = lightSleepCount;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSleepEndedHour(int sleepEndedHour) {
        this.sleepEndedHour = sleepEndedHour;
    }

    public void setSleepEndedMinute(int sleepEndedMinute) {
        this.sleepEndedMinute = sleepEndedMinute;
    }

    public void setTotalSleepMinutes(int totalSleepMinutes) {
        this.totalSleepMinutes = totalSleepMinutes;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        // Prints every field except recordId, using the labels dId, sleepEndedTimeH and
        // sleepEndedTimeM for deviceId, sleepEndedHour and sleepEndedMinute.
        return "HealthSleep{" +
                "dId=" + deviceId +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sleepEndedTimeH=" + sleepEndedHour +
                ", sleepEndedTimeM=" + sleepEndedMinute +
                ", totalSleepMinutes=" + totalSleepMinutes +
                ", lightSleepCount=" + lightSleepCount +
                ", deepSleepCount=" + deepSleepCount +
                ", awakeCount=" + awakeCount +
                ", lightSleepMinutes=" + lightSleepMinutes +
                ", deepSleepMinutes=" + deepSleepMinutes +
                ", date=" + date +
                '}';
    }
}

/*
 * Holds one heart-rate reading for a device as a plain record, placed by device ID, calendar day
 * and a minute offset. The public fields can be written directly or through the setters, neither
 * of which checks anything. toString prints all eight fields on one line.
 */
package com.brirotro.sdk.health;

import java.util.Date;

public class HealthHeartRateItem  {
    /**
     * A boxed Long, so it stays null after the no-argument constructor, and getHeartRateDataId
     * then returns null.
     */
    public Long heartRateDataId;
    public long deviceId;  //设备ID
    public int year;       //年 例：2017年则为2017
    public int month;      //月
    public int day;        //日
    public int offsetMinute;       //偏移量
    public int heartRateValue;       //心跳值
    public Date date;   // 日期

    public HealthHeartRateItem(){}

    /**
     * Copies each argument into the field of the same name in order. For example, new
     * HealthHeartRateItem(null, 5L, 2017, 3, 9, 30, 72, d) gives year 2017, month 3, day 9,
     * offsetMinute 30 and heartRateValue 72.
     */
    public HealthHeartRateItem(Long heartRateDataId, long deviceId, int year, int month, int day, int offsetMinute,
                               int heartRateValue, Date date) {
        this.heartRateDataId = heartRateDataId;
        this.deviceId = deviceId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.offsetMinute = offsetMinute;
        this.heartRateValue = heartRateValue;
        this.date = date;
    }
    public long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getHeartRateValue() {
        return this.heartRateValue;
    }
    public void setHeartRateValue(int heartRateValue) {
        this.heartRateValue = heartRateValue;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getOffsetMinute() {
        return this.offsetMinute;
    }
    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Returns the Date object held in the field rather than a copy, so changing it changes this
     * item.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDay(){
        return this.day;
    }

    public void setDay( int value){
        this.day = value;
    }

    public Long getHeartRateDataId() {
        return this.heartRateDataId;
    }

    public void setHeartRateDataId(Long heartRateDataId) {
        this.heartRateDataId = heartRateDataId;
    }

    @Override
    public String toString() {
        // Prints deviceId under the label dId and heartRateValue under HeartRaveValue, so text
        // read back from this output must match those labels rather than the field names.
        return "HealthHeartRateItem{" +
                "heartRateDataId=" + heartRateDataId +
                ", dId=" + deviceId +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", offsetMinute=" + offsetMinute +
                ", HeartRaveValue=" + heartRateValue +
                ", date=" + date +
                '}';
    }
}

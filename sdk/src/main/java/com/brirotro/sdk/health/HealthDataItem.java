/*
 * Holds one dated integer reading for a device as a plain record. Public fields carry the device
 * ID, calendar day, minute offset and value, and the getters and setters only read or write those
 * fields. Nothing here validates input or keeps year, month and day consistent with date.
 */
package com.brirotro.sdk.health;

import java.util.Date;

public class HealthDataItem {
    /**
     * Boxed so it can be null; the no-argument constructor leaves it null until setRecordId or a
     * direct field write fills it.
     */
    public Long recordId;
    public long deviceId;  //设备ID
    public int year;       //年 例：2017年则为2017
    public int month;      //月
    public int day;        //日
    public int offsetMinute;       //偏移量
    public int value;      //值
    public Date date;   // 日期

    /**
     * Leaves every int at zero and both recordId and date at null.
     */
    public HealthDataItem(){}

    public HealthDataItem(Long recordId, long deviceId, int year, int month, int day, int offsetMinute,
                               int value, Date date) {
        this.recordId = recordId;
        this.deviceId = deviceId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.offsetMinute = offsetMinute;
        this.value = value;
        // The Date reference is stored as passed, so later changes to that object show through
        // getDate.
        this.date = date;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDay(){
        return this.day;
    }
    public void setDay(int value){
        this.day = value;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}

/*
 * Holds the device, calendar day, minute offset and date of one record, with no value field. It
 * exposes these as public fields with plain getters and setters that do no checks.
 */
package com.brirotro.sdk.health;

import java.util.Date;

public class HealthSampleItem{
    public Long recordId;
    public long deviceId;  //设备ID
    public int year;       //年 例：2017年则为2017
    public int month;      //月
    public int day;        //日
    public int offsetMinute;       //偏移量
    public Date date;   // 日期
    /**
     * Leaves recordId and date null and every numeric field at zero until they are set.
     */
    public HealthSampleItem(){}

    /**
     * Takes the same argument order as HealthDataItem's constructor, minus its value argument.
     */
    public HealthSampleItem(Long recordId, long deviceId,  int year, int month, int day, int offsetMinute, Date date){
        this.recordId = recordId;
        this.deviceId = deviceId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.offsetMinute = offsetMinute;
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

    public void setDay( int value){
        this.day = value;
    }
    /**
     * May return null, because recordId is a boxed Long that stays empty until this constructor,
     * setRecordId or a direct write sets it.
     */
    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}

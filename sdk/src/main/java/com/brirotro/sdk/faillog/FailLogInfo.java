/*
 * Holds one failure log entry: a numeric id, a detail text and a time string. FailLogManager
 * stores these records and deletes them by an exact match on the time string.
 */
package com.brirotro.sdk.faillog;

public class FailLogInfo {
    public Long id;
    public String detail;
    public String time;

    public String getDetail() {
        return detail;
    }

    public Long getId() {
        return id;
    }

    public FailLogInfo(Long id, String detail, String time) {
        this.id = id;
        this.detail = detail;
        this.time = time;
    }

    public FailLogInfo() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // The id is left out, so two entries that differ only by id print the same.
        return "FailLogInfo{" +
                "detail='" + detail + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public String getTime() {
        return time;
    }


}

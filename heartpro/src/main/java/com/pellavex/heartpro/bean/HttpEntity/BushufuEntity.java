/*
 * Plain record with an id, an hour and minute, activity and symptom text, a creation time, and a
 * last hour, minute and second.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class BushufuEntity {
    public int id;
    public int timeHour;
    public int timeMinute;
    public String activity;
    public String symptom;
    public String createTime;
    public int lastHour;
    public int lastMinute;
    public int lastSecond;
}

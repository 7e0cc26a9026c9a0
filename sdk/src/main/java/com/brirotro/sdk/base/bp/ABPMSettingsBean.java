package com.brirotro.sdk.base.bp;

/**
 * Settings of an ABPM recorder: six day sections, each with a start hour and a measuring interval
 * in minutes, the measuring period, and the display and sleep switches.
 */
public class ABPMSettingsBean {
    public boolean isDisplay;
    public boolean isSleepSetting;

    public int startTimeSection1;
    public int startTimeSection2;
    public int startTimeSection3;
    public int startTimeSection4;
    public int startTimeSection5;
    public int startTimeSection6;

    public int intervalSection1;
    public int intervalSection2;
    public int intervalSection3;
    public int intervalSection4;
    public int intervalSection5;
    public int intervalSection6;

    public long startTime;
    public long endTime;
}

package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a blood pressure result. */
public class AHBpmData extends IDeviceData {
    private final int systolic;
    private final int diastolic;
    private final int pulse;
    private final int userNumber;
    private final boolean irregularPulse;
    private final String measureTime;

    public AHBpmData(int systolic, int diastolic, int pulse, int userNumber, boolean irregularPulse, String measureTime) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.userNumber = userNumber;
        this.irregularPulse = irregularPulse;
        this.measureTime = measureTime;
    }

    public int getSystolic() { return systolic; }
    public int getDiastolic() { return diastolic; }
    public int getPulse() { return pulse; }
    public int getUserNumber() { return userNumber; }
    public boolean isIrregularPulse() { return irregularPulse; }
    /** yyyy-MM-dd HH:mm:ss */
    public String getMeasureTime() { return measureTime; }
}

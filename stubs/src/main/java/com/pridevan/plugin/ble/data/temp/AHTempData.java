package com.pridevan.plugin.ble.data.temp;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a temperature reading; bytes 1-2 of the raw packet hold it in hundredths. */
public class AHTempData extends IDeviceData {
    private final long utc;
    private final float temp;
    private final int num;
    private final AHTempMode mode;
    private final String measureTime;
    private final boolean historyMarker;

    public AHTempData(byte[] srcData, long utc, float temp, int num, AHTempMode mode, String measureTime, boolean historyMarker) {
        this.srcData = srcData;
        this.utc = utc;
        this.temp = temp;
        this.num = num;
        this.mode = mode;
        this.measureTime = measureTime;
        this.historyMarker = historyMarker;
    }

    /** Seconds since the epoch. */
    public long getUtc() { return utc; }
    public float getTemp() { return temp; }
    public int getNum() { return num; }
    public AHTempMode getMode() { return mode; }
    /** yyyy-MM-dd HH:mm:ss */
    public String getMeasureTime() { return measureTime; }
    public boolean isHistoryMarker() { return historyMarker; }
}

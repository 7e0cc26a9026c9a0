package com.amap.api.location;

/** Stand-in for the AMap location SDK's options. */
public class AMapLocationClientOption {
    long interval = 2000;
    boolean needAddress;

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }
    public boolean isNeedAddress() { return needAddress; }
}

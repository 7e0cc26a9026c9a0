package com.amap.api.location;

/** Stand-in for the AMap location SDK's options. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    long interval = 2000;
    boolean needAddress;
    boolean onceLocation;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long httpTimeOut = 30000;
    boolean wifiActiveScan = true, mockEnable;

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) { this.httpTimeOut = httpTimeOut; return this; }
    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) { this.wifiActiveScan = wifiActiveScan; return this; }
    public AMapLocationClientOption setMockEnable(boolean mockEnable) { this.mockEnable = mockEnable; return this; }
}

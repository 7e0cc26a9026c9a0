package com.ellelor.communication.control;

/** Stand-in for the iHealth device SDK (vendor SDK, not served): the BP5S blood pressure monitor's calls. */
public class Bp5sControl extends DeviceControl {

    public Bp5sControl(String mac, String type) {
        super(mac, type);
    }

    public void getFunctionInfo() { call("getFunctionInfo"); }
    public void getBattery() { call("getBattery"); }
    public void setUnitDisplay(int unit) { call("setUnitDisplay", unit); }
    public void setMode(int mode) { call("setMode", mode); }
    public void startMeasure() { call("startMeasure"); }
    public void interruptMeasure() { call("interruptMeasure"); }
    public void getOfflineDataNum() { call("getOfflineDataNum"); }
    public void getOfflineData() { call("getOfflineData"); }
    public void deleteMemoryData() { call("deleteMemoryData"); }
}

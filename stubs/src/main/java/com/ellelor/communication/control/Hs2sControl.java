package com.ellelor.communication.control;

import com.ellelor.communication.manager.iHealthDevicesManager;

/** Stand-in for the iHealth device SDK (vendor SDK, not served): the HS2S body composition scale's calls. */
public class Hs2sControl extends DeviceControl {

    public Hs2sControl(String mac, String type) {
        super(mac, type);
    }

    public void getDeviceInfo() { call("getDeviceInfo"); }
    public void getBattery() { call("getBattery"); }
    public void setUnit(int unit) { call("setUnit", unit); }
    public void getUserInfo() { call("getUserInfo"); }
    public void deleteUserInfo(String userId) { call("deleteUserInfo", userId); }
    public void restoreFactorySettings() { call("restoreFactorySettings"); }
    public void getOfflineDataCount(String[] userIds) { call("getOfflineDataCount", (Object) userIds); }
    public void getOfflineData(String userId) { call("getOfflineData", userId); }
    public void deleteOfflineData(String userId) { call("deleteOfflineData", userId); }

    /** The device's identity record (JSON). */
    public String getIDPS() { return iHealthDevicesManager.getInstance().getDevicesIDPS(mac); }

    public void createOrUpdateUserInfo(String userId, float weight, int gender, int age, int height, int impedance, int bodyBuilding) {
        call("createOrUpdateUserInfo", userId, weight, gender, age, height, impedance, bodyBuilding);
    }

    public void specifyOnlineUsers(String userId, float weight, int gender, int age, int height, int impedance, int bodyBuilding) {
        call("specifyOnlineUsers", userId, weight, gender, age, height, impedance, bodyBuilding);
    }
}

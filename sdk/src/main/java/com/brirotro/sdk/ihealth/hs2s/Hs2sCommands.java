package com.brirotro.sdk.ihealth.hs2s;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.ihealth.hs2s.HealthUser;

/**
 * Requests to an HS2S scale; each answers through its callback.
 */
public interface Hs2sCommands {

    void readDeviceInfo(Callback callback);

    void getBattery(Callback callback);

    void setUnit(int unit, Callback callback);

    void getUserInfo(Callback callback);

    void createOrUpdateUser(String ID, float Weight, int gender, int age, int height, int impedanceID, int bodyBuildingID, Callback callback);

    void deleteUserInfo(String userId, Callback callback);

    void specifyUsers(HealthUser user, Callback callback);

    void getOfflineDataCount(Callback callback, String... IDArray);

    void getOfflineData(String ID, Callback callback);

    void deleteOfflineData(String ID, Callback callback);

    void restoreFactorySettings(Callback callback);
}

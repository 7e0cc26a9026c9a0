package com.pridevan.plugin.ble;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): results of a pushed setting. */
public abstract class OnSettingListener {
    public void onDataUpdate(Object data) {
    }

    public void onSuccess(String devId) {
    }

    public void onFailure(int error) {
    }

    public void onProgressUpdate(String devId, int progress) {
    }

    public void onStateChanged(String devId, int state, int progress) {
    }
}

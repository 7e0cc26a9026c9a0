/*
 * Delivers a DeviceInfo to every DeviceInfoListener held by CallbackHub, by posting a Runnable
 * that reads the listener list and calls each listener in turn when it runs.
 */
package com.brirotro.sdk.callback2;

import com.brirotro.sdk.event.DeviceInfo;

public class DeviceInfoBroadcaster {

    public static void dispatch(final DeviceInfo info) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DeviceInfoListener listener : CallbackHub.instance().deviceInfoListeners()) {
                    listener.onDeviceInfo(info);
                }
            }
        });
    }

    public interface DeviceInfoListener {
        void onDeviceInfo(DeviceInfo info);
    }

}

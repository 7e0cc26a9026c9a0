package com.brirotro.sdk.device.sig;

import com.brirotro.sdk.common.utils.EventBusHelper;

import java.util.Map;

/**
 * Hands the readings of the Bluetooth SIG devices (blood pressure, glucose) to the SDK's event
 * bus, where any subscriber of the map can take them.
 */
public class SigDataManager {

    public static class InstanceHolder {
        public static final SigDataManager INSTANCE = new SigDataManager();
    }

    public static SigDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void notifySigBPData(Map<String, Object> data) {
        EventBusHelper.getDefault().post(data);
    }

    public void notifySigGlucoseData(Map<String, Object> data) {
        EventBusHelper.getDefault().post(data);
    }
}

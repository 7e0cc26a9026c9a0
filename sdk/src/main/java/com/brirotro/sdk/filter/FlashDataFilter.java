package com.brirotro.sdk.filter;

import com.brirotro.sdk.dispatch.DataPoster;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the samples passed on for the battery voltage some firmware puts into them (in mV), and
 * reports each change of it as a battery change (percent from 3100 mV, empty, to 4100 mV, full).
 */
public class FlashDataFilter {

    public Device device;
    public DataPoster poster;
    public int lastVoltage = -1;

    public FlashDataFilter(Device device, DataPoster poster) {
        this.device = device;
        this.poster = poster;
    }

    public void filter(SampleData data) {
        Object battery = data.getData(DataType.DataKey.battery);
        if (!(battery instanceof Integer) || (Integer) battery <= 0 || (Integer) battery == lastVoltage) {
            return;
        }
        lastVoltage = (Integer) battery;
        int percent = Math.max(0, Math.min(100, (lastVoltage - 3100) / 10));
        BatteryInfo batteryInfo = new BatteryInfo(device, (byte) 2, (byte) percent,
                new byte[]{(byte) (lastVoltage >> 8), (byte) lastVoltage});
        batteryInfo.setPercent(percent);
        Map<String, Object> map = new HashMap<>();
        map.put("data", batteryInfo);
        poster.onBatteryChange(device, map);
    }

    public void onDataPosted(SampleData data) {
        filter(data);
    }
}

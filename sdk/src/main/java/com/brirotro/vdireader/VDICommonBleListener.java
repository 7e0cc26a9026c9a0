package com.brirotro.vdireader;

import com.brirotro.model.CacheTempData;
import com.brirotro.model.TemperatureInfo;

import java.util.List;

/**
 * Receives a temperature patch's readings: live, and cached real-time and history ones.
 */
public interface VDICommonBleListener {

    default void onTemperatureUpdated(TemperatureInfo temperatureInfo) {
    }

    default void onCachedRealTemperatureUpdated(CacheTempData cacheTempData) {
    }

    default void onCachedHistoryTemperatureUpdated(CacheTempData realtimeData, List<CacheTempData> historyDataList) {
    }
}

/*
 * Routes device data, sample data and temperature readings to caller-supplied listeners through
 * one shared instance. Every dispatch method checks its listener for null and drops the event when
 * there is none, so callers may pass an absent listener without guarding.
 */
package com.brirotro.sdk.callback;

import com.brirotro.model.CacheTempData;
import com.brirotro.model.TemperatureInfo;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.SampleDataReceiveListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.vdireader.VDICommonBleListener;

import java.util.List;
import java.util.Map;

public final class DataDispatcher {
  
  /**
   * Returns the single instance, built when InstanceHolder is first loaded; the JVM runs that
   * initialization once.
   */
  public static DataDispatcher getInstance() {
    return InstanceHolder.INSTANCE;
  }
  
  public static class InstanceHolder {
    public static final DataDispatcher INSTANCE = new DataDispatcher();
  }
  
  public void dispatchData(Device device, Map<String, Object> data,
                           DataReceiveListener listener) {
    if (listener != null) {
      listener.onReceiveData(device, data);
    }
  }
  
  public void dispatchSampleData(Device device,
                                 Map<String, Object> data,
                                 SampleDataReceiveListener listener) {
    
    // The short-circuit order matters: data is read only when a listener exists, and then data
    // must be non-null. Events whose "data" entry is missing or is not a SampleData are dropped
    // without notice.
    if (listener != null && data.get("data") instanceof SampleData) {
      SampleData sampleData = (SampleData) data.get("data");
      // The flash flag is passed as its own argument, taken from the sample itself.
      listener.onReceiveSampleData(device, sampleData.isFlash(),
          sampleData);
    }
    
  }
  
  public void dispatchTemperature(TemperatureInfo temperatureInfo,
                                  VDICommonBleListener listener) {
    if (listener != null) {
      listener.onTemperatureUpdated(temperatureInfo);
    }
  }
  
  public void dispatchCachedRealTemperature(CacheTempData cacheTempData,
                                            VDICommonBleListener listener) {
    if (listener != null) {
      listener.onCachedRealTemperatureUpdated(cacheTempData);
    }
  }
  
  public void dispatchCachedHistoryTemperature(CacheTempData realtimeData,
                                               List<CacheTempData> historyDataList,
                                               VDICommonBleListener listener) {
    if (listener != null) {
      listener.onCachedHistoryTemperatureUpdated(realtimeData, historyDataList);
    }
  }
  
}

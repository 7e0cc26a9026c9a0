/*
 * Passes each device data event on to every listener held by the inherited CallbackDispatcher, and
 * writes a debug log line for each delivery. All callbacks share one loop shape: skip null
 * listeners, then either call the listener and log at once, or wrap the call and the log in a
 * Runnable posted to the inherited handler. The listeners collection, isSync() and handler all
 * come from the parent class, and the delivery mode is read again for each listener on each event.
 * In both modes the listener receives the caller's own argument references.
 */
package com.brirotro.sdk.dispatch;

import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.listener.CallbackDispatcher;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.util.Map;

/**
 * Forwards every DeviceDataListener callback to each registered listener. When isSync() is true it
 * calls the listener on the caller's thread; otherwise it posts the call to handler.
 */
public class DataPoster
  extends CallbackDispatcher<DeviceDataListener>
  implements DeviceDataListener
{
  /**
   * Holds the same text as the tag string written out literally in each log call below.
   */
  public static final String TAG = "DataPoster";
  
  @Override
  public void onBatteryChange(final Device device, final Map<String, Object> data)
  {
    // isSync() is evaluated inside the loop, so if it changes part way through an event, the
    // earlier listeners use one mode and the later ones the other.
    for (final DeviceDataListener dataListener : this.listeners) {
      // Null entries in listeners are skipped.
      if (dataListener != null)
      {
        if (isSync())
        {
          // In sync mode the listener runs before the log line. If a listener throws, the
          // exception leaves this method, skipping that log line and every listener after it.
          dataListener.onBatteryChange(device, data);
          // GSON.toJson(data) runs only after the listener returns, so the log shows the map as
          // the listener left it.
          LogUtils.d("DataPoster", LogCommon.getPrefix(device, this) + ", onBatteryChange: data = " + GSON.toJson(data), new Object[0]);
          continue;
        }
        // The async path logs inside the Runnable, after the listener has returned and on the
        // handler's thread.
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onBatteryChange(device, data);
              LogUtils.d("DataPoster", LogCommon.getPrefix(device, DataPoster.this) + ", onBatteryChange: data = " + GSON.toJson(data), new Object[0]);
            }
          }
        });
      }
    }
  }
  
  @Override
  public void onDeviceInfoUpdate(final Device device, final Map<String, Object> data)
  {
    for (final DeviceDataListener dataListener : this.listeners) {
      if (dataListener != null)
      {
        if (isSync())
        {
          dataListener.onDeviceInfoUpdate(device, data);
          LogUtils.d("DataPoster", LogCommon.getPrefix(device, this) + ", onDeviceInfoUpdate: data = " + GSON.toJson(data), new Object[0]);
          continue;
        }
        // The Runnable captures device and data by reference, not by copy. A caller that changes
        // the map after this method returns changes what a listener sees when the posted task
        // later runs.
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onDeviceInfoUpdate(device, data);
              LogUtils.d("DataPoster", LogCommon.getPrefix(device, DataPoster.this) + ", onDeviceInfoUpdate: data = " + GSON.toJson(data), new Object[0]);
            }
          }
        });
      }
    }
  }
  
  @Override
  public void onFlashStatusChange(final Device device, final int remainderFlashBlock)
  {
    for (final DeviceDataListener dataListener : this.listeners) {
      if (dataListener != null)
      {
        if (isSync())
        {
          dataListener.onFlashStatusChange(device, remainderFlashBlock);
          LogUtils.d("DataPoster", LogCommon.getPrefix(device, this) + ", onFlashStatusChange: remainderFlashBlock = " + remainderFlashBlock, new Object[0]);
          continue;
        }
        // remainderFlashBlock is a primitive, so the posted task keeps the value it had at call
        // time, unlike the Map arguments of the battery and device-info callbacks.
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onFlashStatusChange(device, remainderFlashBlock);
              LogUtils.d("DataPoster", LogCommon.getPrefix(device, DataPoster.this) + ", onFlashStatusChange: remainderFlashBlock = " + remainderFlashBlock, new Object[0]);
            }
          }
        });
      }
    }
  }
  
  @Override
  public void onFlashUploadFinish(final Device device)
  {
    for (final DeviceDataListener dataListener : this.listeners) {
      if (dataListener != null)
      {
        if (isSync())
        {
          dataListener.onFlashUploadFinish(device);
          // Only the device is forwarded, so the log line carries no payload beyond the prefix.
          LogUtils.d("DataPoster", LogCommon.getPrefix(device, this) + ", onFlashUploadFinish", new Object[0]);
          continue;
        }
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onFlashUploadFinish(device);
              LogUtils.d("DataPoster", LogCommon.getPrefix(device, DataPoster.this) + ", onFlashUploadFinish", new Object[0]);
            }
          }
        });
      }
    }
  }
  
  @Override
  public void onFrameDataStatusChange(final Device device, final long remainderFrameData)
  {
    for (final DeviceDataListener dataListener : this.listeners) {
      if (dataListener != null)
      {
        if (isSync())
        {
          dataListener.onFrameDataStatusChange(device, remainderFrameData);
          // The long counter is appended to the log text in decimal by string concatenation.
          LogUtils.d("DataPoster", LogCommon.getPrefix(device, this) + ", onFrameDataStatusChange: remainderFrameData = " + remainderFrameData, new Object[0]);
          continue;
        }
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onFrameDataStatusChange(device, remainderFrameData);
              LogUtils.d("DataPoster", LogCommon.getPrefix(device, DataPoster.this) + ", onFrameDataStatusChange: remainderFrameData = " + remainderFrameData, new Object[0]);
            }
          }
        });
      }
    }
  }
  
  @Override
  public void onLeadStatusChange(final Device device, final boolean isLeadOn)
  {
    for (final DeviceDataListener dataListener : this.listeners) {
      if (dataListener != null)
      {
        if (isSync())
        {
          // isLeadOn is logged as the literal text true or false.
          dataListener.onLeadStatusChange(device, isLeadOn);
          LogUtils.d("DataPoster", LogCommon.getPrefix(device, this) + ", onLeadStatusChange: isLeadOn = " + isLeadOn, new Object[0]);
          continue;
        }
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onLeadStatusChange(device, isLeadOn);
              LogUtils.d("DataPoster", LogCommon.getPrefix(device, DataPoster.this) + ", onLeadStatusChange: isLeadOn = " + isLeadOn, new Object[0]);
            }
          }
        });
      }
    }
  }
  
  @Override
  public void onReceiveData(final Device device, final Map<String, Object> data)
  {
    // Same dispatch as the other callbacks, but the log line goes through describeSampleData
    // instead of dumping the raw map.
    for (final DeviceDataListener dataListener : this.listeners) {
      if (dataListener != null)
      {
        if (isSync())
        {
          // describeSampleData reads the map after the listener returns, so a listener that
          // removes or replaces the "data" entry changes what gets logged.
          dataListener.onReceiveData(device, data);
          LogUtils.d(true, true, true, "DataPoster", LogInfo.LogType.Data, null, LogCommon.getPrefix(device, this) + ", onReceiveData: " + describeSampleData(data), new Object[0]);
          continue;
        }
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (dataListener != null)
            {
              dataListener.onReceiveData(device, data);
              // The first flag differs from the sync branch above. The rest of the log call is the
              // same.
              LogUtils.d(false, true, true, "DataPoster", LogInfo.LogType.Data, null, LogCommon.getPrefix(device, DataPoster.this) + ", onReceiveData: " + describeSampleData(data), new Object[0]);
            }
          }
        });
      }
    }
  }

  /**
   * A SampleData under the key "data" is formatted field by field. Any other map is serialized
   * whole as JSON. data must be non-null, or the get call throws.
   */
  public final String describeSampleData(Map<String,Object> data) {
    // A missing key and a null value both give null here. null fails the instanceof test below, so
    // either case falls through to the JSON branch.
    Object obj = data.get("data");
    if (obj instanceof SampleData) {
      SampleData sampleData = (SampleData) obj;
      // getTime() and isFlash() are formatted through %s, so they print as String.valueOf would,
      // and toFileString() supplies the text for the sample payload.
      return String.format("data.time = %s, flash = %s, data = %s", sampleData.getTime(), sampleData.isFlash(), sampleData.toFileString());
    }
    // In this branch the whole map is serialized, including any value under "data" that is not a
    // SampleData.
    return GSON.toJson(data);
  }
}

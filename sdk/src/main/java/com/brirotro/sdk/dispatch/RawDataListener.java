/*
 * Receives raw byte data along with its Device and a DeviceDataListener; only onRawData must be
 * implemented, and destroy defaults to doing nothing.
 */
package com.brirotro.sdk.dispatch;

import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.model.Device;

public abstract interface RawDataListener
{
  public abstract void onRawData(Device device, byte[] data, DeviceDataListener listener);

  public default void destroy() {}
}

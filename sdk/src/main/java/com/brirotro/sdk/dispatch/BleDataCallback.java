/*
 * Callback with a no-op default for every method, so implementers override only the events they
 * need; parseBatteryInfo returns null unless overridden.
 */
package com.brirotro.sdk.dispatch;

import com.brirotro.sdk.model.BatteryInfo;

public abstract interface BleDataCallback
{
  public default void onReset() {}
  
  public default void onMultipleSet(int multipleSet) {}
  
  public default void onValuesReceived(byte[] values) {}
  
  public default void onFrameReceived(byte[] values) {}

  public default BatteryInfo parseBatteryInfo(byte chargeState, byte voltageLevel, byte[] voltageByteArray) {
    return null;
  }
}

/*
 * Passes each Callback event unchanged to a replaceable delegate, so the target can be swapped
 * after the wrapper has been handed out.
 */
package com.brirotro.sdk.callback;

import java.util.Map;
import java.util.Objects;

public class ForwardingCallback implements com.brirotro.sdk.Callback {
  
  public com.brirotro.sdk.Callback delegate;
  
  /**
   * Leaves delegate null, so setDelegate must run before any event arrives or the forwarding call
   * throws NullPointerException.
   */
  public ForwardingCallback() {
  
  }
  
  public ForwardingCallback(com.brirotro.sdk.Callback callback) {
    Objects.requireNonNull(callback);
    this.delegate = callback;
  }
  
  @Override
  public void onCancel() {
    delegate.onCancel();
  }
  
  @Override
  public void onComplete(Map<String, Object> data) {
    delegate.onComplete(data);
  }
  
  @Override
  public void onError(int code, String message) {
    delegate.onError(code, message);
  }
  
  @Override
  public void onStart() {
    delegate.onStart();
  }
  
  public void setDelegate(com.brirotro.sdk.Callback callback) {
    Objects.requireNonNull(callback);
    this.delegate = callback;
  }
}

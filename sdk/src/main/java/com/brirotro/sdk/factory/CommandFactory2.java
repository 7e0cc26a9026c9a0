/*
 * Contract for turning a device, request and callback into a command; the implementations here
 * return null for types they don't handle.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.model.Device;

public interface CommandFactory2 {
    RealCommand createCommand(Device device, CommandRequest request, Callback callback);
}

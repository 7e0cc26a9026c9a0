/*
 * Passes BLE frame callbacks to a DataHandler built from the same device and listener, and keeps
 * itself on the event bus for its lifetime. The constructor registers it with the bus, so it can
 * receive events as soon as it exists. destroy calls the handler and then unregisters; without
 * that call the bus keeps holding this object. Each received frame goes to the handler's data
 * callback unchanged.
 */
package com.brirotro.sdk.session;

import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.dispatch.BleDataCallback;
import com.brirotro.sdk.model.Device;

public class DeviceSubscriber implements BleDataCallback {

    public Device device;
    public DeviceDataListener listener;
    public DataHandler handler;

    public DeviceSubscriber(Device device, DeviceDataListener listener) {
        this.device = device;
        this.listener = listener;
        handler = new DataHandler(device, listener);
        // 注册广播
        EventBusHelper.register(this);
    }

    public void onStart() {
        handler.onClose();
    }

    /**
     * 取消订阅分发
     */
    public void destroy() {
        handler.onOpen();
        // 注销广播
        EventBusHelper.unregister(this);
    }

    /**
     * 数据帧回调
     */
    @Override
    public void onFrameReceived(byte[] data) {
        handler.onData(data);
    }

    /**
     * 广播回调
     */
    @Subscribe()
    public void onEvent(Object event) {
    }
}

/*
 * Delayed Runnable that, when run, fetches the device's next action and dispatches it.
 */
package com.pridevan.plugin.ble.device.protocol;

class BpmStateTask implements Runnable {
    final BpmDevice device;


    public BpmStateTask(BpmDevice bpmDevice) {

        device = bpmDevice;
    }

    @Override
    public void run() {
        BpmDevice.dispatchAction(device, BpmDevice.currentAction(device));
    }
}

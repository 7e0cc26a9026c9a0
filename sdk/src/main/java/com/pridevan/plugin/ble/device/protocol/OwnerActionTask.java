/*
 * Delayed Runnable that, when run, fetches the owner's next action and dispatches it.
 */
package com.pridevan.plugin.ble.device.protocol;

class OwnerActionTask implements Runnable {
    final AojDevice owner;


    public OwnerActionTask(AojDevice device) {

        owner = device;
    }

    @Override
    public void run() {
        AojDevice.dispatchAction(owner, AojDevice.currentAction(owner));
    }
}

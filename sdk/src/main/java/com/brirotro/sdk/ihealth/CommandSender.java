package com.brirotro.sdk.ihealth;

import java.util.LinkedList;

/**
 * Sends an iHealth master's commands one at a time: the next request goes out only when the device
 * has answered the current one, so each answer belongs to the current command. Requests run on the
 * master's command thread.
 */
public class CommandSender {

    public IHealthDeviceMaster master;
    public final LinkedList<DeviceCommand> queue = new LinkedList<>();
    public volatile DeviceCommand current;
    public boolean closed;

    public CommandSender(IHealthDeviceMaster master) {
        this.master = master;
    }

    public synchronized void send(DeviceCommand command) {
        if (closed) {
            return;
        }
        command.bindSender(this);
        queue.add(command);
        next();
    }

    public DeviceCommand getCurrent() {
        return current;
    }

    /**
     * The current command, which takes the device's answers; null when none runs.
     */
    public DeviceCommand getCallback() {
        return current;
    }

    public synchronized void onCommandEnd(DeviceCommand command) {
        if (current == command) {
            current = null;
            next();
        }
    }

    private void next() {
        if (closed || current != null || queue.isEmpty() || master.commandSubject == null) {
            return;
        }
        final DeviceCommand command = queue.poll();
        current = command;
        master.commandSubject.onNext(new Runnable() {
            @Override
            public void run() {
                command.start();
                master.onDataReceived(command.getRequest());
            }
        });
    }

    /**
     * Drops the waiting commands and the current one.
     */
    public synchronized void reset() {
        queue.clear();
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public synchronized void close() {
        closed = true;
        reset();
    }
}

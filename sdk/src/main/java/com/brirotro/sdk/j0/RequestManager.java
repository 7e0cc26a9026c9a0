package com.brirotro.sdk.j0;

import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.command.CommandRequest;
import com.brirotro.sdk.device.BP5SDeviceMaster;
import com.brirotro.sdk.device.Bp5Command;

import java.util.LinkedList;

/**
 * The BP5S command queue: one command at a time, in order (an Immediately one first). The device's
 * answers complete whichever command is current.
 */
public class RequestManager {

    /**
     * Sends requests through the BP5S master to its iHealth control.
     */
    public class Protocol {
        public void send(CommandRequest request) {
            master.handleRequest((Request) request);
        }

        public void readHistory() {
            master.getOfflineData();
        }

        public void deleteHistory() {
            master.deleteMemoryData();
        }
    }

    public final BP5SDeviceMaster master;
    public final Protocol protocol = new Protocol();
    public final LinkedList<Bp5Command> queue = new LinkedList<>();
    public volatile Bp5Command current;
    public boolean released;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RequestManager(BP5SDeviceMaster master) {
        this.master = master;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Bp5Command getCurrent() {
        return current;
    }

    public synchronized void enqueue(Bp5Command command) {
        if (released) {
            return;
        }
        command.setDispatcher(this);
        if (command.getPriority() == Bp5Command.Priority.Immediately) {
            queue.addFirst(command);
        } else {
            queue.add(command);
        }
        next();
    }

    /**
     * Called when a command ended; the next one starts on the main thread.
     */
    public synchronized void removeCommand(Bp5Command command) {
        queue.remove(command);
        if (current == command) {
            current = null;
            handler.post(this::next);
        }
    }

    public synchronized void next() {
        if (released || current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        current.start();
    }

    public synchronized void clear() {
        queue.clear();
        if (current != null) {
            current.cancelTimer();
            current = null;
        }
    }

    public synchronized void release() {
        released = true;
        clear();
    }
}

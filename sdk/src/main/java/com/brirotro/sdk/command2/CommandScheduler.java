package com.brirotro.sdk.command2;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Runs one AOJ connection's commands one at a time, in order; an Immediately command goes to the
 * head of the queue. Results of the device go to the current command.
 */
public class CommandScheduler {

    public AojDeviceConnection connection;
    public final LinkedList<Command> queue = new LinkedList<>();
    public volatile Command current;
    public boolean stopped;
    public Handler handler = new Handler(Looper.getMainLooper());

    public CommandScheduler(AojDeviceConnection connection) {
        this.connection = connection;
    }

    public synchronized void add(Command command) {
        if (stopped) {
            return;
        }
        command.setScheduler(this);
        if (command.priority == Command.Priority.Immediately) {
            queue.addFirst(command);
        } else {
            queue.add(command);
        }
        next();
    }

    public void enqueue(Command command) {
        add(command);
    }

    public void schedule(Command command) {
        add(command);
    }

    public Command current() {
        return current;
    }

    public Command getCurrentCommand() {
        return current;
    }

    /**
     * Called by a command that ended; the next one starts on the main thread.
     */
    public synchronized void finish(Command command) {
        if (current == command) {
            current = null;
            handler.post(this::next);
        }
    }

    public synchronized void next() {
        if (stopped || current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        current.execute(connection);
    }

    public synchronized void clear() {
        queue.clear();
        if (current != null) {
            current.cancelTimeout();
            current = null;
        }
    }

    public synchronized void stop() {
        stopped = true;
    }
}

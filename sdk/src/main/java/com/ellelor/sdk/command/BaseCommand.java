package com.ellelor.sdk.command;

import com.ellelor.sdk.command.base.flow.ProtocolWrapper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends one queued command at a time. The next one goes out after acknowledge reports an index
 * that belongs to the current command, or after the current one has been resent three times.
 */
public abstract class BaseCommand {
    protected ProtocolWrapper protocol;
    private ScheduledFuture<?> timer;
    private int[] currentIndices = new int[0];
    private byte[] currentData;
    private boolean busy = false;
    private int retryCount = 0;

    private Queue<QueuedCommand> pending = new LinkedBlockingQueue<>();
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    /**
     * Resends the current data once a second. The third resend cancels the timer and sends the
     * next queued command.
     */
    private Runnable retryTask = () -> {
        synchronized (this) {
            if (!busy || Thread.currentThread().isInterrupted()) {
                return;
            }
            protocol.packageData(currentData);
            retryCount++;
            if (retryCount > 2) {
                timer.cancel(false);
                retryCount = 0;
                busy = false;
                dispatchNext();
            }
        }
    };

    public synchronized void enqueue(byte[] data, int... indices) {
        pending.add(new QueuedCommand(data, indices));
        dispatchNext();
    }

    public synchronized void sendPacket(byte[] data) {
        protocol.packageData(data);
    }

    private synchronized void dispatchNext() {
        if (!busy) {
            QueuedCommand next = pending.poll();
            if (next != null) {
                currentData = next.data;
                currentIndices = next.indices;
                protocol.packageData(currentData);
                busy = true;
                retryCount = 0;
                timer = scheduler.scheduleAtFixedRate(retryTask, 1000, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Indices not listed for the current command are ignored.
     */
    public synchronized void acknowledge(int index) {
        for (int idx : currentIndices) {
            if (idx == index) {
                timer.cancel(true);
                busy = false;
                dispatchNext();
            }
        }
    }

    public class QueuedCommand {
        public byte[] data;
        public int[] indices;

        public QueuedCommand(byte[] data, int[] indices) {
            this.data = data;
            this.indices = indices;
        }
    }
}

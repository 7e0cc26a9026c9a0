/*
 * Wraps a DelayQueue so that next blocks until the earliest message is due, and lets another
 * thread end that wait. The waiter field, guarded by this object's monitor, records the thread
 * blocked in next so that quit can interrupt it. Once quitting is set it stays set, and every
 * later call to next returns null.
 */
package com.brirotro.sdk.looper;

import java.util.concurrent.DelayQueue;


public class MessageQueue {
    public DelayQueue<Message2> queue;
    public volatile boolean quitting;
    private Thread waiter;

    public MessageQueue() {
        queue = new DelayQueue<>();
    }

    public void enqueue(Message2 msg) {
        queue.offer(msg);
    }

    /**
     * Returns null once quitting is set or when take() is interrupted. A quit issued during a
     * blocked take() wakes the waiting thread.
     */
    public Message2 next() {
        Message2 message2 = null;
        try {
            synchronized (this) {
                if (quitting) {
                    return null;
                }
                waiter = Thread.currentThread();
            }
            // take blocks until the head message's delay reaches zero or less.
            message2 = queue.take();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Clearing the interrupt flag while quitting keeps a quit-triggered interrupt that
            // arrives just after take returns from leaking into later blocking calls on this
            // thread.
            synchronized (this) {
                waiter = null;
                if (quitting) {
                    Thread.interrupted();
                }
            }
        }
        return message2;
    }

    /**
     * A repeated call returns at once. Messages still queued are never handed out, since next
     * returns null from then on.
     */
    public void quit(boolean safe) {
        synchronized (this) {
            if (quitting) {
                return;
            }
            quitting = true;
            if (waiter != null) {
                waiter.interrupt();
            }
        }
    }

}

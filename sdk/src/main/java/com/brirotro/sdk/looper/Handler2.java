/*
 * Queues messages and runnables on a Looper2's queue, each stamped with an absolute wall-clock due
 * time, and handles them when the loop thread dispatches them back. In dispatch, a message
 * carrying a Runnable only runs that Runnable. Otherwise the optional Callback2 sees the message
 * first, and handleMessage is skipped if the callback returns true. The no-argument constructor
 * binds to the calling thread's looper, so Looper2.prepare must already have run on that thread or
 * construction throws NullPointerException.
 */
package com.brirotro.sdk.looper;


public class Handler2 {
    public MessageQueue queue;

    public Looper2 looper;
    public Callback2 callback;

    public Handler2() {
        this(Looper2.myLooper(), null);
    }

    public Handler2(Looper2 looper) {
        this(looper, null);
    }

    public Handler2(Looper2 looper, Callback2 callback) {
        this.callback = callback;
        if (looper == null) {
            throw new NullPointerException();
        }
        this.looper = looper;
        this.queue = looper.queue;
    }

    /**
     * The due time is in milliseconds since the epoch, and the DelayQueue hands the message out
     * only once that time has passed.
     */
    public void enqueueMessage(Message2 msg, long time) {
        msg.when = time;
        queue.enqueue(msg);
    }

    public void sendMessage(Message2 message) {
        sendMessageDelayed(message, 0);
    }

    /**
     * For example, a delay of 1500 sent at wall time 10,000 ms gives when = 11,500.
     */
    public void sendMessageDelayed(Message2 message, long delayedTime) {
        enqueueMessage(message, System.currentTimeMillis() + delayedTime);
    }

    public void dispatchMessage(Message2 msg) {
        if (msg.callback != null) {
            handleCallback(msg);
        } else {
            if (callback != null) {
                if (callback.handleMessage(msg)) {
                    return;
                }
            }
            handleMessage(msg);
        }
    }

    /**
     * Empty by default: subclasses override it to handle messages that carry no Runnable and were
     * not consumed by the callback.
     */
    public void handleMessage(Message2 msg) {
    }

    public void post(Runnable runnable) {
        sendMessage(getPostMessage(runnable));
    }

    public void postDelayed(Runnable runnable, long delayedTime) {
        sendMessageDelayed(getPostMessage(runnable), delayedTime);
    }

    /**
     * Takes a pooled Message2 targeted at this handler, so that Looper2.loop dispatches it back
     * here and then recycles it.
     */
    public final Message2 getPostMessage(Runnable runnable) {
        Message2 message = Message2.obtain(this);
        message.callback = runnable;
        return message;
    }

    public final void handleCallback(Message2 msg) {
        msg.callback.run();
    }

    public interface Callback2 {
        boolean handleMessage(Message2 msg);
    }
}

package com.brirotro.sdk.looper;

import java.util.concurrent.DelayQueue;


public class MessageQueue {
    public DelayQueue<Message2> queue;
    public boolean quitting;

    public MessageQueue() {
        queue = new DelayQueue<>();
    }

    public void enqueue(Message2 msg) {
        queue.offer(msg);
    }

    /**
     * Returns null once quitting is set or when take() is interrupted. A quit issued during a
     * blocked take() is seen only after the next message arrives.
     */
    public Message2 next() {
        Message2 message2 = null;
        try {
            if (quitting) {
                return null;
            }
            message2 = queue.take();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return message2;
    }

    /**
     * Only the first call changes state, and messages still queued are left in place.
     */
    public void quit(boolean safe) {
        synchronized (this) {
            if (quitting) {
                return;
            }
            quitting = true;
        }
    }

}

/*
 * Gives a thread at most one message queue, held in a ThreadLocal. The thread calls prepare once
 * and then loop. loop blocks until a message is due, hands it to its target handler, recycles it,
 * and stops when the queue's next returns null after quit.
 */
package com.brirotro.sdk.looper;


public class Looper2 {

    public static ThreadLocal<Looper2> threadLocalLooper = new ThreadLocal<>();

    public static void prepare() {
        if (threadLocalLooper.get() != null) {
            throw new IllegalStateException("each thread should not has more than one looper");
        }
        threadLocalLooper.set(new Looper2());
    }

    /**
     * Must run on a thread that has called prepare; on any other thread myLooper is null and
     * reading its queue throws NullPointerException.
     */
    public static void loop() {
        Looper2 looper2 = myLooper();
        MessageQueue queue = looper2.queue;
        while (true) {
            Message2 next = queue.next();
            if (next == null) {
                break;
            }
            next.target.dispatchMessage(next);
            next.recycle();
        }
    }

    public static Looper2 myLooper() {
        return threadLocalLooper.get();
    }

    public MessageQueue queue;

    public Looper2() {
        this.queue = new MessageQueue();
    }

    /**
     * Marks the queue as quitting and interrupts a blocked take, so loop stops at its next call to
     * next.
     */
    public void quit() {
        queue.quit(false);
    }

    public void quitSafely() {
        queue.quit(true);
    }


}

/*
 * Runs a Looper2 on its own thread and lets other threads wait for that looper, obtain a Handler2
 * for it, or stop it. run prepares the looper, publishes it under this object's monitor with
 * notifyAll, calls onLooperStart and then loops until quit. waitForLooper waits on the same
 * monitor until the looper is set or the thread dies. threadId is -1 until run starts and becomes
 * -1 again after the loop ends.
 */
package com.brirotro.sdk.looper;


public class LooperThread extends Thread {
    public Looper2 looper;
    public long threadId = -1;
    public Handler2 handler;

    public LooperThread(String name) {
        super(name);

    }

    public LooperThread(String name,long stackSize) {
        super(null,null,name,stackSize);

    }

    @Override
    public void run() {
        threadId = Thread.currentThread().getId();

        Looper2.prepare();
        // Setting the looper and calling notifyAll under the monitor pairs with the wait loop in
        // waitForLooper, so a waiting thread sees the looper when it wakes.
        synchronized (this) {
            looper = Looper2.myLooper();
            notifyAll();
        }
        // Runs on this thread before any message is dispatched; messages sent in the meantime stay
        // queued.
        onLooperStart();
        Looper2.loop();

        threadId = -1;
    }

    public void onLooperStart() {

    }

    /**
     * Returns null if the thread was never started or has already ended, or if it dies before
     * setting the looper. Interrupts during the wait are swallowed and the wait resumes.
     */
    public Looper2 waitForLooper() {
        if (isAlive()) {
            synchronized (this) {
                while (isAlive() && looper == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        } else {
            return null;
        }
        return looper;
    }

    /**
     * Creates the handler lazily and without locking; when nothing is cached yet and waitForLooper
     * returns null, the Handler2 constructor throws NullPointerException.
     */
    public Handler2 getHandler() {
        if (handler == null) {
            handler = new Handler2(waitForLooper());
        }
        return handler;
    }

    public long getThreadId() {
        return threadId;
    }

    /**
     * Returns false when no looper can be obtained, for example before start.
     */
    public boolean quit() {
        Looper2 looper2 = waitForLooper();
        if (looper2 != null) {
            looper2.quit();
            return true;
        }
        return false;
    }

    public boolean quitSafely() {
        Looper2 looper2 = waitForLooper();
        if (looper2 != null) {
            looper2.quitSafely();
            return true;
        }
        return false;
    }

}

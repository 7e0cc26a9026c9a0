/*
 * Gives each subclass instance one consumer thread that takes objects from a LinkedList in FIFO
 * order and passes each one to processTask. The list itself is the lock for every access. enqueue
 * adds an object and wakes the thread. stop sets a flag that makes the thread exit the next time
 * it checks for work. The thread also ends if processTask throws InterruptedException.
 */
package com.pellavex.heartpro.imsdk.Service;

import java.util.LinkedList;

public abstract class WorkQueue {
    private final LinkedList<Object> queue = new LinkedList<>();
    private boolean stopped = false;

    protected WorkQueue() {
        new WorkThread().start();
    }

    public final void enqueue(Object obj) {
        synchronized (queue) {
            queue.add(obj);
            queue.notify();
        }
    }

    public final void stop() {
        synchronized (queue) {
            stopped = true;
            queue.notify();
        }
    }

    public abstract void processTask(Object obj) throws InterruptedException;

    class WorkThread extends Thread {
        @Override
        public void run() {
            while (true) {
                // processTask runs outside the queue lock, so enqueue and stop on this queue
                // do not wait for it to return.
                Object task = null;
                boolean taken = false;
                synchronized (queue) {
                    if (queue.size() > 0) {
                        task = queue.remove(0);
                        taken = true;
                    }
                }
                //线程执行任务
                try {
                    if (taken) {
                        processTask(task);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                synchronized (queue) {
                    try {
                        // The wait sits in a loop, so a wakeup with nothing queued goes back to
                        // waiting. Because the list is checked before waiting, a task added while
                        // processTask was running is still taken. Once stopped is set, the loop
                        // breaks here even if tasks are still queued.
                        while (queue.isEmpty() && (!stopped)) {
                            queue.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                    //线程停止执行任务
                    if (stopped) {
                        break;
                    }
                }
            }
        }
    }
}

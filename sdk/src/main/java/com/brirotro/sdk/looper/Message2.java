/*
 * Carries a message's payload, target handler, optional Runnable and absolute due time, and orders
 * itself in a DelayQueue by that due time. Instances come from a static pool, linked through next
 * and capped at 50. recycle resets an instance and returns it to that pool after dispatch.
 */
package com.brirotro.sdk.looper;

import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;


public class Message2 implements Delayed {
    public int what;

    public int arg1;

    public int arg2;

    public Object obj;

    public List list;

    public long when;

    public Handler2 target;

    public Runnable callback;

    public Message2 next;


    public static final int MAX_POOL_SIZE = 50;
    public static Message2 sPool;
    public static int sPoolSize;
    public static Object sPoolSync = new Object();

    public static Message2 obtain(Handler2 h) {
        Message2 m = obtainPooled();
        m.target = h;
        return m;
    }

    /**
     * For example, a when 500 ms ahead gives 500,000,000 ns, converted to the requested unit; a
     * past when gives a negative delay, which DelayQueue treats as ready.
     */
    @Override
    public long getDelay(TimeUnit unit) {
        // when is a wall-clock time in milliseconds
        return unit.convert((when - System.currentTimeMillis()) * 1000000L, TimeUnit.NANOSECONDS);
    }

    /**
     * Compares by when only, and the cast requires that every Delayed it is compared with is a
     * Message2.
     */
    @Override
    public int compareTo(Delayed o) {
        Message2 other = (Message2) o;
        if (when > other.when) {
            return 1;
        } else if (when < other.when) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * Clears the fields and then pushes the message onto the pool under sPoolSync; if 50 are
     * already pooled the instance is not kept. when is not reset, because the next send overwrites
     * it.
     */
    public void recycle() {
        what = 0;
        arg1 = 0;
        arg2 = 0;
        obj = null;
        list = null;
        target = null;
        callback = null;
        next = null;
        Object object = sPoolSync;
        synchronized (object) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                ++sPoolSize;
            }
        }
    }

    /**
     * The unlocked null check is only a quick test and the repeated check under the lock decides.
     * An empty pool yields a new Message2.
     */
    public static Message2 obtainPooled() {
        if (sPool != null) {
            Object object = sPoolSync;
            synchronized (object) {
                if (sPool != null) {
                    Message2 m = sPool;
                    sPool = m.next;
                    m.next = null;
                    --sPoolSize;
                    return m;
                }
            }
        }

        return new Message2();
    }

}

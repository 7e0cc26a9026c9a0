/*
 * Keeps a static registry of one-shot delay timers keyed by increasing int ids. schedule first
 * sweeps out finished entries, then stores a new TimeoutTimer under the next id and starts it.
 * When the delay elapses, the TimerTask marks the timer cancelled, stops its Timer, calls the
 * listener and then sweeps again through onTaskFinished. cancel stops a pending timer and removes
 * its entry, and every registry method is synchronized on the class so sweeps and updates do not
 * interleave.
 */
package com.brirotro.sdk.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于利用Timer实现延时任务。
 * <p>
 * 此项实现不足的地方，是每个任务都有自己的Timer线程，直到任务执行或取消后才结束。
 * 因此，当需要使用多个延时任务时，会导致多个线程同时存活的情况。
 * <p>
 */
public class TimeOutTaskManager {
    public static final String TAG = "TimeOutTaskManager";

    /**
     * onTimeout runs on the timer's own thread, not on the caller's.
     */
    public interface TimeoutListener {
        void onTimeout();
    }

    /*
     * 用于生成任务的id
     */
    public static int taskIdCounter = 0;
    /**
     * An entry stays here after its timer fires, until the next sweep by schedule or
     * onTaskFinished removes it.
     */
    public static Map<Integer, TimeoutTimer> tasks = new HashMap<>();

    /**
     * Runs the listener once after delay milliseconds and returns an id for cancel. Each call
     * creates its own Timer, and so its own thread.
     */
    public static synchronized int schedule(TimeoutListener listener, long delay) {
        /*
         * 先尝试清理
         */
        removeFinishedTasks();


        // The first id is 1; after Integer.MAX_VALUE the counter wraps to negative values.
        taskIdCounter++;
        TimeoutTimer timer = new TimeoutTimer(listener, delay, taskIdCounter);

        // The task is registered before scheduling, so cancel can find it as soon as the id is
        // returned.
        tasks.put(taskIdCounter, timer);

        timer.scheduleTask();

        return timer.getId();
    }

    public static synchronized void onTaskFinished() {
        removeFinishedTasks();
    }

    /**
     * A timer that has fired but whose listener is still running keeps its entry, so cancel on its
     * id still returns true.
     */
    public static synchronized boolean cancel(int id) {
        if (!tasks.containsKey(id)) {
            return false;
        }

        TimeoutTimer timer = tasks.get(id);
        if (timer == null) {
            return false;
        } else {
            timer.cancelTask();
            tasks.remove(id);
            return true;
        }
    }

    public static synchronized void removeFinishedTasks() {
        Map<Integer, TimeoutTimer> tempTasks = new HashMap<>();
        // Sweeps over a copy so that removing from tasks inside the loop cannot throw
        // ConcurrentModificationException.
        tempTasks.putAll(tasks);


        for (Map.Entry<Integer, TimeoutTimer> entry :
                tempTasks.entrySet()) {
            TimeoutTimer timer = entry.getValue();

            if (timer != null && timer.getState() == TimeoutTimer.STATE_CANCELLED) {
                tasks.remove(timer.getId());
            }
        }

    }


    /**
     * One task per timer. The timer's thread stays alive until the task fires or cancelTask
     * calls cancel().
     */
    public static class TimeoutTimer extends Timer {
        public static int STATE_IDLE = 0;
        public static int STATE_CANCELLED = 1;

        public int state = STATE_IDLE;

        public TimeoutListener listener;
        public long delay;
        public int id;

        public TimeoutTimer(TimeoutListener listener, long delay, int id) {
            super();
            this.listener = listener;
            this.delay = delay;
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public int getId() {
            return id;
        }


        public TimerTask timerTask;

        public void scheduleTask() {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    int id = TimeoutTimer.this.getId();

                    int state = TimeoutTimer.this.getState();
                    // If cancelTask ran first, it has already set the state, so the listener is
                    // skipped.
                    if (state == STATE_CANCELLED) {
                        return;
                    } else {
                        TimeoutTimer.this.state = STATE_CANCELLED;
                        // Cancelling the Timer from inside its own task lets this run finish and
                        // then ends the timer thread.
                        TimeoutTimer.this.cancel();
                    }

                    if (TimeoutTimer.this.listener != null) {
                        TimeoutTimer.this.listener.onTimeout();
                    }

                    // Runs after the listener, so if onTimeout throws, this sweep is skipped and
                    // the entry waits for the next one.
                    onTaskFinished();
                }
            };

            // Timer.schedule throws IllegalArgumentException for a negative delay; a delay of 0
            // fires as soon as the timer thread runs.
            schedule(timerTask, delay);
        }

        public void cancelTask() {
            state = STATE_CANCELLED;

            timerTask.cancel();

            purge();
            cancel();

            timerTask = null;
        }


    }
}

/*
 * A watchdog that calls a callback once no response has been recorded for more than ten seconds.
 * start records the current time and polls every second on a Timer thread, and updateLastResponse
 * pushes the deadline back. On timeout it stops itself before calling back, so each start fires at
 * most once, and on the timer's own thread.
 */
package com.brirotro.sdk.device3;

import com.brirotro.sdk.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class NoResponseTimer {

    public long lastResponseTime = 0;
    public TimerTask timerTask;
    public Timer timer;
    public TimeoutCallback callback;

    public void reset() {
        stop();
    }

    public interface TimeoutCallback {

        void onTimeout();
    }

    public void start(final TimeoutCallback callback) {
        // A cancelled Timer cannot be reused, so the old one is cancelled here and a new one is
        // built, leaving only one poller running after a restart.
        cancel();
        timer = new Timer();
        this.callback = callback;
        lastResponseTime = System.currentTimeMillis();
        scheduleTask();
    }

    public final void scheduleTask() {
        timerTask = new TimerTask() {

            @Override
            public void run() {
                checkTimeout();
            }

        };
        // The first check runs immediately and then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    public void updateLastResponse() {
        lastResponseTime = System.currentTimeMillis();
    }

    public final void checkTimeout() {
        // Example: started at t and updated at t+4s, it fires at the first poll after t+14s.
        if (System.currentTimeMillis() - lastResponseTime > 10 * 1000) {
            Logger.log(RebootLogConfig.TAG, "[check no response state]--------------time--out-----------");
            stop();
            callback.onTimeout();
        }
    }

    public final void cancel() {
        cancelTasks();
    }

    public final void stop() {
        // Unlike cancel, stop also clears the recorded time.
        lastResponseTime = 0;
        cancelTasks();
    }

    public final void cancelTasks() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}

/*
 * Fires a listener when no response arrives for more than 45 seconds. start records the current
 * time and schedules check every second on a new Timer, and each onResponse moves that reference
 * time forward. On timeout or stop, reset zeroes the time and cancels the timer, and a later start
 * builds a fresh Timer.
 */
package com.brirotro.sdk.dfu;

import com.brirotro.sdk.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class NoResponseWatchdog implements DfuWatchdog {

    public Timer timer;
    public TimerTask timerTask;
    public TimeoutListener listener;
    public long lastResponseMillis = 0;

    @Override
    public void start(TimeoutListener listener) {
        // Cancelling first keeps a repeated start from leaving an earlier timer still checking.
        cancelAll();
        timer = new Timer();
        this.listener = listener;
        lastResponseMillis = System.currentTimeMillis();
        startTimer();
    }

    @Override
    public void stop() {
        Logger.log("IDO_BLE_DFU", "[check no response state]------------end-----------");
        reset();
    }

    @Override
    public void onResponse() {
        lastResponseMillis = System.currentTimeMillis();
    }

    public final void check() {
        Logger.log("IDO_BLE_DFU", "[check no response state]------------check-----------");
        // 45 秒没有响应视为超时
        if (System.currentTimeMillis() - lastResponseMillis > 45000L) {
            Logger.log("IDO_BLE_DFU", "[check no response state]--------------time--out-----------");
            // Cancelling before the callback keeps the listener from firing again on later ticks.
            // The listener runs on the Timer's thread.
            reset();
            listener.onNoResponse();
        }
    }

    public final void cancelAll() {
        cancelTimers();
    }

    public final void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void reset() {
        lastResponseMillis = 0;
        cancelTimers();
    }

    public final void startTimer() {
        // 每秒检查一次是否超时
        timerTask = new TimerTask() {
            @Override
            public void run() {
                NoResponseWatchdog.this.check();
            }
        };
        timer.schedule(timerTask, 0L, 1000L);
    }

    public interface TimeoutListener {
        void onNoResponse();
    }
}

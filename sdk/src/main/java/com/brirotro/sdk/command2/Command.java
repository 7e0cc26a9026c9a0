package com.brirotro.sdk.command2;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.RxTimer;

import java.util.Map;

/**
 * One request to an AOJ device, run by the connection's CommandScheduler one at a time. The
 * device's answer completes it through onReceive or fails it through onError; without an answer
 * the timeout fails it with 4097. Its state moves from STATE_ON_START to exactly one end state.
 */
public class Command {

    public static final String TAG = "AOJCommand";

    public enum Priority {
        Normal, Immediately
    }

    public static class Config {
        public boolean isDebugEnabled() {
            return true;
        }
    }

    public Device device;
    public Device logDevice;
    public CommandRequest2 request;
    public Callback callback;
    public volatile String state;
    public Priority priority = Priority.Normal;
    public CommandScheduler scheduler;
    public RxTimer rxTimer = new RxTimer();
    public long timeoutId = -1;
    public Config config = new Config();

    public Command(Device device, CommandRequest2 request, Callback callback) {
        this.device = device;
        this.logDevice = device;
        this.request = request;
        // Callers may pass null; the results then go nowhere.
        this.callback = callback != null ? callback : new Callback() {
        };
    }

    public void setQueue(CommandScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setScheduler(CommandScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public int getCode() {
        return request.getCommandId();
    }

    public int getCommandType() {
        return request.getCommandId();
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Run by the scheduler: the request goes to the connection, which pushes the matching plug-in
     * setting.
     */
    public void execute(AojDeviceConnection connection) {
        state = "STATE_ON_START";
        callback.onStart();
        resetTimer();
        connection.handleRequest(request);
    }

    /**
     * Starts the timeout again from now.
     */
    public void resetTimer() {
        cancelTimeout();
        timeoutId = rxTimer.timer(request.getTimeout(), new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                timeoutId = -1;
                onError(4097, "time out for " + request.getTimeout());
            }
        });
    }

    public void cancelTimeout() {
        if (timeoutId != -1) {
            rxTimer.cancel(timeoutId);
            timeoutId = -1;
        }
    }

    public void onReceive(Map<String, Object> ret) {
        cancelTimeout();
        if (!"STATE_ON_START".equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(logDevice, this) + ", command(" + getCommandType() + ") answered after " + state);
            return;
        }
        state = "STATE_ON_COMPLETE";
        callback.onComplete(ret);
        release();
    }

    public void onError(int code, String msg) {
        cancelTimeout();
        if (!"STATE_ON_START".equals(state)) {
            return;
        }
        state = "STATE_ON_ERROR";
        callback.onError(code, msg);
        release();
    }

    /**
     * Ends the command without a result and lets the next one run.
     */
    public void stop() {
        cancelTimeout();
        state = "STATE_ON_CANCEL";
        release();
    }

    /**
     * Frees the scheduler for the next command.
     */
    public void release() {
        rxTimer.cancel();
        if (scheduler != null) {
            scheduler.finish(this);
        }
    }
}

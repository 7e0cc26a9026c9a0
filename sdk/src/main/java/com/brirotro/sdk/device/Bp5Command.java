/*
 * Represents one request sent to a device and tracks it from start to a single outcome. start()
 * marks the command started and notifies the callbacks, then send() arms a timeout and hands the
 * request to the dispatcher's protocol. A reply, a timeout or a cancel then ends the command
 * through complete, fail or cancel. Those three share the volatile state field and act only while
 * it is STATE_ON_START, so the first outcome wins and any later one is only logged. Every ending
 * path cancels the timer and calls release, which removes the command from its dispatcher, so
 * setDispatcher must run before send or release.
 */
package com.brirotro.sdk.device;

import android.os.Handler;
import android.os.Message;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.j0.RequestManager;
import com.brirotro.sdk.command.CommandRequest;
import com.brirotro.sdk.command4.CommandType;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.connection.DeviceConnectionManager;
import com.brirotro.sdk.listener.CallbackDispatcher;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.RxTimer;

import java.util.Map;

public class Bp5Command implements Handler.Callback {

    public static final String STATE_COMPLETE = "STATE_ON_COMPLETE";
    public static final String STATE_ERROR = "STATE_ON_ERROR";
    public static final String STATE_CANCEL = "STATE_ON_CANCEL";
    public static final String STATE_START = "STATE_ON_START";

    /**
     * The message code that handleMessage reacts to when a Handler uses this command as its
     * callback; it leads to the same timeout path as the timer.
     */
    public static final int MSG_TIMEOUT = 0x13;
    public static final String TAG = "BP5Command";

    public Device device;
    public CommandRequest request;
    public CallbackList callbacks;
    public Priority priority;
    /**
     * Starts as null, so a complete, fail or cancel that arrives before start() takes the ignored
     * branch.
     */
    public volatile String state;
    /**
     * Counts resends after timeouts; fail compares it with the request's maximum retry count.
     */
    public int retryCount;
    public RxTimer timer;
    /**
     * Identifier of the armed timer; each startTimer call overwrites it, so cancelTimer stops only
     * the most recent one.
     */
    public long timerId = 0;

    public RequestManager dispatcher;

    public Bp5Command(Device device, CommandRequest request, Callback callback) {
        this.device = device;
        this.request = request;
        this.callbacks = new CallbackList();
        this.callbacks.add(callback);
        timer = new RxTimer();
        priority = Priority.DEFAULT;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            onTimeout();
        }
        // Returning false lets the Handler also run its own handleMessage, as the Android
        // Handler.Callback contract specifies.
        return false;
    }

    @Override
    public String toString() {
        // Calls device.getName(), so device must be non-null when this runs.
        return "BP5Command{" +
                "request=" + request +
                ", command=" + getCommandName() +
                ", device=" + device.getName() +
                '}';
    }

    public void setDispatcher(RequestManager dispatcher) {
        this.dispatcher = dispatcher;
    }


    public CommandRequest getRequest() {
        return request;
    }


    public Device getDevice() {
        return device;
    }

    public Callback getCallbacks() {
        return callbacks;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getCommandType() {
        return request.getType();
    }


    public String getCommandName() {
        return CommandType.typeNameOf(getCommandType());
    }

    /**
     * Sends each event to every registered callback by posting each call through the inherited
     * handler, so listeners run on that handler's thread rather than the caller's.
     */
    public class CallbackList extends CallbackDispatcher<Callback> implements Callback {

        CallbackList() {
            super();
        }

        @Override
        public void onCancel() {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onComplete(final Map<String, Object> ret) {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(ret);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onError(final int code, final String msg) {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(code, msg);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onStart() {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Goes through fail with code 4097, the only code that fail will retry.
     */
    public final void onTimeout() {
        if (request.isLogEnabled()) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", BP5Command#handleTimeoutCall: on command timeout, " + request);
        }
        fail(4097, "command type " + getCommandName() + ", time out for " + request.getTimeout());
    }

    public synchronized void cancel() {
        cancelTimer();
        // Ignores the cancel unless the command is still running, so cancelling a command that has
        // already completed or failed only writes a log line.
        if (!STATE_START.equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", command(" + getCommandName() + ", " + System.identityHashCode(this) + ")， receiver return after " + STATE_START + ", state = " + state);
            return;
        }
        state = STATE_CANCEL;
        try {
            if (request.isLogEnabled()) {
                LogUtils.e(TAG, LogCommon.getPrefix(device, this) + ", #onCancel: type = " + getCommandName());
            }
            callbacks.onCancel();
        } catch (Exception e) {
            if (request.isLogEnabled()) {
                LogUtils.e(e);
            }
        } finally {
            // Runs even if dispatching the callbacks throws, so a cancelled command always leaves
            // the dispatcher.
            release();
        }
    }

    public void completeEmpty() {
        complete(null);
    }

    public void notifyStart() {
        // Set before the callbacks fire, so a reply that arrives quickly still passes the state
        // check in complete.
        state = STATE_START;
        try {
            if (request.isLogEnabled()) {
                LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", #onStart: type = " + getCommandName());
            }
            callbacks.onStart();
        } catch (Exception e) {
            if (request.isLogEnabled()) {
                LogUtils.e(e);
            }
        }

    }

    public void send() {
        // Armed before the connection check, so the not-connected branch below relies on fail to
        // cancel it.
        startTimer();
        if (!DeviceConnectionManager.getInstance().isConnected(device.getId())) {
            fail(3200, "device not connected");
            return;
        }
        // canSend is a hook that subclasses may override. When it returns false the timer stays
        // armed, so the command later times out through fail with code 4097 and may be resent.
        if(!canSend()){
            return;
        }
        dispatcher.getProtocol().send(request);
    }

    public boolean canSend() {
        return true;
    }

    public void release() {
        // Needs dispatcher to have been set through setDispatcher.
        dispatcher.removeCommand(this);
    }

    public void startTimer() {
        // Uses the request's own timeout; when it runs out, onTimeout is called.
        timerId = timer.timer(request.getTimeout(), new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                onTimeout();
            }
        });
    }

    public void cancelTimer() {
        timer.cancel(timerId);
    }


    public void start() {
        notifyStart();
        send();
    }

    public synchronized void complete(Map<String, Object> ret) {
        cancelTimer();
        if (!STATE_START.equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", command(" + getCommandName() + ", " + System.identityHashCode(this) + "), receiver return after " + STATE_START + ", state = " + state);
            return;
        }
        state = STATE_COMPLETE;
        try {
            if (request.isLogEnabled()) {
                LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", #onComplete: type = " + getCommandName() + ", ret = " + GSON.toJson(ret));
            }
            callbacks.onComplete(ret);
        } catch (Exception e) {
            if (request.isLogEnabled()) {
                LogUtils.e(e);
            }
        } finally {
            release();
        }
    }

    public synchronized void fail(int code, String msg) {
        cancelTimer();
        if (!STATE_START.equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", command(" + getCommandName() + ", " + System.identityHashCode(this) + "),  receiver return after " + STATE_START + ", state = " + state);
            return;
        }
        // retry on timeout while retries remain
        if (code == 4097 && retryCount < request.getMaxRetry()) {
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", code = " + code + ", msg = " + msg + ", command retry = " + retryCount);
            // Example: with a maximum retry count of 2, the first two timeouts resend (retryCount
            // 0, then 1, both below 2), and the third, with retryCount at 2, reaches onError. The
            // state stays STATE_ON_START across resends, so a late reply is still accepted.
            retryCount++;
            send();
        } else {
            // Any other code, or a timeout once the retries are used up, ends the command.
            state = STATE_ERROR;
            try {
                if (request.isLogEnabled()) {
                    LogUtils.e(TAG, LogCommon.getPrefix(device, this) + ", #onError: type = " + getCommandName() + ", code = " + code + ", msg = " + msg);
                }
                callbacks.onError(code, msg);
            } catch (Exception e) {
                if (request.isLogEnabled()) {
                    LogUtils.e(e);
                }
            } finally {
                release();
            }

        }
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    static public class CommandOption {
        public int code;
        public String label;
    }

    public enum Priority {
        /**
         * The constructor sets DEFAULT; this class only stores the value and returns it from
         * getPriority.
         */
        LOW, DEFAULT, HIGH, Immediately
    }

}

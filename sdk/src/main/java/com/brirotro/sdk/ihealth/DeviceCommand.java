package com.brirotro.sdk.ihealth;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.RxTimer;

import java.util.Map;

/**
 * One request to an iHealth device, sent by the master's CommandSender one at a time. The device's
 * answer (onStatus) completes it, an error fails it, and without an answer the timeout fails it
 * with 4097. Only the first end counts.
 */
public class DeviceCommand {

    public Device device;
    public CommandRequest2 request;
    public Callback callback;
    public CommandSender sender;
    public boolean done;
    public RxTimer timer = new RxTimer();
    public long timerId = -1;

    public DeviceCommand(Device device, CommandRequest2 request, Callback callback) {
        this.device = device;
        this.request = request;
        this.callback = callback != null ? callback : new Callback() {
        };
    }

    public void bindSender(CommandSender sender) {
        this.sender = sender;
    }

    public void setSender(CommandSender sender) {
        this.sender = sender;
    }

    public CommandRequest2 getRequest() {
        return request;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * The command type, sent back with each answer as cmdValue.
     */
    public int getValue() {
        return request.cmdType;
    }

    public void start() {
        callback.onStart();
        timerId = timer.timer(request.timeout, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                onError(4097, "time out for " + request.timeout);
            }
        });
    }

    public synchronized void onStatus(Map<String, Object> status) {
        if (done) {
            return;
        }
        done = true;
        timer.cancel(timerId);
        callback.onComplete(status);
        finish();
    }

    public synchronized void onError(int code, String msg) {
        if (done) {
            return;
        }
        done = true;
        timer.cancel(timerId);
        callback.onError(code, msg);
        finish();
    }

    public void cancel() {
        done = true;
        timer.cancel(timerId);
    }

    private void finish() {
        if (sender != null) {
            sender.onCommandEnd(this);
        }
    }
}

/*
 * Reads temperature history by treating a pause in replies as the end of the data. The first
 * accepted reply arms a 2000 ms timer that completes with a null result if nothing else arrives.
 * Each later reply replaces the pending timer with a 500 ms one; when that fires, the phase moves
 * to PHASE_COMPLETE and clearData is called on this device's connection, cast to AojTempDevice.
 * The next reply completes the command. For example, with replies at 0, 300 and 600 ms, the last
 * 500 ms timer fires at 1100 ms and sends clearData.
 */
package com.brirotro.sdk.command2;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.RxTimer;

import java.util.HashMap;
import java.util.Map;

public class AojTempReadHistoryCommand extends Command {

    public static final String TAG = "AOJTempReadHistoryCommand";

    /**
     * Stays -1 until the first reply, which is how that reply is told apart from later ones.
     */
    public long timerId = -1;
    public static final int PHASE_TIMER = 1;
    public static final int PHASE_COMPLETE = 2;

    /**
     * Only the 500 ms timer action sets PHASE_COMPLETE.
     */
    public int phase = PHASE_TIMER;

    public AojTempReadHistoryCommand(Device device, CommandRequest2 request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void onReceive(Map<String, Object> ret) {
        cancelTimeout();
        // Replies after completion or release are logged and ignored.
        boolean isEqual = "STATE_ON_START".equals(state);
        if (!isEqual) {
            LogUtils.w(TAG, LogCommon.getPrefix(logDevice, this) + ", command(" + getCommandType() + ", " + System.identityHashCode(this) + ")" + ", receiver return after STATE_ON_START, state = " + state);
            return;
        }
        try {
            if (config.isDebugEnabled()) {
                LogUtils.d(TAG, LogCommon.getPrefix(logDevice, this) + ", #onComplete: type = " + getCommandType() + ", ret = " + GSON.toJson(ret));
            }

            switch (phase) {
                case PHASE_TIMER: {
                    resetTimer();
                    if (timerId == -1) {
                        // A single reply ends the command after 2000 ms without any clearData
                        // step.
                        timerId = rxTimer.timer(2000, new RxTimer.RxAction() {
                            @Override
                            public void action(long number) {
                                cancelTimeout();
                                Map<String, Object> data = new HashMap<>();
                                // The callback gets null rather than any reply data.
                                callback.onComplete(null);
                                state = "STATE_ON_COMPLETE";
                                release();
                            }
                        });
                    } else {
                        // change to new timer
                        rxTimer.cancel(timerId);
                        timerId = rxTimer.timer(500, new RxTimer.RxAction() {
                            @Override
                            public void action(long number) {
                                // The phase changes before clearData, so the reply to clearData
                                // completes the command.
                                phase = PHASE_COMPLETE;
                                ((AojTempDevice) DeviceHub.getInstance().getConnection(device)).clearData();
                            }
                        });
                    }
                    break;
                }
                case PHASE_COMPLETE: {
                    cancelTimeout();
                    Map<String, Object> data = new HashMap<>();
                    // As in the 2000 ms path, the result passed to the callback is null.
                    callback.onComplete(null);
                    state = "STATE_ON_COMPLETE";
                    release();
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception releases the command without calling the callback.
            if (config.isDebugEnabled()) {
                LogUtils.e(e);
            }
            release();
        }
    }
}

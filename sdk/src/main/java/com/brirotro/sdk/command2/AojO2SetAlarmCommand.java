/*
 * Sets the oximeter alarm in two rounds. The first accepted reply arms a 1500 ms timer whose
 * action switches to PHASE_COMPLETE and calls syncAlarmSettings on this device's connection, cast
 * to AojO2DeviceMaster. The reply after that goes to the callback and releases the command.
 * Replies arriving when state is not STATE_ON_START are logged and ignored.
 */
package com.brirotro.sdk.command2;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.RxTimer;

import java.util.Map;

public class AojO2SetAlarmCommand extends Command {

    public static final String TAG = "AOJO2SetAlarmCommand";

    /**
     * Id returned by rxTimer for the pending delay; -1 until the first reply.
     */
    public long timerId = -1;
    /**
     * Starts at PHASE_TIMER; only the timer action moves it to PHASE_COMPLETE.
     */
    public int phase = PHASE_TIMER;

    public AojO2SetAlarmCommand(Device device, CommandRequest2 request, Callback callback) {
        super(device, request, callback);
    }

    public static final int PHASE_TIMER = 1;
    public static final int PHASE_COMPLETE = 2;

    @Override
    public void onReceive(final Map<String, Object> ret) {
        // The command's own timeout is cancelled even for a reply that the state check then
        // ignores.
        cancelTimeout();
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
                    // Waits 1500 ms after the first reply before asking for the alarm settings.
                    timerId = rxTimer.timer(1500, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            resetTimer();
                            // The phase changes before the request goes out, so the reply it
                            // produces is treated as the final result.
                            phase = PHASE_COMPLETE;
                            ((AojO2DeviceMaster) DeviceHub.getInstance().getConnection(device)).syncAlarmSettings();
                        }
                    });
                    break;
                }
                case PHASE_COMPLETE: {
                    // The callback receives the second reply's map, not the first.
                    callback.onComplete(ret);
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

/*
 * Reads stored measurements from a device over several replies, using the inherited complete as a
 * step machine. The first reply gives the stored count in offlineNum. If it is positive, the
 * command asks the protocol for history, adds each reply's data list to samples until the count is
 * reached, and then reports all samples at once. The state stays STATE_ON_START between steps so
 * that every reply passes the guard, and the timer is re-armed before each wait.
 */
package com.brirotro.sdk.device;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.command.CommandRequest;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Bp5ReadHistoryCommand extends Bp5Command {
    public static final String LOG_TAG = "BP5ReadHistoryCommand";
    public ArrayList<SampleData> samples = new ArrayList<>();
    public int totalCount;
    public static final int STEP_REQUEST = 1;
    public static final int STEP_RECEIVE = 2;
    public static final int STEP_DONE = 3;
    /**
     * Moves from REQUEST to RECEIVE to DONE; DONE is reached only after the full result has been
     * reported.
     */
    public int step = STEP_REQUEST;

    public Bp5ReadHistoryCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public synchronized void complete(Map<String, Object> ret) {
        cancelTimer();
        if (!STATE_START.equals(state)) {
            LogUtils.w(LOG_TAG, LogCommon.getPrefix(device, this) + ", command(" + getCommandName() + ", " + System.identityHashCode(this) + "), receiver return after " + STATE_START + ", state = " + state);
            return;
        }
        try {
            if (request.isLogEnabled()) {
                LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, this) + ", #onComplete: type = " + getCommandName() + ", ret = " + GSON.toJson(ret));
            }
            if (step == STEP_REQUEST) {
                // A missing offlineNum throws when it is unboxed; the catch below then releases
                // the command without notifying the callbacks.
                totalCount = (int) ret.get("offlineNum");
                if (totalCount <= 0) {
                    callbacks.onComplete(ret);
                    release();
                } else {
                    step = STEP_RECEIVE;
                    startTimer();
                    dispatcher.getProtocol().readHistory();
                }
            } else if (step == STEP_RECEIVE) {
                samples.addAll((Collection<? extends SampleData>) ret.get("data"));
                // Example: with offlineNum 5 and batches of 2, 2 and 1, the sizes 2 and 4 are
                // below 5 and re-arm the timer, and the command finishes at 5.
                if (samples.size() >= totalCount) {
                    step = STEP_DONE;
                    ret = new HashMap<>();
                    ret.put("totalCount", totalCount);
                    ret.put("currentCount", totalCount);
                    ret.put("progress", 100);
                    ret.put("data", samples);
                    callbacks.onComplete(ret);
                    if (request.getParams().get("isDeleteHistory") != null) {
                        if ((boolean) request.getParams().get("isDeleteHistory")) {
                            // When deletion is requested the command stays open in DONE until the
                            // protocol's next reply reaches complete, which ends it.
                            startTimer();
                            dispatcher.getProtocol().deleteHistory();
                        } else {
                            state = STATE_COMPLETE;
                            release();
                        }
                    } else {
                        state = STATE_COMPLETE;
                        release();
                    }
                } else {
                    startTimer();
                }
            } else if (step == STEP_DONE) {
                state = STATE_COMPLETE;
                release();
            }
        } catch (Exception e) {
            if (request.isLogEnabled()) {
                LogUtils.e(e);
            }
            release();
        }
    }
}

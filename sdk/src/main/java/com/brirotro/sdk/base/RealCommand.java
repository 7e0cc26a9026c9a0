/*
 * Runs one request to a Bluetooth LE device from start to a single result, and is the base that
 * each concrete command extends. execute marks the command started and realExecute writes
 * getRequestData to a GATT characteristic under a timer. Replies reach parseResponse, which checks
 * the frame, turns error acks into onError and hands the rest to the subclass's onResponse.
 * Exactly one of onComplete, onError or onCancel takes effect while state is STATE_ON_START. It
 * posts to the callbacks, logs an event and tells the dispatcher to move on, so setDispatcher must
 * be called before any result arrives.
 */
package com.brirotro.sdk.base;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.CharUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.device.GattUuids;
import com.brirotro.sdk.device.vv330.DataStreamConfig;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.listener.CallbackDispatcher;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.RxTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @description 实现command
 */
public abstract class RealCommand implements Handler.Callback {
    public static final String TAG = "RealCommand";

    /**
     * Parameter key whose Boolean value marks a command as internal; isInternal reads it and
     * onComplete uses it to decide whether intercepted data reaches callers.
     */
    public static final String key_internal = "internal";

    /**
     * Message code that handleMessage turns into the same timeout path the RxTimer uses.
     */
    private static final int MSG_SCHEDULE_TIMEOUT = 19;

    protected Device device;
    protected CommandRequest request;
    /**
     * Fans each lifecycle event out to the registered callbacks by posting to a handler; it starts
     * with the one callback given to the constructor.
     */
    protected CallbackBroadcaster poster;
    protected Priority priority;
    protected Map<String, Object> params;
    /**
     * Written by the lifecycle methods and read as the gate for every terminal call; volatile
     * because results can arrive on the timer, Bluetooth and handler threads.
     */
    protected volatile String state;
    /**
     * Number of re-sends after timeouts so far, compared with request.getRetryCount in onError.
     */
    protected int retry;

    protected static final String STATE_ON_START = "STATE_ON_START";
    protected static final String STATE_ON_CANCEL = "STATE_ON_CANCEL";
    protected static final String STATE_ON_ERROR = "STATE_ON_ERROR";
    protected static final String STATE_ON_COMPLETE = "STATE_ON_COMPLETE";
    private CommandDispatcher dispatcher;
    /**
     * Id of the timer started last, so stopTimer cancels exactly that one.
     */
    long disposableId = 0L;
    protected RxTimer mRxTimer;

    public abstract void onResponse(byte[] data);

    /**
     * request must be non-null because its params are read here, and the priority starts as
     * DEFAULT.
     */
    public RealCommand(Device device, CommandRequest request, Callback callback) {
        this.device = device;
        this.request = request;
        this.params = request.getParams();
        poster = new CallbackBroadcaster();
        poster.add(callback);
        mRxTimer = new RxTimer();
        priority = Priority.DEFAULT;
    }

    /**
     * Each call replaces disposableId, so a retry starts a fresh timer after onError has stopped
     * the previous one.
     */
    public void startTimer() {
        disposableId = mRxTimer.timer(request.getTimeout(), new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                handleTimeoutCall();
            }
        });
    }

    public void stopTimer() {
        mRxTimer.cancel(disposableId);
    }

    /**
     * Reports a timeout as code 4097, the only code onError retries.
     */
    private void handleTimeoutCall() {
        if (request.isLoggable())
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + "" +
                    ", RealCommand#handleTimeoutCall: on command timeout, " + request);
        onError(4097, "command type " + getTypeName() +
                ", time out for " + request.getTimeout());
    }

    /**
     * Hook run by realExecute before writing; returning false skips the write.
     */
    public boolean isParameterOK() {
        return true;
    }

    /**
     * When true, external callers get null in onComplete instead of the result map.
     */
    public boolean shouldInterceptData() {
        return false;
    }


    /**
     * Entering STATE_ON_START is what lets onError, onCancel and onComplete act later; a failing
     * callback post is only logged.
     */
    public void onStart() {
        state = STATE_ON_START;
        try {
            poster.onStart();
        } catch (Exception e) {
            if (request.isLoggable())
                LogUtils.e(e);
        }
    }

    /**
     * Codes 4041, 4020, 4027 and 4031 (the acks for already set inputs, SF mode and channel) are
     * passed to onComplete as success before any state check. For other codes the timer is stopped
     * and calls after a terminal state are dropped.
     */
    public synchronized void onError(int errorCode, String msg) {
        if (errorCode == 4041 ||
                errorCode == 4020 ||
                errorCode == 4027 ||
                errorCode == 4031) {
            /* 这些错误码视为设置成功 */
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", code = " + errorCode +
                    ", msg = " + msg);
            onComplete();
            return;
        }

        stopTimer();
        if (!STATE_ON_START.equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", command(" + getTypeName() +
                    ", " + System.identityHashCode(this) + "),  receiver return after STATE_ON_START, state = " +
                    state);
            return;
        }

        // Only timeouts are retried. For example, with a retry count of 2 the first two timeouts
        // re-send (retry becomes 1, then 2) and the third reports the error.
        if (errorCode == 4097 &&
                retry < request.getRetryCount()) {
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) +
                    ", code = " + errorCode + ", msg = " + msg + ", command retry = " + retry);
            retry++;
            // state stays STATE_ON_START during a retry, so the next reply or timeout is still
            // accepted.
            realExecute();
        } else {
            state = STATE_ON_ERROR;
            try {
                if (request.isLoggable()) {
                    LogUtils.e(TAG, LogCommon.getPrefix(device, this) + ", #onError: type = " +
                            getTypeName() + ", code = " + errorCode + ", msg = " + msg);
                }

                poster.onError(errorCode, msg);
                onCommandErrorEvent(errorCode, msg);
            } catch (Exception e) {
                if (request.isLoggable()) {
                    LogUtils.e(e);
                }
            } finally {
                // Runs even when a callback or the event log throws, so the dispatcher is always
                // told this command is done.
                scheduleNextCall();
            }
        }
    }

    /**
     * Cancels only a running command; the timer is stopped first so a late timeout cannot report
     * an error after the cancel.
     */
    public synchronized void onCancel() {
        stopTimer();
        if (!STATE_ON_START.equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", command(" + getTypeName() +
                    ", " + System.identityHashCode(this) + ")， receiver return after STATE_ON_START, state = " +
                    state);
            return;
        }
        state = STATE_ON_CANCEL;
        try {
            if (request.isLoggable()) {
                LogUtils.e(TAG, LogCommon.getPrefix(device, this) + ", #onCancel: type = " + getTypeName());
            }
            poster.onCancel();

        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        } finally {
            scheduleNextCall();
        }
    }

    /**
     * Calls the dispatcher set through setDispatcher.
     */
    private void scheduleNextCall() {
        dispatcher.finish(this);
    }

    /**
     * The first call in STATE_ON_START wins; later or duplicate results are logged and ignored.
     */
    public synchronized void onComplete(Map<String, Object> ret) {
        stopTimer();
        if (!STATE_ON_START.equals(state)) {
            LogUtils.w(TAG, LogCommon.getPrefix(device, this) + ", command(" + getTypeName() +
                    ", " + "), receiver return after STATE_ON_START, state = " +
                    state);
            return;
        }

        state = STATE_ON_COMPLETE;
        try {
            if (request != null && request.isLoggable()) {
                // Results of sendDataAck are not logged.
                if (getTypeName() == null || !getTypeName().equals("sendDataAck")) {
                    LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", type = " +
                            getType() + ", typeName = " + getTypeName() + ", ret = " +
                            GSON.toJson(ret));
                }

            }
            // Commands that intercept data give external callers a null result. Internal callers,
            // and the event log below, still get the full map. Callbacks are posted before the
            // event log, so a logging failure cannot keep the result from callers.
            if (shouldInterceptData() &&
                    !isInternal())
                poster.onComplete(null);
            else
                poster.onComplete(ret);
            onCommandCompleteEvent(ret);
        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        } finally {
            scheduleNextCall();
        }
    }

    /**
     * Completes with a null result, which the broadcaster passes on as it is.
     */
    public void onComplete() {
        onComplete(null);
    }

    public abstract int getType();

    /**
     * True only when params holds key_internal with a Boolean true; a missing key, a null params
     * map or a value of any other type gives false.
     */
    public boolean isInternal() {
        if (params != null && params.containsKey(key_internal)) {
            Object value = params.get(key_internal);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        }
        return false;
    }

    /**
     * Code and message that onCommandErrorEvent serializes with GSON for the event log.
     */
    public static class ErrorInfo {
        public int code;
        public String message;
    }

    /**
     * Reports code 4002 with the raw bytes as text, for subclasses that cannot decode a reply.
     */
    public void onDataParseError(byte[] data) {
        onError(4002,
                " parse error, data = " + ByteUtils.getRawData(data));
    }

    /**
     * Results of request types 27 and 23 are not logged for devices whose names start with O2 or
     * BabyO2. Otherwise the result is copied into a HashMap and serialized, or logged as the text
     * null when there is no result.
     */
    public void onCommandCompleteEvent(Map<String, Object> ret) {
        if ((device.getName().startsWith("O2") || device.getName().startsWith("BabyO2")) &&
                (request.getType() == 27 || request.getType() == 23)) {
            return;
        }
        if (ret != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.putAll(ret);
            EventLogger.logCommand(device, request.getTypeName(), null, GSON.toJson(map));
        } else {
            EventLogger.logCommand(device, request.getTypeName(), null, "null");
        }

    }

    /**
     * Either LogEvent or LogEvent_error set to false in params suppresses the error log. A missing
     * key means log, and a value that is not a Boolean throws, which onError's catch only logs.
     */
    public void onCommandErrorEvent(int code, String msg) {
        if (params.containsKey("LogEvent") && !(boolean) params.get("LogEvent")) {
            return;
        }

        if (params.containsKey("LogEvent_error") && !(boolean) params.get("LogEvent_error")) {
            return;
        }

        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = code;
        errorInfo.message = msg;
        EventLogger.logCommand(device, request.getTypeName(), GSON.toJson(errorInfo), null);
    }

    /**
     * A true flagTransient in the request params skips posting the mode switch event.
     */
    public void postModeSwitchEvent(Map<String, Boolean> value) {
        if (request.getParams() != null && request.getParams().containsKey("flagTransient") &&
                (boolean) request.getParams().get("flagTransient")) {
            return;
        }
        DataStreamConfig.postSwitchEvent(device, value);
    }

    /**
     * The helpers below read the firmware version from DeviceInfoUtils and compare it with
     * VersionUtils, where a result of 0 or more means at or above the given version.
     */
    public static boolean isOver_V2_2_0(Device device) {
        String version = DeviceInfoUtils.getFwVersion(device);
        return VersionUtils.compareVersion(version, "2.2.0") >= 0;
    }

    public static boolean isUnder_V2_2_0(Device device) {
        String version = DeviceInfoUtils.getFwVersion(device);
        return VersionUtils.compareVersion(version, "2.2.0") < 0;
    }

    public static boolean isUnder_V2_0_0(Device device) {
        String version = DeviceInfoUtils.getFwVersion(device);
        return VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.0.0") < 0;
    }

    public static boolean isBetween_V2_0_0_And_V2_2_0(Device device) {
        String version = DeviceInfoUtils.getFwVersion(device);
        return VersionUtils.compareVersion(version, "2.0.0") >= 0 &&
                VersionUtils.compareVersion(version, "2.2.0") < 0;
    }

    /**
     * Writes to the vital service's first characteristic unless a subclass picks another pair.
     */
    public void doWriteCharacter() {
        doWriteCharacter(GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic1Uuid);
    }

    public void doWriteCharacter(UUID serviceUuid, UUID characterUuid) {
        // A finished write does not complete the command: the result comes later through
        // parseResponse or the timer. Write errors end it through onError with the write's own
        // code.
        BleManager2.getInstance().writeData(device.getId(), serviceUuid, characterUuid, getRequestData(), new CharacterWrite.CharacterWriteListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int state, byte[] data) {
                onCharacterWriteComplete(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (request.isLoggable())
                    LogUtils.w(TAG, LogCommon.getPrefix(device, RealCommand.this) + ", writeCharacter -- " +
                            "onError: code = " + errorCode + ", msg = " + msg);
                RealCommand.this.onError(errorCode, msg);
            }
        }, request.isLoggable());
    }

    /**
     * No-op hook for subclasses that act once the bytes are written.
     */
    public void onCharacterWriteComplete(byte[] data) {
    }

    public abstract byte[] getRequestData();

    /**
     * Sums every entry except the last two, which hold the checksum itself.
     */
    public static int getCheckSum(final int[] data) {
        return getCheckSum(data, 0, data.length - 3);
    }

    /**
     * end is inclusive and only the low 8 bits of each entry count.
     */
    public static int getCheckSum(final int[] data, final int start, final int end) {
        int checkSum = 0;
        for (int i = start; i <= end; i++) {
            checkSum += (data[i] & 0xFF);
        }
        return checkSum;
    }

    /**
     * Stores the sum big-endian in the last two slots. For {1, 2, 3, 0, 0} the sum is 6, so the
     * array becomes {1, 2, 3, 0, 6}; a sum of 300 gives 1 and 44.
     */
    public static void initCheckSum(final int[] data) {
        int sum = getCheckSum(data);
        data[data.length - 2] = sum / 256;
        data[data.length - 1] = sum % 256;
    }

    /**
     * The timer starts before the connection check; the 3200 error then stops it at once. When
     * isParameterOK fails, the checkers below have already ended the command through onError;
     * otherwise the running timer ends it.
     */
    public void realExecute() {
        startTimer();
        if (!BleManager2.getInstance().isConnected(device.getId())) {
            onError(3200, "device not connected");
            return;
        }
        if (isParameterOK())
            doWriteCharacter();
    }

    /**
     * onStart must come first, or every result would be dropped by the state gate.
     */
    public void execute() {
        onStart();
        realExecute();
    }

    /**
     * Same as the four-argument form with the value required.
     */
    public <T> boolean isTypeParameterOK(Class<T> type, Object value, String key) {
        return isTypeParameterOK(type, value, key, true);
    }

    /**
     * A null value passes only when not required. A failure is reported as code 5000, which ends a
     * started command, and the false result tells the caller to stop.
     */
    public <T> boolean isTypeParameterOK(Class<T> type, Object value, String key, boolean isRequired) {
        if (value == null) {
            if (isRequired) {
                onError(5000, "parameter " + key + " can not be null");
                return false;
            } else {
                return true;
            }
        }
        if (!type.isInstance(value)) {
            onError(5000, key + " must be a " + type.getSimpleName() +
                    " Object, now " + key + " = " + value);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: null, not a String, empty, non-ASCII, then too long, each reported as
     * 5000. With a maxLength of 8, a 9-character ASCII string fails only the last check.
     */
    public boolean isASCIIStringOK(Object value, String key, int maxLength) {
        if (value == null) {
            onError(5000, "parameter " + key + " can not be null");
            return false;
        }
        if (!(value instanceof String)) {
            onError(5000, "parameter " + key + " must be a instance of String");
            return false;
        }
        if (((String) value).length() <= 0) {
            onError(5000, "parameter " + key + " can not be an empty string");
            return false;
        }


        if (!CharUtils.isASCIIString((String) value)) {
            onError(5000, key + " string can not contains un-ASCII char, " +
                    "now " + key + " = " + value);
            return false;
        }

        if (((String) value).length() > maxLength) {
            onError(5000, "parameter " + key + " character length can " +
                    "not more than " + maxLength);
            return false;
        }

        return true;
    }

    /**
     * Returning false lets the Handler go on to its own handleMessage after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCHEDULE_TIMEOUT:
                handleTimeoutCall();
                break;
        }
        return false;
    }

    /**
     * Maps the status byte of an ack to an error code; bytes 9, 19 and any value not listed give
     * 4013. Bytes 18, 23, 25 and 253 map to codes that onError treats as success.
     */
    private void handleErrorAck(byte ackBt) {
        switch (ackBt & 0xFF) {
            case 1: {
                onError(4003, "patch on charging");
                break;
            }
            case 2: {
                onError(4004, "patch low battery");
                break;
            }
            case 3: {
                onError(4005, "patch rf test pin disable");
                break;
            }
            case 4: {
                onError(4006, "patch no flash data");
                break;
            }
            case 5: {
                onError(4007, "patch uploading flash now");
                break;
            }
            case 6: {
                onError(4008, "patch switching mode now");
                break;
            }
            case 7: {
                onError(4009, "patch connected parameter updated fail");
                break;
            }
            case 8: {
                onError(4010, "patch no uploading flash operation");
                break;
            }
            case 10: {
                onError(4011, "patch another command in progress");
                break;
            }
            case 11: {
                onError(4012, "patch input parameter fail");
                break;
            }
            case 12: {
                onError(4014, "clock not set");
                break;
            }
            case 13: {
                onError(4015, "self test fail");
                break;
            }
            case 14: {
                onError(4016, "sum check fail");
                break;
            }
            case 15: {
                onError(4017, "patch is sampling");
                break;
            }
            case 16: {
                onError(4018, "patch is not sampling");
                break;
            }
            case 17: {
                onError(4019, "unknown SF mode");
                break;
            }
            case 18: {
                onError(4020, "already current SF mode");
                break;
            }
            case 20: {
                onError(4021, "already write SN");
                break;
            }
            case 21: {
                onError(4022, "already write HW");
                break;
            }
            case 22: {
                onError(4023, "already write Security Key");
                break;
            }
            case 23: {
                onError(4027, "already set this SF mode");
                break;
            }
            case 24: {
                onError(4030, "invalid acc sampling frequency");
                break;
            }
            case 25: {
                onError(4031, "already set this channel number");
                break;
            }
            case 253: {
                onError(4041,
                        "already setup this input parameters");
                break;
            }
            case 254: {
                onError(4042,
                        "error input parameters");
                break;
            }
            case 255: {
                onError(4026,
                        "invalid command");
                break;
            }
            default: {
                onError(4013, "patch unknown failure");
                break;
            }
        }
    }

    /**
     * Frames starting with 55 go straight to parse without a checksum check. Others must end with
     * a big-endian 16-bit sum of all earlier bytes, the same layout initCheckSum writes.
     */
    public void parseResponse(byte[] data) {
        if (data == null) return;

        if ((data[0] & 0xff) == 55) {
            parse(data);
            return;
        }

        int checkSum = 0;
        for (int i = 0; i < data.length - 2; i++) {
            checkSum += data[i] & 0xff;
        }
        int sum = ((data[data.length - 2] & 0xff) << 8)
                | (data[data.length - 1] & 0xff);
        if (sum != checkSum) {
            onError(4001,
                    "check sum error: " + ByteUtils.getRawData(data));
            return;
        }

        // In a matching frame data[2] is the reply type; type 10 with data[3] 0xff means the
        // device does not support the command.
        if ((data[0] & 0xff) == 255 ||
                (data[1] & 0xff) == 254) {
            int type = data[2] & 0xff;
            if (type == 10 &&
                    (data[3] & 0xff) == 0xff) {
                onError(4024, "unsupported command");
                return;
            }

            // A 7-byte type-10 reply is an ack: a nonzero data[4] is an error status, and a zero
            // ack for command 15, 20, 19, 22 or 57 ends here without reaching onResponse.
            if (data.length == 7 && type == 10) {
                if (data[4] != 0) {
                    handleErrorAck(data[4]);
                    return;
                } else {
                    // 这些数据的 ack 不再经过 parse 方法
                    switch (data[3] & 0xff) {
                        case 15:
                        case 20:
                        case 19:
                        case 22:
                        case 57:
                            return;
                        default:
                            break;
                    }
                }
                parse(data);
            }

            // Type 10 is not listed, so an ack already handled above is not parsed twice; types
            // not listed are dropped without a result.
            switch (data[2] & 0xff) {
                case 9:
                case 8:
                case 11:
                case 12:
                case 14:
                case 50:
                case 53:
                case 54:
                case 56:
                case 57:
                case 64:
                case 65:
                case 66:
                case 73:
                case 80:
                case 82:
                case 84:
                case 86:
                case 89:
                case 97:
                case 101:
                case 105:
                    parse(data);
                    return;
                default:
                    break;
            }
        } else {
            LogUtils.i(LogCommon.getPrefix(device) + ", not a command response:" + ByteUtils.byteToString(data));
        }
    }

    @Override
    public String toString() {
        return "RealCommand{" +
                "request=" + request +
                ", command=" + getTypeName() +
                ", device=" + device.getName() +
                '}';
    }

    /**
     * Exceptions from the subclass parser are only logged, so the command then stays started until
     * a later reply or the timer ends it.
     */
    public void parse(byte[] response) {
        try {
            onResponse(response);
        } catch (Exception e) {
            if (request.isLoggable())
                LogUtils.e(e);
        }
    }

    public Device getDevice() {
        return device;
    }

    public CommandRequest getRequest() {
        return request;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Returns the broadcaster, so calls on it reach every registered callback through the handler.
     */
    public Callback getCallback() {
        return poster;
    }

    public void setDispatcher(CommandDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The cast throws ClassCastException when the device's connection in DeviceHub is not an
     * EcgDeviceMaster.
     */
    public EcgDeviceMaster getEcgDeviceMaster() {
        return (EcgDeviceMaster) DeviceHub.getInstance().getConnection(device);
    }

    /**
     * Looks up the name from getType through CommandAllType.
     */
    public String getTypeName() {
        return CommandAllType.getTypeName(getType());
    }

    /**
     * Each event is posted to handler once per non-null listener, so callbacks run on the
     * handler's thread in list order, not on the thread that produced the result.
     */
    public static class CallbackBroadcaster extends CallbackDispatcher<Callback> implements com.brirotro.sdk.Callback {
        @Override
        public void onStart() {
            for (final Callback runnable : listeners) {
                if (runnable != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (runnable != null) runnable.onStart();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(final int errorCode, final String msg) {
            for (final Callback callback : listeners) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(errorCode, msg);
                        }
                    });
                }
            }
        }

        @Override
        public void onCancel() {
            for (final Callback callback : listeners) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onCancel();
                        }
                    });
                }
            }
        }

        @Override
        public void onComplete(final Map<String, Object> result) {
            for (final Callback callback : listeners) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onComplete(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * getAll returns the four priorities in declared order.
     */
    public enum Priority {
        /** 低优先级 */
        LOW,
        /** 默认 */
        DEFAULT,
        /** 高 */
        HIGH,
        Immediately;

        public static Priority[] getAll() {
            return new Priority[]{LOW, DEFAULT, HIGH, Immediately};
        }
    }
}

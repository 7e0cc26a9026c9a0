/*
 * Forwards calls to the native Protocol and ProtocolSetCmd singletons through static methods. Each
 * method fetches the singleton with getInstance on every call, so the class keeps no state of its
 * own. Incoming BLE bytes enter through receiveBleData, and outgoing JSON leaves through
 * writeJsonData or writeEmptyJson. Syncs and data transfers are driven by start and stop pairs
 * alongside boolean status queries. The facade enforces no order among these calls and never
 * checks whether a sync or transfer is running before acting on it.
 */
package com.brirotro.sdk.protocol;

import com.veryfit.multi.nativeprotocol.Protocol;
import com.veryfit.multi.nativeprotocol.ProtocolSetCmd;
import com.brirotro.sdk.log.Logger;
import com.brirotro.sdk.result.ProtocolResult;
import com.brirotro.sdk.util.ProtocolEncoder;

/**
 * Protocol方法的外观模式类
 */
public class ProtocolFacade {

    /**
     * Static pass-throughs to the native Protocol singleton. Integer return codes come back
     * unchanged and are not checked here.
     */
    public static int libTimerHandler(int count) {
        return Protocol.getInstance().ProtocolLibTimerHandler(count);
    }

    public static int continueTranData() {
        // Does not consult isTranDataStarted first. Whether continuing is valid in the current
        // state is left entirely to the native side.
        return Protocol.getInstance().tranDataContinue();
    }

    public static int getMode() {
        return Protocol.getInstance().GetMode();
    }

    /**
     * Sends an empty JSON object "{}", encoded by ProtocolEncoder, under the given type.
     */
    public static int writeEmptyJson(int type) {
        String json = "{}";
        // The literal is encoded by ProtocolEncoder before sending, whereas writeJsonData below
        // forwards the caller's bytes untouched.
        return Protocol.getInstance().WriteJsonData(ProtocolEncoder.encode(json), type);
    }

    public static int setSyncHealthOffset(int hour, int minutes) {
        return Protocol.getInstance().SetSyncHealthOffset(hour, minutes);
    }

    /**
     * Same as setSysEvent with the last two arguments fixed at 0.
     */
    public static int setSysEventDefault(int event, int value) {
        return setSysEvent(event, value, 0, 0);
    }

    public static int setTranDataPrn(int prn) {
        return Protocol.getInstance().tranDataSetPRN(prn);
    }

    public static boolean isSyncGpsDataRunning() {
        return Protocol.getInstance().getSyncGpsDataStatus();
    }

    public static int setSysEvent(int event, int value, int arg1, int arg2) {
        return Protocol.getInstance().SysEvtSet(event, value, arg1, arg2);
    }

    public static int writeJsonData(byte[] bytes, int type) {
        // No ProtocolEncoder step is applied here, so the bytes must already be in the form the
        // native WriteJsonData expects.
        return Protocol.getInstance().WriteJsonData(bytes, type);
    }

    public static int setTranDataBuff(byte[] buff, int len) {
        // The length travels separately from the array and is not compared with buff.length at
        // this layer.
        return Protocol.getInstance().tranDataSetBuff(buff, len);
    }

    public static void setMode(int mode) {
        Protocol.getInstance().SetMode(mode);
    }

    public static void enableCallBack() {
        Protocol.getInstance().callBackEnable();
    }

    public static void setPatch(int step, boolean mileSystem) {
        Protocol.getInstance().SetPatch(step, mileSystem);
    }

    /**
     * Goes through ProtocolSetCmd instead of Protocol, as do the call and alarm methods below.
     */
    public static void setNoticeEvent(int remindType, byte[] hours, byte[] minutes, byte[] send_interval) {
        // The four arguments are passed over unchanged, and no length check on the three arrays is
        // done here.
        ProtocolSetCmd.getInstance().ProtocolSetNoticeEvt(remindType, hours, minutes, send_interval);
    }

    public static void setLogEnable(boolean enable) {
        Protocol.getInstance().ProtocolSetLogEnable(enable);
    }

    public static void enableLog(boolean enable, boolean packageLogEnabled, byte[] packagePath) {
        // The package path arrives as raw bytes rather than a String, so any charset conversion is
        // the caller's job.
        Protocol.getInstance().EnableLog(enable, packageLogEnabled, packagePath);
    }

    /**
     * This is the only wrapper that inspects its result. A failure is logged and not thrown, so
     * callers never see it.
     */
    public static void receiveBleData(byte[] values) {
        // The raw code is kept in ret so that it can be mapped twice: once for the comparison and
        // once for the log text.
        int ret = Protocol.getInstance().ReceiveDatafromBle(values);
        // Any mapped value other than SUCCESS counts as a failure, and the logged text is that
        // value's string form.
        if (ProtocolResult.fromCode(ret) != ProtocolResult.SUCCESS) {
            Logger.error("", "[] failed, error = " + ProtocolResult.fromCode(ret));
        }
    }

    public static void setCallEvent(byte[] callNum, byte[] displayLen) {
        ProtocolSetCmd.getInstance().ProtocolSetCallEvt(callNum, displayLen);
    }

    public static boolean isTranDataStarted() {
        // Like the three queries below, this returns the native boolean as is, even though the
        // native method names follow no common pattern.
        return Protocol.getInstance().tranDataisStart();
    }

    public static boolean isConfigInfoSyncing() {
        return Protocol.getInstance().isSyncConfigInfoing();
    }

    public static boolean isHealthDataSyncing() {
        return Protocol.getInstance().isSyncHealthDataing();
    }

    public static boolean isActivityDataSyncing() {
        return Protocol.getInstance().getSyncActivityDataStatus();
    }

    public static void endAlarm() {
        // Ending an alarm and cleaning alarms are two separate native calls on ProtocolSetCmd, and
        // neither returns a code.
        ProtocolSetCmd.getInstance().ProtocolSetAlarmEnd();
    }

    public static void stopCallEvent() {
        ProtocolSetCmd.getInstance().ProtocolStopCallEvt();
    }

    public static void cleanAlarm() {
        ProtocolSetCmd.getInstance().ProtooclCleanAlarm();
    }

    /**
     * Start and stop return the native code as is. Callers need ProtocolResult.fromCode to tell
     * success from failure.
     */
    public static int startActivitySync() {
        return Protocol.getInstance().startSyncActivityData();
    }

    public static int startConfigInfoSync() {
        return Protocol.getInstance().StartSyncConfigInfo();
    }

    public static int startGpsSync() {
        return Protocol.getInstance().startSyncGpsData();
    }

    public static int startHealthSync() {
        return Protocol.getInstance().StartSyncHealthData();
    }

    public static int startTranData() {
        // Starting a transfer is separate from the sync starts above. The buffer and PRN setters,
        // continueTranData and completeTranDataSend act on the same native transfer.
        return Protocol.getInstance().tranDataStart();
    }

    public static int stopActivitySync() {
        return Protocol.getInstance().stopSyncActivityData();
    }

    public static int stopConfigInfoSync() {
        return Protocol.getInstance().StopSyncConfigInfo();
    }

    public static int stopGpsSync() {
        return Protocol.getInstance().stopSyncGpsData();
    }

    public static int stopHealthSync() {
        return Protocol.getInstance().StopSyncHealthData();
    }

    public static int stopTranData() {
        return Protocol.getInstance().tranDataStop();
    }

    public static int completeTranDataSend() {
        // Like every int wrapper here except the BLE receive path, the native code is returned
        // unchecked.
        return Protocol.getInstance().tranDataSendComplete();
    }
}

package com.veryfit.multi.nativeprotocol;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the wearable protocol library's native core (a vendor library with a native part,
 * not served). No wearable is linked here: it keeps the mode and which syncs and transfers run,
 * takes every write, and answers 0 (done) to each call.
 */
public class Protocol {

    private static final Protocol INSTANCE = new Protocol();

    public static Protocol getInstance() {
        return INSTANCE;
    }

    private final Set<String> running = new HashSet<>();
    private int mode;

    private synchronized int set(String what, boolean on) {
        if (on) {
            running.add(what);
        } else {
            running.remove(what);
        }
        return 0;
    }

    private synchronized boolean runs(String what) {
        return running.contains(what);
    }

    public int ProtocolLibTimerHandler(int count) {
        return 0;
    }

    public synchronized int GetMode() {
        return mode;
    }

    public synchronized void SetMode(int mode) {
        this.mode = mode;
    }

    public int WriteJsonData(byte[] data, int type) {
        return 0;
    }

    public int SetSyncHealthOffset(int hour, int minutes) {
        return 0;
    }

    public int SysEvtSet(int event, int value, int arg1, int arg2) {
        return 0;
    }

    public void callBackEnable() {
    }

    public void SetPatch(int step, boolean mileSystem) {
    }

    public void ProtocolSetLogEnable(boolean enable) {
    }

    public void EnableLog(boolean enable, boolean packageLogEnabled, byte[] packagePath) {
    }

    public int ReceiveDatafromBle(byte[] values) {
        return 0;
    }

    public int tranDataStart() {
        return set("tranData", true);
    }

    public int tranDataStop() {
        return set("tranData", false);
    }

    public boolean tranDataisStart() {
        return runs("tranData");
    }

    public int tranDataContinue() {
        return 0;
    }

    public int tranDataSetPRN(int prn) {
        return 0;
    }

    public int tranDataSetBuff(byte[] buff, int len) {
        return 0;
    }

    public int tranDataSendComplete() {
        return set("tranData", false);
    }

    public int startSyncActivityData() {
        return set("activity", true);
    }

    public int stopSyncActivityData() {
        return set("activity", false);
    }

    public boolean getSyncActivityDataStatus() {
        return runs("activity");
    }

    public int StartSyncConfigInfo() {
        return set("config", true);
    }

    public int StopSyncConfigInfo() {
        return set("config", false);
    }

    public boolean isSyncConfigInfoing() {
        return runs("config");
    }

    public int startSyncGpsData() {
        return set("gps", true);
    }

    public int stopSyncGpsData() {
        return set("gps", false);
    }

    public boolean getSyncGpsDataStatus() {
        return runs("gps");
    }

    public int StartSyncHealthData() {
        return set("health", true);
    }

    public int StopSyncHealthData() {
        return set("health", false);
    }

    public boolean isSyncHealthDataing() {
        return runs("health");
    }
}

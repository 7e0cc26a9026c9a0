package com.veryfit.multi.nativeprotocol;

/**
 * Stand-in for the wearable protocol library's reminder, call and alarm commands (a vendor library
 * with a native part, not served): no wearable is linked here, so they are taken and go nowhere.
 */
public class ProtocolSetCmd {

    private static final ProtocolSetCmd INSTANCE = new ProtocolSetCmd();

    public static ProtocolSetCmd getInstance() {
        return INSTANCE;
    }

    public void ProtocolSetNoticeEvt(int remindType, byte[] hours, byte[] minutes, byte[] sendInterval) {
    }

    public void ProtocolSetCallEvt(byte[] callNum, byte[] displayLen) {
    }

    public void ProtocolSetAlarmEnd() {
    }

    public void ProtocolStopCallEvt() {
    }

    public void ProtooclCleanAlarm() {
    }
}

package com.brirotro.sdk.device.vv330;

/**
 * Which of the patch's data channels deliver data: None, the real-time channel alone (RTSMode, or
 * LiveMode when the patch also sends what it samples at once), the flash channel alone (DualMode)
 * or both (FullDualMode). The numbers are what the stored samples keep.
 */
public enum DataStreamMode {
    None(0),
    LiveMode(1),
    RTSMode(2),
    DualMode(3),
    FullDualMode(4),
    UNRECOGNIZED(-1);

    public final int number;

    DataStreamMode(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public static DataStreamMode forNumber(int number) {
        for (DataStreamMode mode : values()) {
            if (mode.number == number) {
                return mode;
            }
        }
        return UNRECOGNIZED;
    }
}

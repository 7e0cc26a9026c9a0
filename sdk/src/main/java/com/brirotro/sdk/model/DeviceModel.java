package com.brirotro.sdk.model;

/**
 * The kinds of device the SDK drives; value is the number stored in the database.
 */
public enum DeviceModel {
    Unknown(0),
    VV200(1),
    VV330_1(4),
    VV330_2(5),
    VVBP(7),
    Checkme_O2(8),
    BP5S(9),
    BleSig_BP(10),
    BleSig_Glucose(11),
    ABPM(12),
    ChoiceMMed_C208S(13),
    AOJ_TEMP(14),
    AOJ_O2(15),
    AOJ_BP(16),
    SpiroLink(17),
    MightySat(18),
    HS2S(19);

    public final int value;

    DeviceModel(int value) {
        this.value = value;
    }

    /**
     * Unknown for a number no model has.
     */
    public static DeviceModel valueOf(int value) {
        for (DeviceModel model : values()) {
            if (model.value == value) {
                return model;
            }
        }
        return Unknown;
    }

    /**
     * The ECG patches.
     */
    public static boolean isECGDevice(DeviceModel model) {
        return model == VV200 || model == VV330_1 || model == VV330_2;
    }
}

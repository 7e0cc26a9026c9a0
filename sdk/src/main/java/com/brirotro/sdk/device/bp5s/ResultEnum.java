package com.brirotro.sdk.device.bp5s;

/**
 * Errors of the BP5S and other vendor-SDK devices; the BP5S error numbers 0 to 4 are its
 * measurement errors.
 */
public enum ResultEnum {
    BP5_ERROR_PRESSURE(0, "BP5S: the cuff pressure could not be built up"),
    BP5_ERROR_SIGNAL(1, "BP5S: the pulse signal is too weak"),
    BP5_ERROR_MOVEMENT(2, "BP5S: movement during the measurement"),
    BP5_ERROR_RESULT(3, "BP5S: the result is out of range"),
    BP5_ERROR_LOW_POWER(4, "BP5S: the battery is too low"),
    BP5_ERROR_UNKNOWN(5, "BP5S: unknown error"),
    BP5_SDK_NOT_Initialize(6001, "BP5S SDK is not initialized"),
    iHealth_SDK_NOT_Initialize(6002, "iHealth SDK is not initialized"),
    iHealth_SDK_MISSING_USER_PARAMETER(6003, "user parameter is missing"),
    iHealth_SDK_MISSING_UNIT_PARAMETER(6004, "unit parameter is missing"),
    DATA_JSON_ERROR(6005, "data json error"),
    action_timeout(6006, "action timeout"),
    AOJ_CONNECT_FAILURE(7002, "AOJ device connect failure");

    public final int code;
    public final String msg;

    ResultEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The error of a BP5S error number; BP5_ERROR_UNKNOWN for a number it has none of.
     */
    public static ResultEnum valueOf(int code) {
        for (ResultEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return BP5_ERROR_UNKNOWN;
    }
}

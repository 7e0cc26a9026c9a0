/*
 * Lists patch error codes with their messages, and offers lookup by numeric code plus an explicit
 * array of all constants.
 */
package com.brirotro.sdk.error;

public enum PatchErrorCode {
    UNKNOWN_ERROR(1000, "unknown error"),
    PATCH_DATA_ERROR(4001, "patch data error"),
    PATCH_DATA_PARSE_ERROR(4002, "patch data parse error"),
    PATCH_IN_CHARGING(4003, "patch in charging"),
    PATCH_LOW_BATTERY(4004, "patch low battery");

    public int code;
    public String message;
    /**
     * Stays null unless the three-argument constructor is used, and none of the listed constants
     * use it.
     */
    public String solution;

    public static PatchErrorCode[] getAll() {
        return new PatchErrorCode[]{
                UNKNOWN_ERROR,
                PATCH_DATA_ERROR,
                PATCH_DATA_PARSE_ERROR,
                PATCH_IN_CHARGING,
                PATCH_LOW_BATTERY
        };
    }

    PatchErrorCode(int code, String str) {
        this.code = code;
        this.message = str;
    }

    PatchErrorCode(int code, String str, String solution) {
        this.code = code;
        this.message = str;
        this.solution = solution;
    }

    /**
     * Scans values() one by one. For example, 4003 yields PATCH_IN_CHARGING, while an unlisted
     * code such as 5000 falls back to UNKNOWN_ERROR.
     */
    public PatchErrorCode fromCode(int code) {
        PatchErrorCode[] values = PatchErrorCode.values();
        for (PatchErrorCode value : values) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN_ERROR;
    }

}

package com.brirotro.sdk.result;

/** The result of a wearable protocol call: its code 0 is success, any other code a failure. */
public enum ProtocolResult {
    SUCCESS,
    FAILED;

    public static ProtocolResult fromCode(int code) {
        return code == 0 ? SUCCESS : FAILED;
    }
}

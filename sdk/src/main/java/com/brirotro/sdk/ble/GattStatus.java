package com.brirotro.sdk.ble;

/**
 * Status codes of the GATT callbacks.
 */
public enum GattStatus {
    SUCCESS(0x00),
    INSUFFICIENT_AUTHENTICATION(0x05),
    CONNECTION_TIMEOUT(0x08),
    INSUFFICIENT_ENCRYPTION(0x0F),
    REMOTE_USER_TERMINATED_CONNECTION(0x13),
    LOCAL_HOST_TERMINATED_CONNECTION(0x16),
    LMP_RESPONSE_TIMEOUT(0x22),
    CONNECTION_FAILED_ESTABLISHMENT(0x3E),
    ERROR(0x85),
    FAILURE(0x101),
    UNKNOWN_STATUS_CODE(0xFFFF);

    public final int value;

    GattStatus(int value) {
        this.value = value;
    }

    public static GattStatus fromValue(int value) {
        for (GattStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN_STATUS_CODE;
    }
}

/*
 * Shared log tag for the firmware classes, used by FirmwareInfoParser.
 */
package com.brirotro.sdk.firmware;

public class FirmwareLogTag {
    public static final String TAG = "FIRMWARE_LOG";
}

package com.brirotro.sdk.firmware;

import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.DeviceModel;

/**
 * Firmware abilities that depend on the version.
 */
public class FirmwareChecker {

    /**
     * VV330 firmware from 2.0.0 on encrypts its real-time frames block by block with the
     * serial-number key (PacketCipher); older firmware and other models use the native core's
     * cipher.
     */
    public static boolean isRealTime(String fwVersion, DeviceModel model) {
        if (model != DeviceModel.VV330_1 && model != DeviceModel.VV330_2) {
            return false;
        }
        return VersionUtils.compareVersion(fwVersion, "2.0.0") >= 0;
    }
}

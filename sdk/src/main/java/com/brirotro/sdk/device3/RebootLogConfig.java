/*
 * Shared constants for reboot logging: the log tag, the log file name, and the folder under the
 * base storage directory.
 */
package com.brirotro.sdk.device3;

import com.brirotro.sdk.util.StoragePaths;

public class RebootLogConfig {

    public static final String TAG = "DEVICE_REBOOT_LOG";

    public static final String LOG_FILE_NAME = "device_reboot_log.txt";
    public static final String FIRMWARE_DIR = StoragePaths.getBaseDir() + "firmware"; // 固件log文件夹路径
}

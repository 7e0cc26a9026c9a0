package com.pellavex.heartpro.app;

import android.os.Environment;

/**
 * 文件目录常量
 */
public class Constants {
    /**
     * 上传文件的根目录（与旧版本相同）
     */
    public static final String UPLOAD_FILE_DIR_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/pellavex/";
    /**
     * 心电 csv 文件目录
     */
    public static final String ECG_FILE_DIR_PATH = UPLOAD_FILE_DIR_PATH + "ecg/";
    /**
     * 定位 csv 文件目录
     */
    public static final String LOCATION_FILE_DIR_PATH = UPLOAD_FILE_DIR_PATH + "location/";
    /**
     * 智柔贴片 csv 文件目录
     */
    public static final String CHERO_FILE_DIR_PATH = UPLOAD_FILE_DIR_PATH + "chero/";

    /**
     * 绑定过的设备号列表（逗号分隔，最近的在前）
     */
    public static String deviceNoList = "";

    public static void setDeviceNoList(String list) {
        deviceNoList = list;
    }
}

package com.brirotro.sdk.common.utils.log;

import android.content.Context;

/**
 * VitalJar包日志输出类
 */
public class VitalLog extends LogUtils {

    /**
     * Log files go under "vitalsdk/logsNew", which shares its root with VitalConstant's
     * directories.
     */
    private static String VITALSDK_ROOT_DIR = "vitalsdk";
    private static String VITALSDK_LOG_DIR = VITALSDK_ROOT_DIR + "/logsNew";

    /**
     * Public and not final. init and the no-tag methods read it at call time, so reassigning it
     * changes the tag for later calls.
     */
    public static String VITALSDK_TAG = "VitalSDK";

    /**
     *  初始化日志框架
     * @param context 上下文
     * @param maxSize 最大大小
     * @param maxCount 文件的最大数量
     * @param expireTime 文件的失效时间
     */
    public static void init(Context context, int maxSize, int maxCount, long expireTime) {
        // maxSize, maxCount and expireTime are passed to LogUtils.init unchanged. Only the tag and
        // directory are fixed here.
        init(context, VITALSDK_TAG, VITALSDK_LOG_DIR, maxSize, maxCount, expireTime);
    }

    /**
     * debug信息输出控制台
     * @param msg
     */
    public static void printD(String msg) {
        // print* methods pass (false, true) and write* methods pass (true, false). No method in
        // this class sets both flags, and the null argument is always passed through.
        d(false, true, VITALSDK_TAG, null, msg);
    }

    /**
     * error信息输出控制台
     * @param msg
     */
    public static void printE(String msg) {
        e(false, true, VITALSDK_TAG, null, msg);
    }

    /**
     * info信息输出控制台
     * @param msg
     */
    public static void printI(String msg) {
        i(false, true, VITALSDK_TAG, null, msg);
    }

    /**
     * verbose信息输出控制台
     * @param msg
     */
    public static void printV(String msg) {
        v(false, true, VITALSDK_TAG, null, msg);
    }

    /**
     * warn信息输出控制台
     * @param msg
     */
    public static void printW(String msg) {
        w(false, true, VITALSDK_TAG, null, msg);
    }

    /**
     * debug信息输出文件
     * @param msg
     */
    public static void writeD(String msg) {
        d(true, false, VITALSDK_TAG, null, msg);
    }

    /**
     * error信息输出文件
     * @param msg
     */
    public static void writeE(String msg) {
        e(true, false, VITALSDK_TAG, null, msg);
    }

    /**
     * info信息输出文件
     * @param msg
     */
    public static void writeI(String msg) {
        i(true, false, VITALSDK_TAG, null, msg);
    }

    /**
     * verbose信息输出文件
     * @param msg
     */
    public static void writeV(String msg) {
        v(true, false, VITALSDK_TAG, null, msg);
    }

    /**
     * warn信息输出文件
     * @param msg
     */
    public static void writeW(String msg) {
        w(true, false, VITALSDK_TAG, null, msg);
    }

    /**
     * debug信息输出控制台
     * @param tag    a const string
     * @param msg    the debug information
     */
    public static void printD(String tag, String msg) {
        // Same flags as the no-tag overloads, but with the caller's tag in place of VITALSDK_TAG.
        d(false, true, tag, null, msg);
    }

    /**
     * error信息输出控制台
     * @param msg
     */
    public static void printE(String tag, String msg) {
        e(false, true, tag, null, msg);
    }

    /**
     * info信息输出控制台
     * @param msg
     */
    public static void printI(String tag, String msg) {
        i(false, true, tag, null, msg);
    }

    /**
     * verbose信息输出控制台
     * @param msg
     */
    public static void printV(String tag, String msg) {
        v(false, true, tag, null, msg);
    }

    /**
     * warn信息输出控制台
     * @param msg
     */
    public static void printW(String tag, String msg) {
        w(false, true, tag, null, msg);
    }

    /**
     * debug信息输出文件
     * @param msg
     */
    public static void writeD(String tag,String msg) {
        d(true, false, tag, null, msg);
    }
    /**
     * error信息输出文件
     * @param msg
     */
    public static void writeE(String tag,String msg) {
        e(true, false, tag, null, msg);
    }

    /**
     * info信息输出文件
     * @param msg
     */
    public static void writeI(String tag,String msg) {
        i(true, false, tag, null, msg);
    }

    /**
     * verbose信息输出文件
     * @param msg
     */
    public static void writeV(String tag,String msg) {
        v(true, false, tag, null, msg);
    }

    /**
     * warn信息输出文件
     * @param msg
     */
    public static void writeW(String tag,String msg) {
        w(true, false, tag, null, msg);
    }



}

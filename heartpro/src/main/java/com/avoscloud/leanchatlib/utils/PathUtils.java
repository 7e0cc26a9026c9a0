package com.avoscloud.leanchatlib.utils;

import com.jalnovel.pellavex.app.MyApplication;

import java.io.File;

/**
 * 聊天文件（图片、语音）的本地路径
 */
public class PathUtils {

    public static String getChatFilePath(String id) {
        File dir = new File(MyApplication.getContext().getExternalFilesDir(null), "chat");
        dir.mkdirs();
        return new File(dir, id).getAbsolutePath();
    }
}

package com.avoscloud.leanchatlib.utils;

import java.util.UUID;

public class Utils {

    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 秒数显示为 分:秒，如 75 为 1:15
     */
    public static String getVoiceRecorderTime(int seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}

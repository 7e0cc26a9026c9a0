package com.pellavex.heartpro.app;

import android.os.Environment;

/**
 * 聊天媒体文件目录与当前播放的语音
 */
public class HeartProConfig {
    public static String SAVE_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heartpro/image";
    public static String SAVE_SOUND_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heartpro/sound";
    public static String SAVE_VIDEO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heartpro/video";
    /**
     * 正在播放的语音消息 id
     */
    public static String VAR_CURRENT_PLAYING_ID = "";
}

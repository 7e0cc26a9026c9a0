package com.pellavex.heartpro.core.util;

import android.media.MediaPlayer;

/**
 * 播放语音消息，同一时间只放一条
 */
public class VoiceMsgPlayer {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final OnCompletionListener listener;
    private MediaPlayer player;
    private String path;

    public VoiceMsgPlayer(OnCompletionListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        stop();
        this.path = path;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public String getPath() {
        return path;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

package com.pellavex.heartpro.base;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * 全局唯一的音频播放器：播放一个地址，可暂停、继续、停止，播放完执行回调
 */
public class AudioHelper {
    private static AudioHelper instance;
    public MediaPlayer mediaPlayer;
    private String path;
    private boolean paused;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SeekBar seekBar;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null && mediaPlayer != null && isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, 500);
        }
    };

    public static synchronized AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && !paused && mediaPlayer.isPlaying();
    }

    public void playAudio(String url, final Runnable onFinish) {
        playAudio(null, url, onFinish);
    }

    /**
     * 播放 url；seekBar 不为空时跟随进度，拖动时跳转
     */
    public void playAudio(SeekBar bar, String url, final Runnable onFinish) {
        stopPlayer();
        path = url;
        seekBar = bar;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (seekBar != null) {
                        seekBar.setMax(mp.getDuration());
                    }
                    mp.start();
                    handler.post(progress);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayer();
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }
            });
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
                        if (fromUser && mediaPlayer != null) {
                            mediaPlayer.seekTo(p);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar s) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar s) {
                    }
                });
            }
            paused = false;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayer();
        }
    }

    public void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void restartPlayer() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stopPlayer() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
        path = null;
    }
}

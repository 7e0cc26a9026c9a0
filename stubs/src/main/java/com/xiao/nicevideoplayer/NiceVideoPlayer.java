package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/** Stand-in for NiceVieoPlayer (ijkplayer inside): plays through android's VideoView under the controller. */
public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;
    public static final int STATE_IDLE = 0, STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 7;
    private final VideoView video;
    private NiceVideoPlayerController controller;
    private String url;
    private int state = STATE_IDLE;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) { setState(STATE_COMPLETED); }
        });
    }

    public void setPlayerType(int type) { }

    public void setController(NiceVideoPlayerController c) {
        if (controller != null) removeView(controller);
        controller = c;
        c.setNiceVideoPlayer(this);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) { this.url = url; }

    public void start() {
        if (url == null || url.isEmpty()) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        video.setVideoURI(Uri.parse(url));
        video.start();
        setState(STATE_PLAYING);
    }

    public void restart() {
        video.start();
        setState(STATE_PLAYING);
    }

    public void pause() {
        video.pause();
        setState(STATE_PAUSED);
    }

    public boolean isPlaying() { return state == STATE_PLAYING; }

    public void releasePlayer() {
        video.stopPlayback();
        setState(STATE_IDLE);
    }

    private void setState(int s) {
        state = s;
        if (controller != null) controller.onPlayStateChanged(s);
    }
}

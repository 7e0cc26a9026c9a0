// Stand-in for ExoPlayer 2 (media playback): the player hands its source on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource source;
    private boolean playWhenReady;
    private long startPosition;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.seekTo((int) startPosition);
            setState(STATE_READY);
            if (playWhenReady) mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, RenderersFactory renderersFactory) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY && playWhenReady) mediaPlayer.start();
    }

    public void seekTo(int windowIndex, long positionMs) {
        startPosition = positionMs;
    }

    public void setMediaSource(MediaSource mediaSource, boolean resetPosition) {
        source = mediaSource;
    }

    /** Opens the source; a source the media framework can't open leaves the player idle. */
    public void prepare() {
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_IDLE);
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public long getCurrentPosition() {
        return state == STATE_IDLE ? startPosition : mediaPlayer.getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public int getPlaybackState() {
        return state;
    }

    public void release() {
        mediaPlayer.release();
    }

    private void setState(int state) {
        this.state = state;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
    }
}

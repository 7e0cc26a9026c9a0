package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for NiceVieoPlayer's controller base: the overlay a player shows and tells about play state. */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) { super(context); }

    public void setNiceVideoPlayer(NiceVideoPlayer player) { mNiceVideoPlayer = player; }

    public void setTitle(String title) { }

    protected abstract void onPlayStateChanged(int playState);
}

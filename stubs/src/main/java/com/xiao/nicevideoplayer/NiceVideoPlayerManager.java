package com.xiao.nicevideoplayer;

/** Stand-in for NiceVieoPlayer's manager: the one player that is playing. */
public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() { return INSTANCE; }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) current.releasePlayer();
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.releasePlayer();
            current = null;
        }
    }

    /** A full-screen player would leave full screen here; this one has none, so Back goes on. */
    public boolean onBackPressd() { return false; }
}

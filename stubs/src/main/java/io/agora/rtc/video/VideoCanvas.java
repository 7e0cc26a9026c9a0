package io.agora.rtc.video;

import android.view.SurfaceView;

/** Stand-in for the Agora RTC SDK's video canvas. */
public class VideoCanvas {
    public SurfaceView view;
    public int uid;

    public VideoCanvas(SurfaceView view) { this.view = view; }

    public VideoCanvas(SurfaceView view, int renderMode, int uid) {
        this.view = view;
        this.uid = uid;
    }
}

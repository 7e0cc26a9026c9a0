package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

/** Stand-in for the Agora RTC SDK's engine: a video-call service, so it only keeps the views it is given. */
public abstract class RtcEngine {
    public static SurfaceView CreateRendererView(Context context) { return new SurfaceView(context); }

    public abstract int setupLocalVideo(VideoCanvas canvas);
    public abstract int setupRemoteVideo(VideoCanvas canvas);
    public abstract int startPreview();
    public abstract int stopPreview();
    public abstract int enableVideo();
}

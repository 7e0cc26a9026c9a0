package io.agora.rtc.internal;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/** Stand-in for the Agora RTC SDK's engine: no call is made. */
public class RtcEngineImpl extends RtcEngine {
    VideoCanvas local, remote;
    int camera;

    @Override public int setupLocalVideo(VideoCanvas canvas) { local = canvas; return 0; }
    @Override public int setupRemoteVideo(VideoCanvas canvas) { remote = canvas; return 0; }
    @Override public int startPreview() { return 0; }
    @Override public int stopPreview() { return 0; }
    @Override public int enableVideo() { return 0; }

    public int setVideoCamera(int camera) { this.camera = camera; return 0; }
}

package com.pellavex.heartpro.ui.activity.agora;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.RtcEngineImpl;

/**
 * 视频通话引擎，全局一个
 */
public class AgoraEngineClient {
    private static AgoraEngineClient instance;
    private final RtcEngine rtcEngine = new RtcEngineImpl();

    public static synchronized AgoraEngineClient getInstance() {
        if (instance == null) {
            instance = new AgoraEngineClient();
        }
        return instance;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }
}

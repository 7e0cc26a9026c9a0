package com.pellavex.heartpro.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

/**
 * 视频播放的控制层：中间一个播放/暂停按钮
 */
public class MyVideoPlayerController extends NiceVideoPlayerController {
    private final ImageView iv_play;

    public MyVideoPlayerController(Context context) {
        super(context);
        iv_play = new ImageView(context);
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        addView(iv_play, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiceVideoPlayer == null) {
                    return;
                }
                if (mNiceVideoPlayer.isPlaying()) {
                    mNiceVideoPlayer.pause();
                } else {
                    mNiceVideoPlayer.restart();
                }
            }
        });
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        iv_play.setImageResource(playState == NiceVideoPlayer.STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}

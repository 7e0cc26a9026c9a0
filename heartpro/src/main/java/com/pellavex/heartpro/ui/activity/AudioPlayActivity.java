package com.pellavex.heartpro.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.netstatus.NetUtils;

/**
 * 播放：videoPath 为本地或网络视频；model 为音频专辑时从 position 开始依次播放
 */
public class AudioPlayActivity extends BaseActivity {
    String videoPath;
    HealthFmEntity model;
    int position;

    @Override
    protected void getBundleExtras(Bundle extras) {
        videoPath = extras.getString("videoPath");
        model = (HealthFmEntity) extras.getSerializable("model");
        position = extras.getInt("position", 0);
    }

    @Override
    protected void initViewsAndEvents() {
        VideoView video_view = (VideoView) findViewById(R.id.video_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (videoPath != null) {
            video_view.setMediaController(new MediaController(this));
            video_view.setVideoURI(Uri.parse(videoPath));
            video_view.start();
        } else if (model != null && model.list != null && position < model.list.size()) {
            video_view.setVisibility(View.GONE);
            play(position);
        }
    }

    void play(final int index) {
        HealthFmEntity item = model.list.get(index);
        ((TextView) findViewById(R.id.tv_title)).setText(item.title);
        AudioHelper.getInstance().playAudio(item.link, new Runnable() {
            @Override
            public void run() {
                if (index + 1 < model.list.size() && !isFinishing()) {
                    play(index + 1);
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_audio_play;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "播放";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}

/*
 * Plays a fixed guide video in a JjVideoView with play and close buttons. onCreate sets the
 * layout, binds the fields through the generated ViewBinder, then registers the player callbacks.
 * Those callbacks switch between the loading view, the video and the play icon, and show the
 * buffer percentage. Tapping play resets the player, loads the URL and shows the loading view
 * until the open-success callback hides it. onPause pauses playback, and onDestroy releases the
 * player.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.video.venvy.param.JjVideoRelativeLayout;
import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjBufferCompleteListener;
import cn.com.video.venvy.param.OnJjBufferStartListener;
import cn.com.video.venvy.param.OnJjBufferingUpdateListener;
import cn.com.video.venvy.param.OnJjCompletionListener;
import cn.com.video.venvy.param.OnJjOpenStartListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.widget.UsetMediaContoller;

import com.jalnovel.pellavex.R;

public class HealthTripDialogVideoActivity extends Activity {
    /**
     * The fields are package-private so the generated binder in this package can assign them.
     */
    @BindView(R.id.sdk_ijk_progress_bar_layout)
    View mLoadView;
    @BindView(R.id.sdk_load_layout)
    View mLoadBufferView;
    @BindView(R.id.sdk_sdk_ijk_load_buffer_text)
    TextView mLoadBufferTextView;
    @BindView(R.id.sdk_ijk_progress_bar_text)
    TextView mLoadText;
    @BindView(R.id.video_view)
    JjVideoView mVideoView;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.root)
    RelativeLayout root;

    @OnClick({R.id.iv_close, R.id.iv_play})
    public void onClick(View view) {
        // Only the two ids bound in @OnClick reach this method, and any other id falls through
        // without effect.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_play:
                // iv_play reappears after the video completes, so a second tap resets the player
                // and reloads the same URL.
                mVideoView.setVideoJjResetState();
                mVideoView.setResourceVideo("http://video.example/guide.mp4");
                iv_play.setVisibility(View.GONE);
                // The loading view stays up until onJjOpenSuccess hides it.
                mLoadView.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_trip_dialog_video);
        // Binding must come before initViewsAndEvents, which dereferences mVideoView, iv_play and
        // the loading views.
        ButterKnife.bind(this);
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        // The player is released before the superclass call, while the view is still attached.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause is called only when the player is actually playing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        super.onPause();
    }

    protected void initViewsAndEvents() {
    // 设置系统控制条
        mVideoView.setMediaController(new UsetMediaContoller(this));
        //监听播放结束时间
        mVideoView.setOnJjCompletionListener(new OnJjCompletionListener() {
            @Override
            public void onJjCompletion() {
                // The icon changes here and iv_play is shown again, so the video can be replayed.
                iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                iv_play.setVisibility(View.VISIBLE);
            }
        });
        //监听缓冲时间
        mVideoView.setMediaBufferingView(mLoadBufferView);
        // The player's prompt text while it opens the source is shown in the loading view's label.
        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
            @Override
            public void onJjOpenStart(String prompt) {
                mLoadText.setText(prompt);

            }
        });

        //视频开启成功回调
        mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
            @Override
            public void onJjOpenSuccess() {
                // Once the source opens, the loading view is hidden, the video is shown and the
                // play button stays hidden.
                mLoadView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
            }
        });

        //视频缓冲开始回调
        mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
            @Override
            public void onJjBufferStartListener(int percent) {
                Log.e("Video++", "====================缓冲值=====" + percent);


            }
        });

        //视频缓冲更新回调
        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
            @Override
            public void onJjBufferingUpdate(int percent) {
                // The label is updated only while the buffering view is visible, and it shows
                // getBufferPercentage rather than the callback's percent.
                if (mLoadBufferView.getVisibility() == View.VISIBLE) {
                    mLoadBufferTextView.setText(mVideoView.getBufferPercentage() + "%");
                    Log.e("Video++", "====================缓冲值2=====" + percent);
                }
            }
        });

        //视频缓冲结束回调
        mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
            @Override
            public void onJjBufferCompleteListener(int percent) {

            }
        });


        // 设置开发者的应用Key
        mVideoView.setVideoJjAppKey("YOUR_APP_KEY");
        // 设置项目的包名，此包名要跟Manifest配置保持一致
        mVideoView.setVideoJjPageName("com.jalnovel.pellavex");
        //设置类型
        mVideoView.setVideoJjType(3);
        // jjlayout is not a bound field, so it is found directly. A missing id would make the next
        // line throw a NullPointerException.
        JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.jjlayout);
        mJjVideoRelativeLayout.setJjToFront(root);

    }


}

/*
 * Shows the fourth step of a guided flow: a guide video in a JjVideoView with a play button, a
 * loading layout and a buffering indicator. initViewsAndEvents registers player callbacks that
 * switch the views as the video moves from opening to playing to complete. It reads the bound
 * fields, so binding must be done before it runs. A tap on play resets the player and loads the
 * video, and the loading layout stays visible until the player reports that it opened. A tap on
 * next opens HealthTripRoleActivity. The activity also pauses the player when it is paused and
 * releases it when it is destroyed.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class HealthTripStep4Activity extends BaseActivity{
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // New screens slide in from the right, and the true value below turns this custom
        // transition on.
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.root)
    RelativeLayout root;

    @Override
    protected void initViewsAndEvents() {
        // A new controller bound to this activity is attached before any callbacks are registered.
        mVideoView.setMediaController(new UsetMediaContoller(this));
        // 该视频播放完成后调用该接口
        mVideoView.setOnJjCompletionListener(new OnJjCompletionListener() {
            @Override
            public void onJjCompletion() {
                // The icon changes and the play button is shown again, so a tap can restart the
                // video.
                iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                iv_play.setVisibility(View.VISIBLE);
            }
        });

        //视频进入缓冲状态
        mVideoView.setMediaBufferingView(mLoadBufferView);

        //视频加载开始，一般用于视频加载显示加载条
        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
            @Override
            public void onJjOpenStart(String jjOpenStartText) {
                  // The status text the player supplies replaces the loading label while the video
                  // opens.
                  mLoadText.setText(jjOpenStartText);
            }
        });
        //视频加载成功。这里一般用于进入视频加载成功的提示
        mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
            @Override
            public void onJjOpenSuccess() {
                // This hides the loading layout that the play tap showed and reveals the video in
                // its place.
                mLoadView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
            }
        });

        // 缓冲开始回调
        mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
            @Override
            public void onJjBufferStartListener(int value) {
                // The start callback only logs the value; it does not change any view.
                Log.e("Video++","====================缓冲值====="+value);
            }
        });

        // 缓冲进度更新，显示缓冲百分比
        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
            @Override
            public void onJjBufferingUpdate(int value) {
                // The percentage is shown only while the buffering view is visible, and it comes
                // from getBufferPercentage rather than from the callback's value, which is only
                // logged.
                if(mLoadBufferView.getVisibility() == View.VISIBLE){
                    mLoadBufferTextView.setText(mVideoView.getBufferPercentage() + "%");
                    Log.e("Video++","====================缓冲值2====="+value);
                }
            }
        });

        // 缓冲完成
        mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
            // Nothing is done on buffer completion, so the buffering view's visibility is left to
            // the player.
            @Override
            public void onJjBufferCompleteListener(int value) {

            }
        });

        /*视频资源相关参数*/
        // 设置视频AppKey
        mVideoView.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY");
        // 设置App包名
        mVideoView.setVideoJjPageName("com.jalnovel.pellavex");
        // 设置播放类型
        mVideoView.setVideoJjType(3);
        //将根布局置于视频层之上
        JjVideoRelativeLayout jvRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.jjlayout);
        // The cast assumes R.id.jjlayout is a JjVideoRelativeLayout; any other view type there
        // throws a ClassCastException.
        jvRelativeLayout.setJjToFront(root);
    }

    @BindView(R.id.sdk_load_layout)
    View mLoadBufferView;
    @BindView(R.id.sdk_sdk_ijk_load_buffer_text)
    TextView mLoadBufferTextView;
    @BindView(R.id.sdk_ijk_progress_bar_layout)
    View mLoadView;
    @BindView(R.id.sdk_ijk_progress_bar_text)
    TextView mLoadText;

    @BindView(R.id.video_view)
    JjVideoView mVideoView;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_trip_step4;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null means the base class has no view on which to show a loading state.
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public String getPageName() {
        return "第四步";
    }


    @Override
    @OnClick({R.id.btn_next,R.id.iv_play})
    public void onClick(View view){
        // Both bound ids share this handler, so the view id decides the action and any other id is
        // ignored.
        switch (view.getId()){
            case R.id.btn_next:
                readyGo(HealthTripRoleActivity.class);
                break;
            case R.id.iv_play:
                // A tap after completion repeats this path, so the player state is reset before
                // the source is set again.
                mVideoView.setVideoJjResetState();
                mVideoView.setResourceVideo("http://video.sample-host.example/guide.mp4");
                // The play button hides at once, and the loading layout stays up until
                // onJjOpenSuccess hides it.
                iv_play.setVisibility(View.GONE);
                mLoadView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the view was bound.
        if(mVideoView != null){
            mVideoView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause is sent only while the video is playing, and it is sent before super.onPause runs.
        if(mVideoView != null && mVideoView.isPlaying()){
            mVideoView.pause();
        }
        super.onPause();
    }
}

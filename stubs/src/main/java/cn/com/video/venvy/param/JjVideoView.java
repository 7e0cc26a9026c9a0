package cn.com.video.venvy.param;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * Stand-in for the Venvy video SDK's player view (its own decoder and ad service aren't served): hands on to
 * android's VideoView and reports opening, buffering and completion through the SDK's listeners.
 */
public class JjVideoView extends VideoView {
    private OnJjOpenStartListener openStart;
    private OnJjOpenSuccessListener openSuccess;
    private OnJjCompletionListener completion;
    private OnJjBufferStartListener bufferStart;
    private OnJjBufferingUpdateListener bufferingUpdate;
    private OnJjBufferCompleteListener bufferComplete;
    private View bufferingView;
    private int bufferPercent;

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (bufferingView != null) bufferingView.setVisibility(GONE);
                if (openSuccess != null) openSuccess.onJjOpenSuccess();
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        bufferPercent = percent;
                        if (bufferingUpdate != null) bufferingUpdate.onJjBufferingUpdate(percent);
                        if (percent >= 100 && bufferComplete != null) bufferComplete.onJjBufferCompleteListener(percent);
                    }
                });
                start();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) completion.onJjCompletion();
            }
        });
    }

    public void setResourceVideo(String url) {
        if (openStart != null) openStart.onJjOpenStart("正在打开");
        if (bufferStart != null) bufferStart.onJjBufferStartListener(0);
        setVideoURI(Uri.parse(url));
    }

    public void setVideoJjResetState() {
        bufferPercent = 0;
    }

    public void setVideoJjAppKey(String key) {
    }

    public void setVideoJjPageName(String name) {
    }

    public void setVideoJjType(int type) {
    }

    public void setMediaBufferingView(View view) {
        bufferingView = view;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void onDestroy() {
        stopPlayback();
    }

    public void setOnJjOpenStart(OnJjOpenStartListener l) { openStart = l; }
    public void setOnJjOpenSuccess(OnJjOpenSuccessListener l) { openSuccess = l; }
    public void setOnJjCompletionListener(OnJjCompletionListener l) { completion = l; }
    public void setOnJjBufferStart(OnJjBufferStartListener l) { bufferStart = l; }
    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener l) { bufferingUpdate = l; }
    public void setOnJjBufferComplete(OnJjBufferCompleteListener l) { bufferComplete = l; }
}

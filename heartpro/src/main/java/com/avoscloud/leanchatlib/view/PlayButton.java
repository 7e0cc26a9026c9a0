package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.pellavex.heartpro.base.AudioHelper;

import org.apache.http.Header;

import java.io.File;

/**
 * 语音消息的播放按钮：本地没有文件时先下载，再用 AudioHelper 播放，再点停止
 */
public class PlayButton extends TextView implements View.OnClickListener {
    private String path;
    private String url;
    private boolean leftSide;
    private AudioHelper audioHelper;

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
        showState(false);
    }

    public void setLeftSide(boolean leftSide) {
        this.leftSide = leftSide;
        setGravity(Gravity.CENTER_VERTICAL | (leftSide ? Gravity.LEFT : Gravity.RIGHT));
    }

    public void setAudioHelper(AudioHelper audioHelper) {
        this.audioHelper = audioHelper;
    }

    public void setPath(String path, String url) {
        this.path = path;
        this.url = url;
        showState(audioHelper != null && audioHelper.isPlaying() && path != null && path.equals(audioHelper.getPath()));
    }

    private void showState(boolean playing) {
        setText(playing ? "■" : "▶");
    }

    @Override
    public void onClick(View v) {
        if (audioHelper.isPlaying() && path != null && path.equals(audioHelper.getPath())) {
            audioHelper.stopPlayer();
            showState(false);
        } else if (path != null && new File(path).exists()) {
            play();
        } else if (url != null) {
            new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(new File(path)) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    play();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    showState(false);
                    Toast.makeText(getContext(), "语音下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void play() {
        audioHelper.playAudio(path, new Runnable() {
            @Override
            public void run() {
                showState(false);
            }
        });
        showState(true);
    }
}

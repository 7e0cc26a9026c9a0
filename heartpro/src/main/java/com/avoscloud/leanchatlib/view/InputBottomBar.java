package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.event.InputBottomBarEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarLocationClickEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarRecordEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.DocActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 聊天输入栏：文字、按住录音，更多里是图片、拍照、位置、服务、视频、回拨和小结。
 * 动作以事件发出，tag（会话 id）决定哪个聊天页处理
 */
public class InputBottomBar extends LinearLayout implements View.OnClickListener {
    EditText et_content;
    Button bt_voice, bt_record, bt_more, bt_send;
    View ll_more, bt_finger, bt_video, bt_tel, bt_doc;
    MediaRecorder recorder;
    String recordPath;

    public InputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.input_bottom_bar, this);
        et_content = (EditText) findViewById(R.id.et_content);
        bt_voice = (Button) findViewById(R.id.bt_voice);
        bt_record = (Button) findViewById(R.id.bt_record);
        bt_more = (Button) findViewById(R.id.bt_more);
        bt_send = (Button) findViewById(R.id.bt_send);
        ll_more = findViewById(R.id.ll_more);
        bt_finger = findViewById(R.id.bt_finger);
        bt_video = findViewById(R.id.bt_video);
        bt_tel = findViewById(R.id.bt_tel);
        bt_doc = findViewById(R.id.bt_doc);
        for (int id : new int[]{R.id.bt_voice, R.id.bt_more, R.id.bt_send, R.id.bt_image, R.id.bt_camera,
                R.id.bt_location, R.id.bt_finger, R.id.bt_video, R.id.bt_tel, R.id.bt_doc}) {
            findViewById(id).setOnClickListener(this);
        }
        bt_record.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord();
                }
                return true;
            }
        });
    }

    String conversationId() {
        return String.valueOf(getTag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                String text = et_content.getText().toString().trim();
                if (!"".equals(text)) {
                    EventBus.getDefault().post(new InputBottomBarTextEvent(3, text, conversationId()));
                    et_content.setText("");
                }
                break;
            case R.id.bt_voice:
                boolean voice = bt_record.getVisibility() != VISIBLE;
                bt_record.setVisibility(voice ? VISIBLE : GONE);
                et_content.setVisibility(voice ? GONE : VISIBLE);
                break;
            case R.id.bt_more:
                ll_more.setVisibility(isShowMoreLayout() ? GONE : VISIBLE);
                break;
            case R.id.bt_image:
                EventBus.getDefault().post(new InputBottomBarEvent(0, conversationId()));
                break;
            case R.id.bt_camera:
                EventBus.getDefault().post(new InputBottomBarEvent(1, conversationId()));
                break;
            case R.id.bt_location:
                EventBus.getDefault().post(new InputBottomBarLocationClickEvent(2, conversationId()));
                break;
            case R.id.bt_video:
                EventBus.getDefault().post(new InputBottomBarEvent(5, conversationId()));
                break;
            case R.id.bt_tel:
                EventBus.getDefault().post(new InputBottomBarEvent(6, conversationId()));
                break;
            case R.id.bt_finger:
                EventBus.getDefault().post(new InputBottomBarEvent(7, conversationId()));
                break;
            case R.id.bt_doc:
                getContext().startActivity(new Intent(getContext(), DocActivity.class).putExtra("convId", conversationId()));
                break;
        }
    }

    void startRecord() {
        recordPath = PathUtils.getChatFilePath(Utils.uuid()) + ".amr";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            new File(recordPath).delete();
            return;
        }
        recorder.release();
        recorder = null;
        if (new File(recordPath).exists()) {
            EventBus.getDefault().post(new InputBottomBarRecordEvent(4, recordPath, conversationId()));
        }
    }

    public boolean isShowMoreLayout() {
        return ll_more.getVisibility() == VISIBLE;
    }

    public void hideMoreLayout() {
        ll_more.setVisibility(GONE);
    }

    public void hideFingerBtn() {
        bt_finger.setVisibility(GONE);
    }

    public void hideVideoBtn() {
        bt_video.setVisibility(GONE);
    }

    public void hideTelBtn() {
        bt_tel.setVisibility(GONE);
    }

    public void hideDocBtn() {
        bt_doc.setVisibility(GONE);
    }

    public void setEditTextHint(String hint) {
        et_content.setHint(hint);
    }
}

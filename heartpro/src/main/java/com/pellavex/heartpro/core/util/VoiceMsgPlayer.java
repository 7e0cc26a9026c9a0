package com.pellavex.heartpro.core.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.support.util.common.GsonUtil;

/**
 * 播放语音消息，同一时间只放一条；点正在放的那条就停止。可以用扬声器或听筒
 */
public class VoiceMsgPlayer {

    public interface OnCompletionListener {
        void onCompletion(String msgId);

        void onError(String msgId);
    }

    private final OnCompletionListener listener;
    private MediaPlayer player;
    private BaseMessage curPlaying;

    public VoiceMsgPlayer(OnCompletionListener listener) {
        this.listener = listener;
    }

    /**
     * 正在播放的消息，没有时为 null
     */
    public BaseMessage getCurPlaying() {
        return curPlaying;
    }

    public void onClick(Context context, BaseMessage message, boolean speakerOn) {
        boolean same = curPlaying != null && curPlaying.getId() != null && curPlaying.getId().equals(message.getId());
        stopPlaying(context);
        if (same) {
            return;
        }
        ItemVoiceMessage voice = GsonUtil.GsonToBean(message.getMessageContent(), ItemVoiceMessage.class);
        final String msgId = message.getId();
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setMode(speakerOn ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(speakerOn);
        try {
            curPlaying = message;
            player = new MediaPlayer();
            player.setAudioStreamType(speakerOn ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            player.setDataSource(voice.getFilePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    am.setMode(AudioManager.MODE_NORMAL);
                    if (listener != null) {
                        listener.onCompletion(msgId);
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            am.setMode(AudioManager.MODE_NORMAL);
            if (listener != null) {
                listener.onError(msgId);
            }
        }
    }

    public void stopPlaying(Context context) {
        release();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        curPlaying = null;
    }
}

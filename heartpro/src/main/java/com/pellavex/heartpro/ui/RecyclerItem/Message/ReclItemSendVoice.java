/*
 * Binds a sent voice message to a chat row, showing its send status and a bubble whose width grows
 * with the clip length. The row plays an animation while this message's id matches
 * HeartProConfig.VAR_CURRENT_PLAYING_ID. A tap posts a VoiceClickEvent on the default EventBus and
 * starts the animation at once. The click listener is attached once in bindViews and reads the
 * baseMessage field, so it acts on the last bound message. refreshingDrawable survives between
 * binds, so a recycled row can stop an animation started for an earlier message.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.DateUtil;
import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.core.event.VoiceClickEvent;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Description :自己发送的声音消息
 */
public class ReclItemSendVoice implements AdapterItem<BaseMessage> {
    Context ctx;
    ImageView iv_content_voice;
    ImageView iv_voice_status;
    ProgressBar progressBar;
    ImageView iv_fail_icon;
    TextView tv_time;
    TextView tv_voice_length;
    BaseMessage baseMessage;
    /**
     * Animation last started on this row, by a bind or a tap; it is stopped when the row is bound
     * to a message that is not playing.
     */
    AnimationDrawable refreshingDrawable;
    MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener;
    View.OnCreateContextMenuListener contextMenuListener;
    List<BaseMessage> datas;
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;

    public ReclItemSendVoice(Context c, List<BaseMessage> datas, MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener, View.OnCreateContextMenuListener contextMenuListener, MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener) {
        this.ctx = c;
        this.myResendListener = myResendListener;
        this.contextMenuListener = contextMenuListener;
        this.onItemLongClickLitener = onItemLongClickLitener;
        this.datas = datas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_send_voice;
    }

    @Override
    public void bindViews(View root) {

        iv_content_voice = (ImageView) root.findViewById(R.id.iv_content_voice);
        // Set once per inflated row; the listener finds the message through the baseMessage field
        // at tap time.
        iv_content_voice.setOnClickListener(voiceClickListener);
        tv_voice_length = (TextView) root.findViewById(R.id.tv_voice_length);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        iv_fail_icon = (ImageView) root.findViewById(R.id.iv_fail_icon);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, final int position) {
        this.baseMessage = baseMessage;

        ItemVoiceMessage itemVoiceMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVoiceMessage.class);
        int messageStatus = baseMessage.getMessageStatus();
        if (messageStatus == IMConfig.STATUS_SENDING) {
            iv_fail_icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (messageStatus == IMConfig.STATUS_FAIL) {
            iv_fail_icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            iv_fail_icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        try {
            // Integer.valueOf throws on null or non-numeric text, which sends control to the catch
            // block below.
            int length = Integer.valueOf(itemVoiceMessage.getTime());
            int maxWidth = (int) DimenUtil.from(ctx).dipToPx(200);
            int minWidth = (int) DimenUtil.from(ctx).dipToPx(50);
            ViewGroup.LayoutParams params = iv_content_voice.getLayoutParams();
            // Width grows 20 px per unit of length from a 50 dp base and is capped at 200 dp;
            // where 50 dp is 150 px and 200 dp is 600 px, a length of 5 gives 250 px and the label
            // 5".
            int calWidth = minWidth + length * 20;
            params.width = (calWidth > maxWidth ? maxWidth : calWidth);
            tv_voice_length.setText(length + "\"");
        } catch (Exception e) {
            e.printStackTrace();
            tv_voice_length.setText("");
            iv_content_voice.getLayoutParams().width = (int) DimenUtil.from(ctx).dipToPx(50);
        }
        // A match restarts the animation from play_to_voice_anim; otherwise the stored animation
        // is stopped and the still icon is set.
        if (HeartProConfig.VAR_CURRENT_PLAYING_ID.equals(baseMessage.getId())) {
            iv_content_voice.setImageResource(R.drawable.play_to_voice_anim);
            refreshingDrawable = (AnimationDrawable) iv_content_voice.getDrawable();
            refreshingDrawable.start();

        } else {
            // The stored drawable may belong to an earlier message on this recycled row, so it is
            // stopped before the icon is replaced.
            if (refreshingDrawable != null) {
                refreshingDrawable.stop();
            }

            iv_content_voice.setImageResource(R.mipmap.chatto_voice_playing);

        }

        iv_fail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myResendListener.onItemClick(baseMessage, position);
            }
        });

        if (contextMenuListener != null) {
            iv_content_voice.setOnCreateContextMenuListener(contextMenuListener);
        }

        if (onItemLongClickLitener != null) {
            iv_content_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickLitener.onItemLongClick(baseMessage, position);
                    return false;
                }
            });
        }

        // The first row always shows its time; later rows hide it when haveTimeGap is false for
        // the previous and current create times.
        if (position != 0 && !AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseMessage.getCreateTimeLong())) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(DateUtil.getRecentTimeforStamp(baseMessage.getCreateTime()));
        }
    }

    @Override
    public void setItemClick(Context ctx, View view) {

    }

    private View.OnClickListener voiceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            //去播放音频
            EventBus.getDefault().post(new VoiceClickEvent(baseMessage));
            // The animation starts right after the event is posted, without waiting for playback;
            // a later bind resets it according to the current playing id.
            iv_content_voice.setImageResource(R.drawable.play_to_voice_anim);
            refreshingDrawable = (AnimationDrawable) iv_content_voice.getDrawable();
            refreshingDrawable.start();
        }
    };
}

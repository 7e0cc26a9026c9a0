/*
 * Binds an outgoing video-call notice into the send-text layout. It shows a fixed label and the
 * same sending, failed or sent indicator as an outgoing text, and tapping the failure icon
 * resends. Everything besides the label is bound only when the message has content. No message
 * list is passed in, so no timestamp header is computed.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

/**
 * 发出的视频通话消息
 */

public class RecItemSendVideoTelephone implements AdapterItem<BaseMessage> {
    TextView tv_content_text;
    ProgressBar progressBar;
    ImageView iv_fail_icon;
    TextView tv_time;

    Context ctx;
    MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener;
    View.OnCreateContextMenuListener contextMenuListener;
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;


    /**
     * The resend and long-click listeners are called without null checks, so both must be given;
     * the context menu listener may be null.
     */
    public RecItemSendVideoTelephone(Context context, MessageRecyclerAdapter.OnItemReSendClickLitener listener, View.OnCreateContextMenuListener menulistener, MessageRecyclerAdapter.OnItemLongClickLitener itemLongListener) {
        this.ctx = context;
        this.myResendListener = listener;
        this.contextMenuListener = menulistener;
        this.onItemLongClickLitener = itemLongListener;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_send_text;
    }

    @Override
    public void bindViews(View root) {
        tv_content_text = (TextView) root.findViewById(R.id.tv_content_text);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        iv_fail_icon = (ImageView) root.findViewById(R.id.iv_fail_icon);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, final int position) {
        LogUtil.e("sjm", "receive.handledata--->");
        // All binding sits inside this check, so with null content nothing in the row is written.
        if (baseMessage.getMessageContent() != null) {
            ItemTextMessage message = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemTextMessage.class);
            tv_content_text.setText("拨打视频通话");

            if (contextMenuListener != null) {
                tv_content_text.setOnCreateContextMenuListener(contextMenuListener);
            }
            tv_content_text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickLitener.onItemLongClick(baseMessage, position);
                    // Not consuming the long press lets Android open the context menu registered
                    // above.
                    return false;
                }
            });

            int messageStatus = baseMessage.getMessageStatus();
            // STATUS_SENDING shows only the spinner, STATUS_FAIL shows only the failure icon, and
            // any other value hides both.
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

            // Rebound on each call, so the resend uses the message and position of the current
            // bind.
            iv_fail_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myResendListener.onItemClick(baseMessage, position);
                }
            });


        }
    }


    @Override
    public void setItemClick(final Context c, final View v) {
    }
}

/*
 * Binds a received video-call notice into the layout used for received text, showing a fixed label
 * in place of the message content.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.jalnovel.pellavex.R;

/**
 * 收取到视频通话的消息
 */

public class RecItemReceiveVideoTelephone implements AdapterItem<BaseMessage> {
    TextRoundImageView iv_head;
    TextView tv_content_text;
    TextView tv_time;
    Context ctx;


    /**
     * Only the context is kept: unlike the text row, this item takes no message list or listeners,
     * so no long-press or context menu is attached.
     */
    public RecItemReceiveVideoTelephone(Context context) {
        ctx = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_text;
    }

    @Override
    public void bindViews(View root) {
        tv_content_text = (TextView) root.findViewById(R.id.tv_content_text);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseReceiveMessage, int position) {
        LogUtil.e("sjm", "receive.handledata--->");
        if (baseReceiveMessage.getMessageContent() != null) {
            ItemTextMessage message = GsonUtil.GsonToBean(baseReceiveMessage.getMessageContent(),ItemTextMessage.class);
            tv_content_text.setText("收到视频通话");

        } else {
            tv_content_text.setText(" ");
        }
    }


    @Override
    public void setItemClick(final Context c, final View v) {
    }
}

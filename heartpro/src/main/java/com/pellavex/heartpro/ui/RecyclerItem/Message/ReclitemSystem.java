package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.support.util.MyRecyclerView.item.AdapterItem;

/**
 * 系统消息：居中的一行灰字（内容是 json 时取 content）
 */
public class ReclitemSystem implements AdapterItem<BaseMessage> {
    Context mContext;
    String content;
    TextView tv_system;

    public ReclitemSystem(Context context, String content) {
        this.mContext = context;
        this.content = content;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_system;
    }

    @Override
    public void bindViews(View root) {
        tv_system = (TextView) root.findViewById(R.id.tv_system);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        String text = baseMessage.getMessageContent();
        try {
            JSONObject json = JSON.parseObject(text);
            if (json != null && json.containsKey("content")) {
                text = json.getString("content");
            }
        } catch (Exception ignored) {
        }
        tv_system.setText(text);
    }

    @Override
    public void setItemClick(Context c, View v) {
    }
}

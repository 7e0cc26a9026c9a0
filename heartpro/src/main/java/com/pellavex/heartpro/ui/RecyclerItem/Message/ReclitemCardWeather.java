/*
 * Binds a chat row that shows the message content as plain text in a single TextView; nothing is
 * parsed.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

public class ReclitemCardWeather implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_content;

    public ReclitemCardWeather(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_weather;
    }

    @Override
    public void bindViews(View root) {
        tv_content=(TextView)root.findViewById(R.id.tv_content);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        try {
            // Prefixing an empty string makes a null content show as the text "null" instead of
            // throwing.
            tv_content.setText(""+baseMessage.getMessageContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

}

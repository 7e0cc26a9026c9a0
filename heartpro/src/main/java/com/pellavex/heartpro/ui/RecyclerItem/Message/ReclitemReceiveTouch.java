package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.support.util.MyRecyclerView.item.AdapterItem;

/**
 * 触达：呼叫了健康管家的提示
 */
public class ReclitemReceiveTouch implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemReceiveTouch(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_touch;
    }

    @Override
    public void bindViews(View root) {
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
    }

    @Override
    public void setItemClick(Context c, View v) {
    }
}

package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.ListenHealthActivity;
import com.support.util.MyRecyclerView.item.AdapterItem;

/**
 * 健康入口卡片：点击打开听健康
 */
public class ReclitemReceiveLife implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemReceiveLife(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_life;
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
    public void setItemClick(final Context c, View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.startActivity(new Intent(c, ListenHealthActivity.class));
            }
        });
    }
}

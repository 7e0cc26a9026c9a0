/*
 * Placeholder message item that inflates a hidden chat layout and binds no views or data, so any
 * message routed to it shows only that layout.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

public class ReclitemHidden implements AdapterItem<BaseMessage> {
    Context mContext;
    public ReclitemHidden( Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.chat_item_base_hidden;
    }
    @Override
    public void bindViews(View root) {

    }
    @Override
    public void setViews() {
    }
    @Override
    public void handleData(BaseMessage base, int position) {
       }
    @Override
    public void setItemClick(Context c, View v) {
    }
    TextView systemView;
    String text;
}

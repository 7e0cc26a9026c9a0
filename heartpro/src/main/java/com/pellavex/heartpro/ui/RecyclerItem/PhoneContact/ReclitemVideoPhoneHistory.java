/*
 * Binds a contact into a video-call history row by showing its name. Taps go to a listener
 * supplied by the caller.
 */
package com.pellavex.heartpro.ui.RecyclerItem.PhoneContact;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.jalnovel.pellavex.R;

public class ReclitemVideoPhoneHistory implements AdapterItem<PhoneContactEntity> {
    Context mContext;
    View.OnClickListener clickListener;
    TextView tv_phone_name;
    ImageView contact_head;

    /**
     * Stored on each bind, but only the contact name is used for display.
     */
    PhoneContactEntity item;

    public ReclitemVideoPhoneHistory(Context context, View.OnClickListener clickListener) {
        this.mContext = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_videophone_history;
    }

    @Override
    public void bindViews(View root) {
        contact_head = (ImageView) root.findViewById(R.id.contact_head);
        tv_phone_name = (TextView) root.findViewById(R.id.phone_name);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(PhoneContactEntity item, int position) {
        this.item= item;
        // A null item leaves whatever name the recycled view last showed.
        if(item!=null){
            tv_phone_name.setText(item.getContactName());
        }

    }

    @Override
    public void setItemClick(Context c, View v) {
        // The caller's listener handles every row. Unlike the contact row, no tag is set here to
        // identify the contact.
        v.setOnClickListener(clickListener);
    }
}

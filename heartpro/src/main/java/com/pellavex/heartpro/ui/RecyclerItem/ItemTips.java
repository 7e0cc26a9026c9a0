/*
 * Binds one address record to a list row: name, phone, a joined address line and an optional
 * label, then wires long press and tap on the whole row to the two listeners from the constructor.
 * bindViews stores the root view that handleData later attaches the listeners to, so it must run
 * first.
 */
package com.pellavex.heartpro.ui.RecyclerItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.ui.adapter.TipsRecyclerAdapter;
import com.jalnovel.pellavex.R;

public class ItemTips implements AdapterItem<AddressEntity.DataEntity> {
    Context ctx;
    TipsRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;
    TipsRecyclerAdapter.OnItemClickListener onItemClickListener;
    View root;
    TextView tv_fullname, tv_phone, tv_address, tv_tag;
    AddressEntity.DataEntity dataEntity;

    public ItemTips(Context ctx, TipsRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener, TipsRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.ctx = ctx;
        this.onItemLongClickLitener = onItemLongClickLitener;
        this.onItemClickListener = onItemClickListener;
    }

    public ItemTips() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tips;
    }

    @Override
    public void bindViews(View root) {
        // Kept so handleData can attach the click and long click listeners to the whole row.
        this.root = root;
        tv_fullname = (TextView) root.findViewById(R.id.tv_fullname);
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_address = (TextView) root.findViewById(R.id.tv_address);
        tv_tag = (TextView) root.findViewById(R.id.tv_tag);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(AddressEntity.DataEntity taskEntity, final int position) {
        dataEntity = taskEntity;

        tv_fullname.setText(dataEntity.name);
        tv_phone.setText(dataEntity.phone);
        // The three parts are joined with no separator. A null part appears as empty text.
        tv_address.setText(orEmpty(dataEntity.city) + orEmpty(dataEntity.address) + orEmpty(dataEntity.doorNo));
        // A null or empty label hides the tag with INVISIBLE, which keeps its space, so the row's
        // layout does not shift between labelled and unlabelled records.
        if (dataEntity.label == null || "".equals(dataEntity.label)) {
            tv_tag.setVisibility(View.INVISIBLE);
        } else {
            tv_tag.setText(dataEntity.label);
            tv_tag.setVisibility(View.VISIBLE);
        }

        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listeners read the dataEntity field at click time, not the parameter, so
                // they report the record most recently bound to this item together with the
                // position captured here.
                onItemLongClickLitener.onItemLongClick(dataEntity, position);
                // Returning true consumes the long press, so the click listener below does not
                // fire on release.
                return true;
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(dataEntity, position);
            }
        });
    }

    @Override
    public void setItemClick(Context context, View view) {
    }

    /**
     * Turns null into an empty string and anything else into its String.valueOf text; for city
     * "A", address null and doorNo "3" the address line reads "A3".
     */
    private static String orEmpty(Object part) {
        return part == null ? "" : String.valueOf(part);
    }
}

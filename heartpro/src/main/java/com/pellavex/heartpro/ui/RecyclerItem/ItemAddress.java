/*
 * Turns one address record into a list row. getLayoutResId names the row layout, and bindViews
 * finds the four text views once per row view and keeps the root. handleData fills those views for
 * each record and installs click and long-click handlers on the root. These handlers pass the
 * record and its position to the listeners given to the constructor. bindViews must run before
 * handleData, since handleData writes to those views and to root. The no-argument constructor
 * leaves the context and both listeners null.
 */
package com.pellavex.heartpro.ui.RecyclerItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.ui.adapter.AddressRecyclerAdapter;
import com.jalnovel.pellavex.R;

public class ItemAddress implements AdapterItem<AddressEntity.DataEntity> {

    TextView tv_fullname;
    TextView tv_phone;
    TextView tv_address;
    TextView tv_tag;

    View root;
    Context ctx;
    AddressEntity.DataEntity dataEntity;
    AddressRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;
    AddressRecyclerAdapter.OnItemClickListener onItemClickListener;

    public ItemAddress(Context context, AddressRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener,
            AddressRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.ctx = context;
        this.onItemLongClickLitener = onItemLongClickLitener;
        this.onItemClickListener = onItemClickListener;
    }

    public ItemAddress() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_address;
    }

    @Override
    public void bindViews(View root) {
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
        // The three parts are joined with no separator. A null part is appended as empty text:
        // city "A", address "B" and a null doorNo show "AB".
        tv_address.setText(orEmpty(dataEntity.city) + orEmpty(dataEntity.address) + orEmpty(dataEntity.doorNo));
        // A null or empty label hides the tag with INVISIBLE rather than GONE, so the tag still
        // takes its space in the layout.
        if (dataEntity.label == null || "".equals(dataEntity.label)) {

            tv_tag.setVisibility(View.INVISIBLE);
        } else {
            tv_tag.setText(dataEntity.label);
            tv_tag.setVisibility(View.VISIBLE);
        }
        // Both handlers are replaced on every bind. Each captures this bind's position and reads
        // the dataEntity field when fired, which by then holds the record last bound to this item.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickLitener.onItemLongClick(dataEntity, position);
                // Returning true consumes the long press, so on release the click
                // listener below does not run.
                return true;
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(

                        dataEntity, position);
            }
        });

    }

    @Override
    public void setItemClick(Context c, View v) {

    }

    /**
     * Null becomes empty text and anything else goes through String.valueOf, so a number such as
     * 12 shows as 12.
     */
    private static String orEmpty(Object part) {
        return part == null ? "" : String.valueOf(part);
    }
}

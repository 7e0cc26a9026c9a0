/*
 * Supplies FindEntity rows to the shared CommonRecyclerAdapter and builds every row view as an
 * ItemFind from the context kept at construction.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.HttpEntity.FindEntity;
import com.pellavex.heartpro.ui.RecyclerItem.ItemFind;

import java.util.List;

public class FindRecyclerAdapter extends CommonRecyclerAdapter<FindEntity> {
    private Context ctx;

    public FindRecyclerAdapter(@Nullable List<FindEntity> data, Context context) {
        super(data, context, null);

        this.ctx = context;
    }

    @Override
    public Object getItemType(FindEntity imageTextContentEntity) {
        return super.getItemType(imageTextContentEntity);
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        // The type argument is ignored, so each row, whatever getItemType returned, is built as a
        // fresh ItemFind.
        return new ItemFind(ctx);
    }
}

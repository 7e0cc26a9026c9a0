/*
 * Supplies ImageTextContentEntity rows to the shared CommonRecyclerAdapter and builds every row
 * view as a ReclItemImageText from the context kept at construction, while getItemType just passes
 * through to the parent.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.ImageTextContentEntity;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemImageText;

import java.util.List;

public class ImageTextRecyclerAdapter extends CommonRecyclerAdapter<ImageTextContentEntity> {
    private Context ctx;

    public ImageTextRecyclerAdapter(@Nullable List<ImageTextContentEntity> data, Context context) {
        super(data, context, null);

        this.ctx = context;
    }

    @Override
    public Object getItemType(ImageTextContentEntity imageTextContentEntity) {
        return super.getItemType(imageTextContentEntity);
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        // The type argument is ignored, so every row is built as a new ReclItemImageText whatever
        // its type.
        return new ReclItemImageText(ctx);
    }
}

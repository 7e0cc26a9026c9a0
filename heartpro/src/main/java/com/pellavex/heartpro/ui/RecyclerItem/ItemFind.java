/*
 * Binds one FindEntity as a picture and a title, and makes the row open the entity's redirectUrl
 * in WebViewActivity when tapped. The click handler from setItemClick reads the dataEntity field
 * at tap time, so it opens the URL of the record last given to handleData.
 */
package com.pellavex.heartpro.ui.RecyclerItem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.bean.HttpEntity.FindEntity;
import com.pellavex.heartpro.ui.activity.WebViewActivity;
import com.jalnovel.pellavex.R;

public class ItemFind implements AdapterItem<FindEntity> {

    TextView tv_title;
    ImageView iv_pic;
    Context ctx;
    FindEntity dataEntity;
    public ItemFind(Context context) {
        this.ctx=context;
    }
    public ItemFind() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_activitys;
    }

    @Override
    public void bindViews(View root) {
        iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(FindEntity taskEntity, int position) {
        dataEntity = taskEntity;
        PicassoImageLoader.loadImage(ctx,taskEntity.picture, iv_pic);
        // Concatenating with "" turns a null header into the text null rather than failing.
        tv_title.setText("" + taskEntity.header);
    }

    @Override
    public void setItemClick(final Context c, View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(c, dataEntity.redirectUrl);
            }
        });
    }

}

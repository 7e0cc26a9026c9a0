/*
 * Renders a received image-text card message whose content is a JSON array of entries, each with a
 * title, description, image and URL. A single entry fills the one-card layout; two or more switch
 * to the multi layout, where the first entry becomes a header card and the rest are listed in a
 * nested RecyclerView through ImageTextRecyclerAdapter. Tapping a card opens its URL in
 * BaseWebActivity with its title and the bottom bar flag set to false.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.bean.ImageTextContentEntity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.adapter.ImageTextRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ReclItemReceiveImageText implements AdapterItem<BaseMessage> {
    Context ctx;
    TextView tv_description;
    TextView tv_title;
    TextView tv_title_d;
    ImageView iv_content_image;
    /**
     * Nested list that shows the entries after the first in the multi-entry layout.
     */
    RecyclerView recycler_text_image_list;
    FrameLayout layout_content;
    BaseMessage baseMessage;

    //多图文
    LinearLayout layout_content_mutil;
    /**
     * Header image, title and clickable frame for the first entry when there are several.
     */
    ImageView iv_content_image_d;
    FrameLayout frameLayout_d;

    public ReclItemReceiveImageText(Context ctx) {
        this.ctx = ctx;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_image_text;
    }

    @Override
    public void bindViews(View root) {
        tv_description = (TextView) root.findViewById(R.id.tv_description);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
        recycler_text_image_list = (RecyclerView) root.findViewById(R.id.recycler_text_image_list);
        layout_content = (FrameLayout) root.findViewById(R.id.layout_content);
        //多图文
        layout_content_mutil = (LinearLayout) root.findViewById(R.id.layout_content_mutil);
        iv_content_image_d = (ImageView) root.findViewById(R.id.iv_content_image_d);
        tv_title_d = (TextView) root.findViewById(R.id.tv_title_d);
        frameLayout_d = (FrameLayout) root.findViewById(R.id.frameLayout_d);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMsg, int position) {
        this.baseMessage = baseMsg;
        Log.e("", "" + baseMessage.getMessageContent());
        // A null or empty array changes nothing, so the row keeps the visibility and content its
        // previous binding left.
        final List<ImageTextContentEntity> contentList = JSON.parseArray(baseMessage.getMessageContent(), ImageTextContentEntity.class);

        if (contentList != null && contentList.size() > 0) {
            // One entry: the multi layout is hidden and the single card is filled and shown.
            if (contentList.size() == 1) {
                layout_content_mutil.setVisibility(View.GONE);
                layout_content.setVisibility(View.VISIBLE);
                final ImageTextContentEntity entity = contentList.get(0);
                tv_description.setText(entity.getDescription());
                tv_title.setText(entity.getTitle());
                PicassoImageLoader.loadImage(ctx, entity.getImg(), iv_content_image);
                layout_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = entity.getUrl();
                        String title = entity.getTitle();
                        // Title and URL go into a Bundle under string keys with the bottom bar
                        // flag false; every card click in this class builds the same three extras.
                        Bundle bdl = new Bundle();
                        bdl.putString("BUNDLE_KEY_TITLE", title);
                        bdl.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                        bdl.putString("BUNDLE_KEY_URL", url);
                        Intent intent = new Intent(ctx, BaseWebActivity.class);
                        intent.putExtras(bdl);
                        ctx.startActivity(intent);

                    }
                });
            } else {

                // Only lists of two or more reach this call, so only the multi-entry branch of
                // handleEntityData runs from here.
                handleEntityData(contentList);

            }
        }

    }

    /**
     * Saves the entries against the bound message on a new single-thread executor, which keeps the
     * database write off the calling thread.
     */
    private void saveImageTextContentToDB(final List<ImageTextContentEntity> imageTextContentEntityList) {
        Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addImageTextInfo(baseMessage, imageTextContentEntityList);
            }
        });
    }

    @Override
    public void setItemClick(Context c, View v) {


    }


    /**
     * Chooses the layout by list size: one entry gives the single card, more than one gives a
     * header plus a list, and an empty list changes nothing.
     */
    public void handleEntityData(final List<ImageTextContentEntity> entityList) {
        if (entityList.size() == 1) {
            layout_content_mutil.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            final ImageTextContentEntity entity = entityList.get(0);
            tv_description.setText(entity.getDescription());
            tv_title.setText(entity.getTitle());
            PicassoImageLoader.loadImage(ctx, entity.getImg(), iv_content_image);
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = entity.getUrl();
                    String title = entity.getTitle();
                    Bundle bdl = new Bundle();
                    bdl.putString("BUNDLE_KEY_TITLE", title);
                    bdl.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    bdl.putString("BUNDLE_KEY_URL", url);
                    Intent intent = new Intent(ctx, BaseWebActivity.class);
                    intent.putExtras(bdl);
                    ctx.startActivity(intent);
                }
            });


        } else if (entityList.size() > 1) {
            layout_content_mutil.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
            // The first entry becomes the header card and is left out of the nested list.
            final ImageTextContentEntity entity = entityList.get(0);
            PicassoImageLoader.loadImage(ctx, entity.getImg(), iv_content_image_d);
            tv_title_d.setText(entity.getTitle());
            frameLayout_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = entity.getUrl();
                    String title = entity.getTitle();
                    Bundle bdl = new Bundle();
                    bdl.putString("BUNDLE_KEY_TITLE", title);
                    bdl.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    bdl.putString("BUNDLE_KEY_URL", url);
                    Intent intent = new Intent(ctx, BaseWebActivity.class);
                    intent.putExtras(bdl);
                    ctx.startActivity(intent);
                }
            });


            // A new layout manager and adapter are made on every bind; stackFromEnd fills the list
            // from the bottom, and recycleChildrenOnDetach returns child views to the pool when
            // the list is detached.
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
            layoutManager.setRecycleChildrenOnDetach(true);
            layoutManager.setStackFromEnd(true);
            recycler_text_image_list.setLayoutManager(layoutManager);
            recycler_text_image_list.setAdapter((new ImageTextRecyclerAdapter(getMutilImageTextContent(entityList), ctx)));

        }


    }

    /**
     * Copies every entry except index 0 into a new list and leaves the input as it was; e.g.
     * entries A, B, C yield B, C, while one or zero entries yield an empty list.
     */
    public List<ImageTextContentEntity> getMutilImageTextContent(List<ImageTextContentEntity> entityList) {
        List<ImageTextContentEntity> tempEntityList = new ArrayList<ImageTextContentEntity>();

        for (int i = 0, length = entityList.size(); i < length; i++) {
            if (i != 0) {
                tempEntityList.add(entityList.get(i));
            }
        }


        return tempEntityList;
    }


}

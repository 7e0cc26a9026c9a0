/*
 * Renders a rich message whose content is a JSON array of image-and-text entries. One entry fills
 * a single card with a title, description and image. Two or more entries fill a header from the
 * first entry and inflate one smaller row per remaining entry into ll_more. Each card or row opens
 * BaseWebActivity with its entry's title and URL and the bottom bar turned off. handleData stores
 * the bound message in a field that the background save in saveImageTextContentToDB also reads.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.bean.ImageTextContentEntity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 图文混排消息
 */
public class ReclItemImageText implements AdapterItem<BaseMessage> {

    /**
     * ll_one is the single-entry card, ll_multi is the multi-entry card, and ll_more is the
     * container inside ll_multi for entries after the first.
     */
    LinearLayout ll_one, ll_multi, ll_more;
    TextView tv_brief_one, tv_title_one;
    ImageView iv_pic_one;
    TextView tv_title;
    ImageView iv_pic;
    Context ctx;
    /**
     * Set on each handleData call; the save task reads it when it runs, not when it is scheduled.
     */
    BaseMessage baseMessage;

    public ReclItemImageText(Context context) {
        ctx = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chat_item_base_image_text;
    }

    @Override
    public void bindViews(View root) {
        ll_one = (LinearLayout) root.findViewById(R.id.ll_one);
        ll_multi = (LinearLayout) root.findViewById(R.id.ll_multi);
        ll_more = (LinearLayout) root.findViewById(R.id.ll_more);

        tv_brief_one = (TextView) root.findViewById(R.id.tv_brief_one);
        tv_title_one = (TextView) root.findViewById(R.id.tv_title_one);
        iv_pic_one = (ImageView) root.findViewById(R.id.iv_pic_one);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
    }

    @Override
    public void setViews() {

    }


    /**
     * Content is a JSON array of ImageTextContentEntity. A null or empty list hides both cards.
     * Parse errors are caught and printed.
     */
    @Override
    public void handleData(BaseMessage baseMsg, int position) {
        // Hiding both cards before parsing means a reused row never keeps the previous message's
        // layout, including when this content throws during parsing.
        ll_one.setVisibility(View.GONE);
        ll_multi.setVisibility(View.GONE);
        try {
            baseMessage = baseMsg;
            Log.e("", "" + baseMessage.getMessageContent());
            List<ImageTextContentEntity> contentList = JSON.parseArray(baseMessage.getMessageContent(), ImageTextContentEntity.class);
            if (contentList != null && contentList.size() > 0) {
                handleEntityData(contentList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs MessageDBManager.addImageTextInfo on a new single-thread executor, and shutdown() lets
     * the submitted write finish before the thread ends, so each call creates and releases its own
     * thread. The task reads the baseMessage field when it starts, so that field must still hold
     * the intended message at that moment.
     */
    private void saveImageTextContentToDB(final List<ImageTextContentEntity> imageTextContentEntityList) {
        // 线程执行保存消息
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addImageTextInfo(baseMessage, imageTextContentEntityList);
            }
        });
        scheduledExecutorService.shutdown();
    }


    @Override
    public void setItemClick(final Context c, final View v) {
    }

    /**
     * An empty list matches neither branch and leaves the views untouched. For example, with three
     * entries, entry 0 sets tv_title and iv_pic, and entries 1 and 2 each inflate an
     * item_image_text_more row, so ll_more ends with two children.
     */
    public void handleEntityData(List<ImageTextContentEntity> entityList) {
        if (entityList.size() == 1) {
            ll_one.setVisibility(View.VISIBLE);
            ll_multi.setVisibility(View.GONE);
            // Declared final so the click listener below can capture this entry.
            final ImageTextContentEntity entity = entityList.get(0);
            tv_title_one.setText(entity.getTitle());
            tv_brief_one.setText(entity.getDescription());
            PicassoImageLoader.loadImage(ctx, entity.getImg(), iv_pic_one);

            // 点击打开网页
            ll_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = entity.getUrl();
                    String title = entity.getTitle();
                    // Every click handler in this class puts the same three extras, so a change to
                    // a key or value must be made in all three places.
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_TITLE", title);
                    bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    bundle.putString("BUNDLE_KEY_URL", url);
                    Intent intent = new Intent(ctx, BaseWebActivity.class);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }
            });

        } else if (entityList.size() > 1) {
            ll_one.setVisibility(View.GONE);
            ll_multi.setVisibility(View.VISIBLE);
            // Cleared first because the row view is reused; without this, rows from earlier
            // bindings would pile up beneath the new ones.
            ll_more.removeAllViews();

            for (int i = 0; i < entityList.size(); i++) {
                // A fresh final local per iteration, so each listener opens its own entry rather
                // than the last one.
                final ImageTextContentEntity entity = entityList.get(i);

                if (i == 0) {
                    tv_title.setText(entity.getTitle());
                    PicassoImageLoader.loadImage(ctx, entity.getImg(), iv_pic);
                    // In the multi-entry card only the header image is clickable, not the header
                    // title.
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String url = entity.getUrl();
                            String title = entity.getTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_TITLE", title);
                            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                            bundle.putString("BUNDLE_KEY_URL", url);
                            Intent intent = new Intent(ctx, BaseWebActivity.class);
                            intent.putExtras(bundle);
                            ctx.startActivity(intent);
                        }
                    });
                } else {



                    // Inflated with no parent; the addView call below attaches it to ll_more.
                    View ll_more_item = View.inflate(ctx, R.layout.item_image_text_more, null);
                    TextView tv_more_title = (TextView) ll_more_item.findViewById(R.id.tv_more_title);
                    ImageView iv_more_pic = (ImageView) ll_more_item.findViewById(R.id.iv_more_pic);
                    tv_more_title.setText(entity.getTitle());
                    PicassoImageLoader.loadImage(ctx, entity.getImg(), iv_more_pic);

                    ll_more_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            String url = entity.getUrl();
                            String title = entity.getTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_TITLE", title);
                            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                            bundle.putString("BUNDLE_KEY_URL", url);
                            Intent intent = new Intent(ctx, BaseWebActivity.class);
                            intent.putExtras(bundle);
                            ctx.startActivity(intent);
                        }

                    });
                    ll_more.addView(ll_more_item);

                }

            }
        }
    }

}

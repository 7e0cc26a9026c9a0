/*
 * Shows the typing-indicator row for an incoming message. handleData parses the content with
 * fastjson into an ItemWritingMessage and starts the animation drawable already set on iv_writing.
 * It then loads the sender's avatar and makes a tap on it open the sender's intro. A null content
 * leaves the row as it was. Any exception, such as a drawable that is not an AnimationDrawable, is
 * printed and ignored.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.LogUtil;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemWritingMessage;
import com.jalnovel.pellavex.R;

public class ReclItemReceiveWriting implements AdapterItem<BaseMessage> {

    TextRoundImageView iv_head;//头像
    ImageView iv_writing;//正在输入的动态图片
    Context ctx;

    /**
     * The context is used for the intro jump and for avatar loading.
     */
    public ReclItemReceiveWriting(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_writing;
    }

    @Override
    public void bindViews(View root) {
        iv_writing = (ImageView) root.findViewById(R.id.iv_writing);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseReceiveMessage, int position) {

        try {
            LogUtil.e("sjm", "receive.handledata--->");
            if (baseReceiveMessage.getMessageContent() != null) {
                final ItemWritingMessage itemWritingMessage = JSON.parseObject(baseReceiveMessage.getMessageContent(), ItemWritingMessage.class);
                // The animation comes from the image set in the layout. It is started again on
                // each bind, so recycled rows keep animating.
                AnimationDrawable gifDrawable = (AnimationDrawable) iv_writing.getDrawable();
                gifDrawable.start();
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        App.getInstance().jumpIntro(ctx, itemWritingMessage.getRoleType(), itemWritingMessage.getFullname(), itemWritingMessage.getExpertNo());

                    }
                });
                // The avatar is loaded after the click listener is set, so a failed load still
                // leaves the tap working.
                PicassoImageLoader.loadImage(ctx, itemWritingMessage.getHeadImage(), iv_head);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }
}

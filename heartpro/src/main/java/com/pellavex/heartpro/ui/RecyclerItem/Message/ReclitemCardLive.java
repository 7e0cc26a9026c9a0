/*
 * Shows a live or media entry in chat. handleData turns the whole message content into a
 * HealthFmEntity with GsonUtil and shows its title and preview image. A tap on the image opens
 * VideoPlayerActivity with that entity as the "model" extra. The click listener reads the model
 * field when tapped, so it opens whatever entity was bound to this row last.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.VideoPlayerActivity;
import com.jalnovel.pellavex.R;

public class ReclitemCardLive implements AdapterItem<BaseMessage>{
    /**
     * Replaced on every handleData. It is read by the click listener at tap time and is not a copy
     * captured per bind.
     */
    HealthFmEntity model;
    Context mContext;

    public ReclitemCardLive(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_live;
    }


    TextView tv_title;
    TextView tv_description;
    TextView tv_time;

    ImageView iv_img;


    @Override
    public void bindViews(View root) {
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        iv_img = (ImageView) root.findViewById(R.id.iv_img);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage msg, int position) {
        try {
            Log.e("j",msg.getMessageContent());
            model = GsonUtil.GsonToBean(msg.getMessageContent(),HealthFmEntity.class);
            tv_title.setText(model.title + "");
            // An empty or missing preview clears the image, so a reused row does not keep the
            // previous message's picture.
            if (model.preImage != null && !model.preImage.equals("")) {
                PicassoImageLoader.loadImage(mContext,model.preImage,iv_img);
            } else {
                iv_img.setImageDrawable(null);
            }

            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    // The entity is passed as an Intent extra, so HealthFmEntity has to be
                    // Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("model",model);
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    @Override
    public void setItemClick(Context mContext, View root) {

    }


}

/*
 * Binds a chat row that shows a tip card parsed with fastjson from the message content: an
 * optional title, a description, a time and a button. When the card carries a nested remind
 * payload, that payload is parsed a second time into a HealthFmEntity. Its preview image is then
 * loaded, and the button hands the entity to readyGo, which checks access and opens the screen
 * matching its knowledgeType. The adapter must call bindViews before handleData, because
 * handleData writes to the view fields that bindViews fills.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.CardTipsEntity;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.HealthFmActivity;
import com.pellavex.heartpro.ui.activity.SpecialColumnActivity;
import com.pellavex.heartpro.ui.activity.VideoPlayerActivity;
import com.pellavex.heartpro.ui.activity.WebViewActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class ReclitemCardTips implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_title;
    TextView tv_description;
    TextView tv_time;
    Button btn_thanks;
    ImageView iv_img;
    /**
     * Holds the card from the latest handleData call and is replaced on every bind.
     */
    CardTipsEntity card;

    public ReclitemCardTips(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_tips;
    }

    @Override
    public void bindViews(View root) {
        tv_title=(TextView)root.findViewById(R.id.tv_title);
        tv_description=(TextView)root.findViewById(R.id.tv_description);
        tv_time=(TextView)root.findViewById(R.id.tv_time);
        iv_img=(ImageView)root.findViewById(R.id.iv_img);
        btn_thanks=(Button)root.findViewById(R.id.btn_thanks);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        try {
            card = JSON.parseObject(baseMessage.getMessageContent(), CardTipsEntity.class);
            // A null or empty title hides the title view with GONE, so it takes no space instead
            // of leaving a blank line.
            if(card.title!=null&&!card.title.equals("")){
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(card.title+"");
            }else{
                tv_title.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns a null field into the text "null" instead
            // of throwing.
            tv_description.setText(card.descripte+"");
            tv_time.setText(card.time+"");
            if(card.remindInfomation!=null&&!"".equals(card.remindInfomation)){
                // remindInfomation is itself a JSON string inside the card JSON, so it needs a
                // second parse. The final local is what the click listener captures.
                final HealthFmEntity model = JSON.parseObject(card.remindInfomation, HealthFmEntity.class);
                if(model.preImage!=null){
                    PicassoImageLoader.loadImage(mContext, model.preImage, iv_img);
                }
                btn_thanks.setText("去看看");
                btn_thanks.setEnabled(true);
                btn_thanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyGo(model);
                    }
                });
            }else{
                btn_thanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a remind payload there is no entity to open, so a tap only
                        // disables the button.
                        btn_thanks.setEnabled(false);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Content opens only when free is true or chargeStatus is true. For example, free=false with
     * chargeStatus=true passes, while both false shows the purchase toast and opens nothing. A
     * knowledgeType outside the five handled values also does nothing. Image-text goes to the web
     * view by link, video and live share the player with the entity as an extra, and a special
     * column also receives the entity.
     */
    public void readyGo(HealthFmEntity model){
        boolean canlisten=false;
        if (model.free) {
            canlisten = true;
        } else if (model.chargeStatus) {
            canlisten = true;
        }
        if (!canlisten) {
            T.showShort(mContext,"收费内容，请先购买");
        } else if ("imageText".equals(model.knowledgeType)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", model.link);
            mContext.startActivity(intent);
        } else if ("video".equals(model.knowledgeType)) {
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            intent.putExtra("model", model);
            mContext.startActivity(intent);
        } else if ("live".equals(model.knowledgeType)) {
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            intent.putExtra("model", model);
            mContext.startActivity(intent);
        } else if ("audio".equals(model.knowledgeType)) {
            // Audio does not put the entity in the intent: the activity is started first, and the
            // entity is then posted on the default EventBus.
            Intent intent = new Intent(mContext, HealthFmActivity.class);
            mContext.startActivity(intent);
            EventBus.getDefault().post(model);
        } else if ("specialColumn".equals(model.knowledgeType)) {
            Intent intent = new Intent(mContext, SpecialColumnActivity.class);
            intent.putExtra("model", model);
            mContext.startActivity(intent);
        }
    }
    @Override
    public void setItemClick(Context c, View v) {

    }

}

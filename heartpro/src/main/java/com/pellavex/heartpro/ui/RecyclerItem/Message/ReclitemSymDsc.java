package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.SymDscEntity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 症状描述卡片：描述文字和图片
 */
public class ReclitemSymDsc implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_name;
    TextView tv_content;
    ImageView iv_pic;

    public ReclitemSymDsc(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_symdsc;
    }

    @Override
    public void bindViews(View root) {
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        tv_content = (TextView) root.findViewById(R.id.tv_content);
        iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        SymDscEntity model = JSON.parseObject(baseMessage.getMessageContent(), SymDscEntity.class);
        tv_name.setText(model.fullname);
        tv_content.setText(model.symDsc);
        PicassoImageLoader.loadImage(mContext, model.symImage, iv_pic);
    }

    @Override
    public void setItemClick(Context c, View v) {
    }
}

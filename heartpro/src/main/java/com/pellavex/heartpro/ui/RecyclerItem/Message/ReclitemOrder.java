package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 服务订单卡片：名称、类型、价格和图片
 */
public class ReclitemOrder implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_title;
    TextView tv_price;
    ImageView iv_pic;

    public ReclitemOrder(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_order;
    }

    @Override
    public void bindViews(View root) {
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_price = (TextView) root.findViewById(R.id.tv_price);
        iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        JSONObject json = JSON.parseObject(baseMessage.getMessageContent());
        tv_title.setText(json.getString("title"));
        tv_price.setText(PayActivity.typeToCn(json.getString("orderType")) + "  ¥" + json.getIntValue("fee") / 100.0);
        iv_pic.setImageDrawable(null);
        PicassoImageLoader.loadImage(mContext, json.getString("img"), iv_pic);
    }

    @Override
    public void setItemClick(Context c, View v) {
    }
}

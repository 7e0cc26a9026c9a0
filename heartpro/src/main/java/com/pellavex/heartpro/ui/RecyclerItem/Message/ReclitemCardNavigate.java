package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.CardNavigateEntity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.support.util.MyRecyclerView.item.AdapterItem;

/**
 * 导航卡片：从当前位置到目的地，点击用地图应用导航
 */
public class ReclitemCardNavigate implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_from;
    TextView tv_to;
    CardNavigateEntity model;

    public ReclitemCardNavigate(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_navigate;
    }

    @Override
    public void bindViews(View root) {
        tv_from = (TextView) root.findViewById(R.id.tv_from);
        tv_to = (TextView) root.findViewById(R.id.tv_to);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        model = JSON.parseObject(baseMessage.getMessageContent(), CardNavigateEntity.class);
        tv_from.setText(model.nowLocation);
        tv_to.setText(model.destinationLocation);
    }

    @Override
    public void setItemClick(final Context c, View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + model.destinationLatitude + ","
                            + model.destinationLongitude + "?q=" + Uri.encode(model.destinationLocation)));
                    c.startActivity(intent);
                }
            }
        });
    }
}

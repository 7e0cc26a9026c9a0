package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.DeviceIndexActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.support.util.MyRecyclerView.item.AdapterItem;
import de.greenrobot.event.EventBus;

/**
 * 亲友联动消息：按 status 显示邀请、已发送、已成为亲友、已解除，点击打开亲友联动
 */
public class ReclitemRelative implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_content;

    public ReclitemRelative(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_relative;
    }

    @Override
    public void bindViews(View root) {
        tv_content = (TextView) root.findViewById(R.id.tv_content);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        JSONObject json = JSON.parseObject(baseMessage.getMessageContent());
        int status = json == null ? 0 : json.getIntValue("status");
        switch (status) {
            case 2:
                tv_content.setText("你收到一条亲友联动邀请");
                break;
            case 3:
                tv_content.setText("亲友联动邀请已发送，等待对方确认");
                break;
            case 4:
                tv_content.setText(json.getString("fullname") + " 已成为你的亲友");
                break;
            case 5:
                tv_content.setText("已解除亲友联动");
                break;
            default:
                tv_content.setText("亲友联动");
                break;
        }
    }

    @Override
    public void setItemClick(Context c, View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceIndexActivity.showFriend = true;
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
            }
        });
    }
}

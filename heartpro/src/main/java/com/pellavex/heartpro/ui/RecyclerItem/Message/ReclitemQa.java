package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.support.util.MyRecyclerView.item.AdapterItem;
import de.greenrobot.event.EventBus;
import java.util.List;

/**
 * 问答消息：文字用 #@ 分开，第一段是问题，其余是可选的回答，点一个就发出去
 */
public class ReclitemQa implements AdapterItem<BaseMessage> {
    Context mContext;
    List<BaseMessage> data;
    TextView tv_question;
    LinearLayout ll_option;

    public ReclitemQa(Context context, List<BaseMessage> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_qa;
    }

    @Override
    public void bindViews(View root) {
        tv_question = (TextView) root.findViewById(R.id.tv_question);
        ll_option = (LinearLayout) root.findViewById(R.id.ll_option);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        ItemTextMessage item = JSON.parseObject(baseMessage.getMessageContent(), ItemTextMessage.class);
        String[] split = item.getContent().split("#@");
        tv_question.setText(split[0]);
        ll_option.removeAllViews();
        // Only the latest message can still be answered.
        boolean last = position == data.size() - 1;
        for (int i = 1; i < split.length; i++) {
            final String option = split[i];
            Button button = new Button(mContext);
            button.setText(option);
            button.setEnabled(last);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SentTextMsgEvent(option, -1));
                }
            });
            ll_option.addView(button);
        }
    }

    @Override
    public void setItemClick(Context c, View v) {
    }
}

/*
 * Shows an advice message as a chat row. handleData parses the message content as JSON, parses its
 * "proposal" field as a second JSON string, and fills a name line and a two-part question and
 * recommendation text. A parse error is only printed, so a reused row keeps the text of the
 * message bound before.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

public class ReclitemCardDoc implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemCardDoc(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_doc;
    }


    String phone;
    ImageView iv_head;
    TextView tv_name;
    TextView tv_info;

    @Override
    public void bindViews(View root) {
        iv_head = (ImageView) root.findViewById(R.id.iv_head);
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        tv_info = (TextView) root.findViewById(R.id.tv_info);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage msg, int position) {
        try {
            JSONObject jsonObject = JSON.parseObject(msg.getMessageContent());
            // "proposal" holds JSON as a string inside the outer object, so it needs its own
            // parse. If that fails, neither text view is updated.
            JSONObject proposal = JSON.parseObject(jsonObject.getString("proposal"));

            // A missing key is concatenated as the text "null", for example "null建议".
            tv_name.setText(jsonObject.getString("acceptAccountName") + "建议");
            tv_info.setText("咨询的问题:" + proposal.getString("question") +
                    "\n\n建议与指导:" + proposal.getString("recommend"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void setItemClick(Context mContext, View root) {

    }


}

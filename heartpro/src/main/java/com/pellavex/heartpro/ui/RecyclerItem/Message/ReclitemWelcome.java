/*
 * Chat row for a welcome message, showing one or two lines of text, a round head image and a
 * profile button, all taken from the message's JSON content. bindViews looks up the views once,
 * then handleData fills them on each bind; setViews and setItemClick do nothing. A parse error is
 * caught and printed, so the views keep whatever they last showed.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.LogUtil;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.UserInfo2Activity;
import com.jalnovel.pellavex.R;

public class ReclitemWelcome implements AdapterItem<BaseMessage> {
    Context ctx;
    TextView tv_content2;
    TextView tv_content_text;
    TextView tv_heart;
    TextView tv_reservation ;
    TextRoundImageView iv_head ;
    Button btn_userinfo;

    public ReclitemWelcome(Context context) {
        this.ctx = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_welcome;
    }

    @Override
    public void bindViews(View root) {
        tv_content2 = (TextView) root.findViewById(R.id.tv_content2);
        tv_content_text = (TextView) root.findViewById(R.id.tv_content_text);
        tv_heart = (TextView) root.findViewById(R.id.tv_heart);
        tv_reservation = (TextView) root.findViewById(R.id.tv_reservation);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);
        btn_userinfo = (Button) root.findViewById(R.id.btn_userinfo);


    }

    @Override
    public void setViews() {



    }

    /**
     * Splits "content" on '#': "Hi#Welcome" shows "Hi" and "Welcome" in two views. Only the first
     * two pieces are used. Without '#', the whole text goes to the first view.
     */
    @Override
    public void handleData(BaseMessage baseReceiveMessage, int position) {

        LogUtil.e("sjm","receive.handledata--->");
        // Null content skips parsing entirely, so a reused row keeps the previous message's text
        // and head image.
        if(baseReceiveMessage.getMessageContent()!=null){
            try{
                JSONObject jsonObject = JSON.parseObject(baseReceiveMessage.getMessageContent());
                // A missing or null "content" key leaves both text views untouched.
                if(jsonObject.getString("content")!=null) {
                    String[] content = jsonObject.getString("content").split("#");

                    // Java's split drops trailing empty pieces, so "Hi#" gives one piece and the
                    // whole "Hi#" goes to the first view. A leading '#' gives an empty first
                    // piece: "#Hi" shows "" and "Hi".
                    if (content.length > 1) {
                         tv_content_text.setText(""+content[0].trim());
                        tv_content2.setText(""+content[1].trim());
                        tv_content2.setVisibility(View.VISIBLE);
                    } else {
                        tv_content_text.setText(""+jsonObject.getString("content"));
                        // Hiding the second view matters for reused rows, which could still show a
                        // previous message's second line.
                        tv_content2.setVisibility(View.GONE);
                    }
                }
                // The head image is loaded whenever the content parses, even if "content" is null.
                PicassoImageLoader.loadImage(ctx,jsonObject.getString("headImage"),iv_head);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The listener is set on every bind, whether or not the content was null or parsed.
        btn_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the opened activity gets nothing from this
                // message.
                Intent intent = new Intent(ctx,UserInfo2Activity.class);
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public void setItemClick(Context c, View v) {

    }
}

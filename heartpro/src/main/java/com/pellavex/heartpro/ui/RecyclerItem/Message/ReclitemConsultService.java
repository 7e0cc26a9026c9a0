/*
 * Binds a chat row for a consultation service card. The message content is parsed with fastjson
 * into a JSONObject, whose serviceNo, title, img and fee fields fill the card. The fee is shown as
 * a price with a smaller currency sign. Tapping the card opens DiscoveryServiceActivity with the
 * serviceNo kept in a field.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.DiscoveryServiceActivity;
import com.jalnovel.pellavex.R;

public class ReclitemConsultService implements AdapterItem<BaseMessage> {
    Context mContext;
    ImageView iv_img;
    TextView tv_title;
    TextView tv_price;
    View ll_card;

    /**
     * Set on each bind and read by the click listener at tap time, so a tap opens the service of
     * the latest bound message.
     */
    String serviceNo;//单项服务的serverno

    public ReclitemConsultService(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_consult_service;
    }

    @Override
    public void bindViews(View root) {
        ll_card=root.findViewById(R.id.ll_card);
        tv_title=(TextView)root.findViewById(R.id.tv_title);
        tv_price=(TextView)root.findViewById(R.id.tv_price);
        iv_img=(ImageView)root.findViewById(R.id.iv_img);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        try {
            String content=baseMessage.getMessageContent();
            JSONObject jsonObject=JSON.parseObject(content);
            serviceNo=jsonObject.getString("serviceNo");
            String title=jsonObject.getString("title");
            String img=jsonObject.getString("img");
            // fee is in hundredths: "1990" shows as "￥19.9", and exactly "0" shows the free label.
            // A null fee clears tv_price. A non-numeric fee throws
            // NumberFormatException, which is not caught.
            String fee=jsonObject.getString("fee");//付费
            if(fee!=null){
                if(fee.equals("0")){
                    tv_price.setText("免费");
                    tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                }else{
                    // The span covers only index 0 to 1, the currency sign, and sizes it to 14dp
                    // because the second argument marks the size as dip. The digits keep the
                    // TextView's own size.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                    Double money=Double.parseDouble(fee)/100;
                    // Concatenating a Double keeps at least one decimal place: a fee of "1000"
                    // becomes 10.0 and shows as "￥10.0".
                    SpannableString sp = new SpannableString("￥"+money);
                    sp.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_price.setText(sp);
                }
            }else{
                tv_price.setText("");
            }
            PicassoImageLoader.loadImage(mContext, img, iv_img);
            // A null title shows as the text "null" because of the empty-string prefix.
            tv_title.setText(""+title);
        } catch (JSONException e) {
            // On a parse failure the field and texts are cleared so the row does not keep values
            // from an earlier bind.
            serviceNo=null;
            tv_title.setText("");
            tv_price.setText("");
            ll_card.setOnClickListener(null);
            return;
        }
        // The listener is attached only when parsing succeeded; a failed parse clears the card
        // and leaves it without a listener.
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,DiscoveryServiceActivity.class);
                intent.putExtra("serviceNo",serviceNo);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

}

/*
 * Shows a service payment request in chat. handleData parses the content twice: once as a generic
 * JSON object and once directly into OrderEntity.DataEntity. It then overrides the origin, image,
 * content and spId, and shows the type, content and price. Finally it either marks the button as
 * paid or wires it to open PayActivity with the order. The paid check uses a stored flag keyed by
 * "pay_" plus the message id, the same id written into spId.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.jalnovel.pellavex.R;

public class ReclitemCardPay implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemCardPay(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_pay;
    }

    TextView tv_type;
    TextView tv_content;
    TextView tv_price;
    ImageView iv_img;
    Button btn_pay;
    /**
     * The layout's original button text, captured in bindViews so an unpaid bind can restore it
     * after a paid one.
     */
    CharSequence btn_pay_text;
    @Override
    public void bindViews(View root) {
        tv_type = (TextView) root.findViewById(R.id.tv_type);
        tv_content = (TextView) root.findViewById(R.id.tv_content);
        tv_price = (TextView) root.findViewById(R.id.tv_price);
        iv_img = (ImageView) root.findViewById(R.id.iv_img);
        btn_pay = (Button) root.findViewById(R.id.btn_pay);
        btn_pay_text = btn_pay.getText();
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage msg, int position) {
        try {
            JSONObject jsonObject = JSON.parseObject(msg.getMessageContent());
            // The direct parse fills fields whose JSON names match. "img" and "content" are copied
            // in by hand from the generic object next.
            final OrderEntity.DataEntity model = JSON.parseObject(msg.getMessageContent(),OrderEntity.DataEntity.class);
            model.OrderOrigin = "service";
            model.orderImage = jsonObject.getString("img");
            model.orderContent = jsonObject.getString("content");
            model.spId = msg.getId();

            tv_type.setText("支付类型："+model.type);
            tv_content.setText("支付内容："+model.orderContent);
            // fee is divided by 100 as a double: fee 1990 shows "￥19.9" and fee 2000 shows
            // "￥20.0".
            double price = (double)model.fee/100;
            tv_price.setText("￥"+price);
            // In the paid branch, a listener left from an earlier bind stays on btn_pay, but a
            // disabled button delivers no clicks.
            if (SpDataUtils.getInstance(mContext).getBoolean("pay_"+msg.getId())){
                btn_pay.setText("已支付");
                btn_pay.setEnabled(false);
            }else {
                btn_pay.setText(btn_pay_text);
                btn_pay.setEnabled(true);
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("model", model);
                        mContext.startActivity(intent);
                    }
                });
            }

            // The image is cleared before loading so a reused row does not show the previous
            // message's image while the new one loads.
            iv_img.setImageDrawable(null);
            PicassoImageLoader.loadImage(mContext,model.orderImage,iv_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void setItemClick(Context mContext, View root) {

    }


}

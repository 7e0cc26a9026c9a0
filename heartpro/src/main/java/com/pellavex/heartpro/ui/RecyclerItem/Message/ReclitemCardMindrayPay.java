/*
 * Shows a heart-rate summary card with a pay button for a report. handleData parses the JSON
 * content for average, maximum and minimum heart rate, the fee and a tagId. It then checks a
 * stored flag under "pay_" plus the tagId and shows either a disabled paid button or the button's
 * original text. A tap builds an OrderEntity.DataEntity of type "mindrayPay" and opens PayActivity
 * with it. The paid flag is only read in this class, never written. getResultCH maps rhythm codes
 * to labels.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.jalnovel.pellavex.R;

import java.util.Date;

public class ReclitemCardMindrayPay implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemCardMindrayPay(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_mindray_pay;
    }

    TextView tv_average;
    TextView tv_info;
    TextView tv_max;
    TextView tv_min;
    TextView tv_more;
    /**
     * The layout's original button text, captured in bindViews before any bind changes it. A
     * reused row that showed the paid label can then restore it.
     */
    CharSequence tv_more_text;

    @Override
    public void bindViews(View root) {
        tv_average = (TextView) root.findViewById(R.id.tv_average);
        tv_info = (TextView) root.findViewById(R.id.tv_info);
        tv_max = (TextView) root.findViewById(R.id.tv_max);
        tv_min = (TextView) root.findViewById(R.id.tv_min);
        tv_more = (TextView) root.findViewById(R.id.tv_more);
        tv_more_text = tv_more.getText();
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage msg, int position) {
        try {
            JSONObject jsonObject = JSON.parseObject(msg.getMessageContent());
            tv_average.setText(jsonObject.getString("averageHR"));
            tv_max.setText("最高心率："+jsonObject.getString("maxHR")+"BPM");
            tv_min.setText("最低心率："+jsonObject.getString("minHR")+"BPM");
            // result is always empty, so each bind clears the info line.
            String result = "";
            tv_info.setText(result);

            String sourceDataId = jsonObject.getString("sourceDataId");
            String tagId = jsonObject.getString("tagId");
            // getInteger returns an Integer, and unboxing throws when "fee" is absent. The jump to
            // the catch then leaves the button label, enabled state and listener from the previous
            // bind.
            int fee = jsonObject.getInteger("fee");
            // The key is built from the tagId: tagId "42" reads "pay_42", and a missing tagId
            // reads "pay_null".
            if (SpDataUtils.getInstance(mContext).getBoolean("pay_"+tagId)){
                tv_more.setText("已支付");
                tv_more.setEnabled(false);
            } else {
                tv_more.setText(tv_more_text);
                tv_more.setEnabled(true);
            }

            // The listener is attached in both states. While the button is disabled it delivers no
            // clicks, so only the unpaid state can start a payment.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderEntity.DataEntity model = new OrderEntity.DataEntity();
                    // fee and tagId are locals captured by this listener, so each tap pays with
                    // the values from the bind that created it.
                    model.fee = fee;
                    model.chargeNo = null;
                    // The order time is stamped when the user taps, not when the message was
                    // received.
                    model.timestr = DateUtil.getDateTime(new Date());
                    model.ordername = "迈瑞心电报告";
                    model.orderContent = "迈瑞心电报告";
                    model.type = "mindrayPay";
                    model.spId = tagId;
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("model", model);
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the label for string keys "0" through "28" and null for any other key. A null key
     * throws NullPointerException, because a switch on a String calls its hashCode.
     */
    String getResultCH(String key) {
        String result = null;
        switch (key) {
            case "0":
                result = "噪声";
                break;
            case "1":
                result = "极度心动过缓";
                break;
            case "2":
                result = "极度心动过速";
                break;
            case "3":
                result = "心脏暂停";
                break;
            case "4":
                result = "室上性心动过缓";
                break;
            case "5":
                result = "室上性心动过速";
                break;
            case "6":
                result = "房颤";
                break;
            case "7":
                result = "室速";
                break;
            case "8":
                result = "室颤/室速";
                break;
            case "9":
                result = "停搏";
                break;
            case "10":
                result = "其他心律失常";
                break;
            case "11":
                result = "正常心搏";
                break;
            case "12":
                result = "R on T";
                break;
            case "13":
                result = "多连发室早";
                break;
            case "14":
                result = "室性节律";
                break;
            case "15":
                result = "成对室早";
                break;
            case "16":
                result = "单个室早";
                break;
            case "17":
                result = "室早二联律";
                break;
            case "18":
                result = "室早三联律";
                break;
            case "19":
                result = "多形 PVC";
                break;
            case "20":
                result = "起搏器未捕获";
                break;
            case "21":
                result = "起搏器未起搏";
                break;
            case "22":
                result = "漏搏";
                break;
            case "23":
                result = "室缓";
                break;
            case "24":
                result = "非持续性 VTA";
                break;
            case "25":
                result = "不规则节律";
                break;
            case "26":
                result = "QRS 波初始化自学习";
                break;
            case "27":
                result = "无类型";
                break;
            case "28":
                result = "心律失常分析自学习";
                break;
        }
        return result;
    }

    @Override
    public void setItemClick(Context mContext, View root) {

    }


}

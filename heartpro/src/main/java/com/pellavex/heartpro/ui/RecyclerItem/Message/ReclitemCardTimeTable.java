/*
 * Shows a schedule card covering today through six days later, and opens TimeTable2Activity when
 * tapped. handleData takes the year and the date range from the device clock, not from the
 * message. It reads expertNo and dateTimes from the message JSON into fields, and the card's click
 * listener passes them on as intent extras.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.TimeTable2Activity;
import com.jalnovel.pellavex.R;

import java.util.Date;

/**
 * 心管家可预约时间（年 + 2行时间）
 */

public class ReclitemCardTimeTable implements AdapterItem<BaseMessage> {
    Date date;
    TextView tv_year, tv_date;
    String expertNo, dateTimes;
    View ll_card;

    Context mContext;

    public ReclitemCardTimeTable(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_timetable;
    }

    @Override
    public void bindViews(View root) {
        ll_card = root.findViewById(R.id.ll_card);
        tv_year = (TextView) root.findViewById(R.id.tv_year);
        tv_date = (TextView) root.findViewById(R.id.tv_date);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, final int position) {
        date = new Date();
        tv_year.setText("" + DateUtil.getYear(date));
        // Example: bound on 3 March, it shows that day through 9 March, seven days inclusive, in
        // MM_DD_DOT style.
        tv_date.setText(DateUtil.DateToString(date, DateUtil.DateStyle.MM_DD_DOT) + " - " + DateUtil.DateToString(DateUtil.addDay(date, 6), DateUtil.DateStyle.MM_DD_DOT));
        // A JSONException is caught and ignored, so expertNo and dateTimes keep their earlier
        // values, null on the first bind.
        try {
            JSONObject jsonObject = JSON.parseObject(baseMessage.getMessageContent());
            expertNo = jsonObject.getString("expertNo");
            dateTimes = jsonObject.getString("dateTimes");
        } catch (JSONException e) {

        }


        // The click is handled on ll_card, so setItemClick is left empty.
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TimeTable2Activity.class);
                intent.putExtra("expertNo", expertNo);
                intent.putExtra("dateTimes", dateTimes);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void setItemClick(Context context, View view) {

    }
}

/*
 * Binds a chat row that announces a doctor. The message content is parsed with fastjson, and its
 * fullname, job, hospital and url fields fill the row. Name and job are each written into two
 * views, and the head image is loaded from url.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

public class ReclitemDoctorJoin implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_name;
    TextView tv_name2;
    TextView tv_hospital;
    TextView tv_job;
    TextView tv_job2;
    ImageView iv_head;


    public ReclitemDoctorJoin(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.chat_item_base_doctor;
    }

    @Override
    public void bindViews(View root) {
        iv_head=(ImageView)root.findViewById(R.id.iv_head);
        tv_name=(TextView)root.findViewById(R.id.tv_name);
        tv_name2=(TextView)root.findViewById(R.id.tv_name2);
        tv_job=(TextView)root.findViewById(R.id.tv_job);
        tv_job2=(TextView)root.findViewById(R.id.tv_job2);
        tv_hospital=(TextView)root.findViewById(R.id.tv_hospital);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        // There is no try block here, so a fastjson parse error propagates to the adapter that
        // called handleData.
        JSONObject jo=JSON.parseObject(baseMessage.getMessageContent());
        jo.getString("expertNo");
        String name=jo.getString("fullname");
        String imgurl=jo.getString("url");
        String job=jo.getString("job");
        String hospital=jo.getString("hospital");
        // A missing field comes back as null, and TextView.setText shows null as empty text rather
        // than the word "null".
        tv_name.setText(name);
        tv_name2.setText(name);
        tv_job.setText(job);
        tv_job2.setText(job);
        tv_hospital.setText(hospital);
        PicassoImageLoader.loadImage(mContext,imgurl,iv_head);
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

}

/*
 * Shows a parcel's route history as a timeline list; each row has a remark, a date, a time and a
 * status label derived from the remark text. refresh posts a tracking number, extracts the route
 * array from data.information.route in the JSON reply, reverses it and replaces the list contents.
 * It also writes the status of the new first row into a caller-supplied TextView outside the list.
 * getView highlights row 0 and collapses the status label on any row whose status matches the row
 * above it.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.DateUtil;
import com.pellavex.heartpro.bean.HttpEntity.ExpressEntity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressAdapter extends BaseAdapter {

    private Context context;

    private List<ExpressEntity> datas = new ArrayList<>();
    /**
     * Header view owned by the caller. refresh sets its text to the status of row 0 after each
     * load that returns a non-empty route.
     */
    TextView tv_status;

    public ExpressAdapter(Context context, TextView tv_status) {
        this.context = context;
        this.tv_status = tv_status;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ExpressEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express,
                    null);
            holder = new ViewHolder();
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExpressEntity item = getItem(position);

        holder.tv_remark.setText("" + item.remark);
        holder.tv_date.setText("" + DateUtil.getRecentTimeMM_dd(item.acceptTime));
        holder.tv_time.setText("" + com.pellavex.heartpro.core.util.DateUtil.StringToString(item.acceptTime, com.pellavex.heartpro.core.util.DateUtil.DateStyle.HH_MM));

        holder.tv_status.setText("" + getStatus(item.remark));

        //设置默认
        holder.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // These defaults are restored on every bind because a recycled row may have been collapsed
        // by the check below.
        holder.tv_status.setVisibility(View.VISIBLE);
        holder.iv_arrow.setVisibility(View.VISIBLE);
        if (position > 0) {
            // 与上一条状态相同时只显示小号日期
            ExpressEntity item2 = getItem(position - 1);
            // Consecutive entries with the same derived status form a group. The first row of a
            // group shows the label and arrow; later rows hide the label, make the arrow invisible
            // but keep its space, and shrink the date to 10sp. For example, statuses A, B, B show
            // labels on rows 0 and 1 only.
            if (getStatus(item.remark).equals(getStatus(item2.remark))) {
                holder.tv_status.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.INVISIBLE);
                holder.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }

        // Row 0 is the entry that refresh's reversal puts first. It gets the highlight colour and
        // ic_arrow_up2, and every other row is grey with ic_arrow_up.
        if (position == 0) {
            holder.iv_arrow.setImageResource(R.drawable.ic_arrow_up2);
            holder.tv_status.setTextColor(Color.parseColor("#7B6EC0"));
            holder.tv_remark.setTextColor(Color.parseColor("#7B6EC0"));
            holder.tv_date.setTextColor(Color.parseColor("#7B6EC0"));
            holder.tv_time.setTextColor(Color.parseColor("#7B6EC0"));
        } else {

            holder.iv_arrow.setImageResource(R.drawable.ic_arrow_up);
            holder.tv_status.setTextColor(Color.parseColor("#A6A6A6"));
            holder.tv_remark.setTextColor(Color.parseColor("#A6A6A6"));
            holder.tv_date.setTextColor(Color.parseColor("#A6A6A6"));
            holder.tv_time.setTextColor(Color.parseColor("#A6A6A6"));
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_arrow;
        public TextView tv_status, tv_remark, tv_date, tv_time;
    }


    /**
     * Replaces the list with the route for expressNo. The reply arrives asynchronously, and the
     * list changes only when that reply carries a non-empty route.
     */
    public void refresh(String expressNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("expressNo", expressNo);
        // 路由信息查询接口（post）
        client.post("http://203.0.113.10:8081/expressMvc/express/routeOfNo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                // 对返回的响应码进行处理
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The route is nested inside strings: org.json reads data as a string,
                        // fastjson parses it, reads information as a string and parses that, and
                        // finally maps route to ExpressEntity objects.
                        if (!json.isNull("data")) {

                            String str_data = json.getString("data");
                            com.alibaba.fastjson.JSONObject jsonData = JSON.parseObject(str_data);
                            String str_information = jsonData.getString("information");
                            com.alibaba.fastjson.JSONObject jsonInformation = JSON.parseObject(str_information);
                            String str_route = jsonInformation.getString("route");


                            List<ExpressEntity> list = JSON.parseArray(str_route, ExpressEntity.class);
                            // A missing or empty route leaves the current rows and header
                            // untouched. Otherwise the server's order is reversed so its last
                            // entry becomes row 0, and the header shows that row's status.
                            if(list != null && list.size()>0){
                                Collections.reverse(list);
                                datas.clear();
                                datas.addAll(list);
                                notifyDataSetChanged();
                                tv_status.setText(""+getStatus(datas.get(0).remark));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Failures are only logged, and the list keeps its previous contents.
                Log.e("ExpressAdapter", "route query failed, status " + statusCode, e);
            }
        });
    }

    /**
     * Derives a status label from substrings of remark, checked in a fixed order so the first
     * match wins. A remark containing both the received and the signed markers therefore gets the
     * received label. A remark that matches none of the three markers is labelled as in transit.
     */
    String getStatus(String remark) {
        String status = "";
        if (remark.contains("已收")) {
            status = "已收件";
        } else if (remark.contains("正在派")) {
            status = "派送中";
        } else if (remark.contains("签收")) {
            status = "已签收";
        } else {
            status = "运输中";
        }
        return status;
    }

}

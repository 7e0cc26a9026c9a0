/*
 * Shows a day's reminder plan as a list of rows, each with an icon, a title and a start time. It
 * also lets the user mark a plain reminder as done ("daka") by posting it to a remote endpoint.
 * getView chooses each row's icon from the reminder's link type. Rows with no media type get the
 * check-in icon, and while unfinished its tap calls daka. On success, daka updates the shared
 * RemindEntity, redraws the list and stores a local flag. The date passed to the constructor is
 * sent with every completion request.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.RemindEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PlanAdapter2 extends BaseAdapter {

    private Activity context;
    private List<RemindEntity> datas = new ArrayList<>();
    /**
     * Day sent as the "date" parameter of each completion request, for every row.
     */
    String date;

    public PlanAdapter2(Activity context, List<RemindEntity> datas, String date) {
        this.context = context;
        this.datas = datas;
        this.date = date;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public RemindEntity getItem(int position) {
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
            // A new row is inflated only when no recycled view is offered. Its child views are
            // cached in a ViewHolder tag so later calls skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plan3, null);
            holder = new ViewHolder();

            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RemindEntity item = getItem(position);

        // The link type picks the icon, and "video" and "live" share one. Click handlers are set
        // only in the final branch below.
        holder.iv_type.setOnClickListener(null);
        // Rows are recycled, so listeners from a previous item are cleared first. Without this, a
        // media row could keep a check-in or link click from another reminder.
        holder.iv_type.setClickable(false);
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        if ("audio".equals(item.linkType)) {
            holder.iv_type.setImageResource(R.drawable.ic_plan_audio2);
        } else if ("video".equals(item.linkType) || "live".equals(item.linkType)) {
            holder.iv_type.setImageResource(R.drawable.ic_plan_video2);
        } else if ("imageText".equals(item.linkType)) {
            holder.iv_type.setImageResource(R.drawable.ic_plan_imagetext2);
        } else {
            // Finished reminders only show the finished icon and get no tap handler, so they
            // cannot be posted twice from this row.
            if (item.completeStatus) {
                holder.iv_type.setImageResource(R.drawable.ic_daka_finish);
            } else {
                holder.iv_type.setImageResource(R.drawable.ic_daka);
                holder.iv_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        daka(item, date);
                    }
                });
            }

            // The row click is attached only when linkType is non-empty. A reminder with a null or
            // empty type has no row action, only the check-in icon.
            if (item.linkType != null && !"".equals(item.linkType)) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HealthFmEntity healthFmEntity = null;

                        if (item.linkType.equals("audio") && item.audio != null)
                            healthFmEntity = item.audio;
                        if (item.linkType.equals("video") && item.video != null)
                            healthFmEntity = item.video;
                        if (item.linkType.equals("live") && item.live != null)
                            healthFmEntity = item.live;
                        if (item.linkType.equals("imageText") && item.imageText != null)
                            healthFmEntity = item.imageText;

                        // A media entity found for the item goes to App's shared listen entry
                        // point. Otherwise the plain link is tried.
                        if (healthFmEntity != null) {
                            App.getInstance().readyGoListenHealth(context, healthFmEntity);
                        } else {
                            // The plain link opens in BaseWebActivity with its bottom bar hidden.
                            // If the link is null or empty, the click does nothing.
                            if (item.link != null && !item.link.equals("")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_KEY_URL", item.link);
                                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                                Intent intent = new Intent(context, BaseWebActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }

                        }
                    }
                });
            }
        }

        holder.tv_title.setText(item.title + "");
        holder.tv_content.setText(DateUtil.StringToString(item.startTime, DateUtil.DateStyle.HH_MM) + "");

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_type;
        TextView tv_title, tv_content;
    }

    /**
     * Posts remindNo and date as form parameters through AsyncHttpClient, whose callbacks arrive
     * on the main thread, so the adapter can be refreshed directly.
     */
    public void daka(final RemindEntity model, String date) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("remindNo", model.remindNo);
        params.put("date", date);
        client.post("http://203.0.113.17:8083/remindMvc/remind/addComplete", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The model object is shared with the adapter's list. Flipping completeStatus and
                // calling notifyDataSetChanged makes getView swap this row to the finished icon
                // and drop its click handler.
                model.completeStatus = true;
                notifyDataSetChanged();
                // Also saves a local flag under "daka_" + remindNo. For example, remindNo 42 is
                // stored as "daka_42" = true.
                SpDataUtils.getInstance(context).save("daka_" + model.remindNo, true);
            }

            // On failure nothing changes, so the row keeps the unfinished icon and can be tapped
            // again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


}

/*
 * Binds a timeline list of BushufuEntity records grouped by calendar day: a row shows the year,
 * the month-day label and the timeline point only when it is the first row or its date differs
 * from the previous row's. Each row also shows symptom, activity, the start time with an AM/PM
 * suffix, the duration and a background picked by the hour of day. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paging.gridview.PagingBaseAdapter;
import com.pellavex.heartpro.bean.HttpEntity.BushufuEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.jalnovel.pellavex.R;

import java.util.List;

public class BushufuListAdapter extends PagingBaseAdapter<BushufuEntity> {
    private Context context;

    public BushufuListAdapter(Context context, List<BushufuEntity> datas) {
        this.context = context;
        this.items = datas;
    }

    public BushufuListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BushufuEntity getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bushufu, null);
            holder = new ViewHolder();
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
            holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
            holder.tv_where = (TextView) convertView.findViewById(R.id.tv_where);
            holder.tv_doing = (TextView) convertView.findViewById(R.id.tv_doing);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header views are hidden first because a recycled row may still show an earlier row's
        // date; the date checks below are the only place they become visible again.
        holder.tv_date.setVisibility(View.INVISIBLE);
        holder.tv_year.setVisibility(View.INVISIBLE);
        holder.iv_point.setVisibility(View.INVISIBLE);
        BushufuEntity model = getItem(position);
        // No header is shown when this row has no createTime, nor when the previous row lacks one.
        if (model.createTime != null) {
            if (position - 1 >= 0) {
                BushufuEntity pModel = getItem(position - 1);
                if (pModel.createTime != null) {
                    String strPDate = DateUtil.StringToString(pModel.createTime, DateUtil.DateStyle.YYYY_MM_DD);
                    String strCurrDate = DateUtil.StringToString(model.createTime, DateUtil.DateStyle.YYYY_MM_DD);
                    // Dates are compared as YYYY_MM_DD strings, so records from the same day at
                    // different times share one header, shown only on the first of them in list
                    // order.
                    if (!strCurrDate.equals(strPDate)) {
                        holder.tv_date.setVisibility(View.VISIBLE);
                        holder.tv_year.setVisibility(View.VISIBLE);
                        holder.iv_point.setVisibility(View.VISIBLE);
                        holder.tv_year.setText("" + DateUtil.StringToString(model.createTime, DateUtil.DateStyle.YYYY));
                        holder.tv_date.setText("" + DateUtil.StringToString(model.createTime, DateUtil.DateStyle.MM_DD_CN));
                    }
                }
            } else {
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_year.setVisibility(View.VISIBLE);
                holder.iv_point.setVisibility(View.VISIBLE);
                holder.tv_year.setText("" + DateUtil.StringToString(model.createTime, DateUtil.DateStyle.YYYY));
                holder.tv_date.setText("" + DateUtil.StringToString(model.createTime, DateUtil.DateStyle.MM_DD_CN));

            }
        }
        holder.tv_where.setText("" + model.symptom);
        holder.tv_doing.setText("" + model.activity);
        // Hour and minute are joined without zero padding and the hour stays on a 24-hour count,
        // so 13 and 5 give "13:5 PM" and 9 and 30 give "9:30 AM"; any hour above 11 gets PM.
        holder.tv_time.setText(model.timeHour + ":" + model.timeMinute + " " + (model.timeHour > 11 ? "PM" : "AM"));
        // The hour part is left out when lastHour is 0: lastHour 1 with lastMinute 30 gives
        // "持续了1小时30分钟", and lastHour 0 gives "持续了30分钟".
        holder.tv_duration.setText("持续了" + (model.lastHour > 0 ? model.lastHour + "小时" : "") + model.lastMinute + "分钟");
        // Hours 17 to 23 use bg_time3, 12 to 16 use bg_time2 and 0 to 11 use bg_time1; an hour
        // outside 0 to 23 sets no background, so a recycled row keeps its old one.
        if (model.timeHour < 24 && model.timeHour >= 17) {
            holder.ll_bg.setBackgroundResource(R.drawable.bg_time3);
        } else if (model.timeHour < 17 && model.timeHour >= 12) {
            holder.ll_bg.setBackgroundResource(R.drawable.bg_time2);
        } else if (model.timeHour < 12 && model.timeHour >= 0) {
            holder.ll_bg.setBackgroundResource(R.drawable.bg_time1);
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout ll_bg;
        TextView tv_date;
        TextView tv_year;
        ImageView iv_point;
        TextView tv_where;
        TextView tv_doing;
        TextView tv_time;
        TextView tv_duration;
    }
}

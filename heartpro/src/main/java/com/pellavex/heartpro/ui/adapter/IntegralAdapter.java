package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.paging.gridview.PagingBaseAdapter;
import com.pellavex.heartpro.bean.HttpEntity.IntegralEntity;

/**
 * 积分兑换的礼品
 */
public class IntegralAdapter extends PagingBaseAdapter<IntegralEntity> {
    private Context context;

    public IntegralAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IntegralEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral, parent, false);
        }
        IntegralEntity item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_pic)).setImageResource(item.pic);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_integral)).setText(item.integral + "积分");
        return convertView;
    }
}

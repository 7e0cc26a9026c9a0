package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.ArrEntity;
import com.pellavex.heartpro.core.util.Util;

import java.util.List;

/**
 * 各类异常的次数
 */
public class ArrAdapter extends BaseAdapter {
    private final Context context;
    private final List<ArrEntity> list;

    public ArrAdapter(Context context, List<ArrEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ArrEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_arr_column, parent, false);
        }
        ArrEntity a = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_arr)).setText(Util.cheroCodeCN(a.arr));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(a.num));
        return convertView;
    }
}

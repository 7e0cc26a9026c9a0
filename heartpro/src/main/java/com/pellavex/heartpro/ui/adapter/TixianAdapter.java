package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.TixianEntity;
import com.pellavex.heartpro.core.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class TixianAdapter extends BaseAdapter {
    private final Context context;
    public List<TixianEntity> datas = new ArrayList<TixianEntity>();

    public TixianAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TixianEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tixian, parent, false);
        }
        TixianEntity t = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("¥" + t.bonus / 100.0);
        ((TextView) convertView.findViewById(R.id.tv_type)).setText("alipay".equals(t.payType) ? "支付宝" : "钱包");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.longToString(t.createTime, DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
        return convertView;
    }
}

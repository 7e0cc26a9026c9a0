package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.ui.activity.OrderDetailsActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表，点击打开订单详情
 */
public class OrderAdapter extends BaseAdapter {
    private final Context context;
    public List<OrderEntity.DataEntity> datas = new ArrayList<OrderEntity.DataEntity>();

    public OrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderEntity.DataEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        final OrderEntity.DataEntity model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.serviceName == null ? model.ordername : model.serviceName);
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(PayActivity.typeToCn(model.type));
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + model.fee / 100.0);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(model.createTime);
        PicassoImageLoader.loadImage(context, model.orderImage, (ImageView) convertView.findViewById(R.id.iv_pic));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("model", model);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.DiscoveryEntity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

import java.util.List;

/**
 * 发现页某个标签下的热门服务或文章（横向列表）
 */
public class HotServiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<DiscoveryEntity.Child> list;

    public HotServiceAdapter(Context context, List<DiscoveryEntity.Child> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DiscoveryEntity.Child getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_service, parent, false);
        }
        DiscoveryEntity.Child c = getItem(position);
        String title = null, img = null;
        if (c.html != null) {
            title = c.html.title;
            img = c.html.img;
        } else if (c.service != null) {
            title = c.service.title;
            img = c.service.img;
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
        PicassoImageLoader.loadImage(context, img, (ImageView) convertView.findViewById(R.id.iv_pic));
        return convertView;
    }
}

package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.DownloadEntity;

import java.util.List;

/**
 * 下载列表：标题和进度
 */
public class DownloadAdapter extends BaseAdapter {
    private final Context context;
    private final List<DownloadEntity> list;

    public DownloadAdapter(Context context, List<DownloadEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DownloadEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
        }
        DownloadEntity d = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(d.title);
        ((TextView) convertView.findViewById(R.id.tv_progress)).setText(d.finish ? "已下载"
                : (d.totalBytes > 0 ? d.soFarBytes * 100 / d.totalBytes : 0) + "%");
        return convertView;
    }
}

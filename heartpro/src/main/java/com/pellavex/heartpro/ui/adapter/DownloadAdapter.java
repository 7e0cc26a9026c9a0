package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表：标题和进度
 */
public class DownloadAdapter extends BaseAdapter {
    private final Context context;
    public List<DownloadEntity> datas;
    /**
     * 编辑模式：每行显示勾选框
     */
    public boolean edit;
    public List<DownloadEntity> selected = new ArrayList<DownloadEntity>();

    public DownloadAdapter(Context context, List<DownloadEntity> list) {
        this.context = context;
        this.datas = list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DownloadEntity getItem(int position) {
        return datas.get(position);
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
        final DownloadEntity d = getItem(position);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select);
        cb.setVisibility(edit ? View.VISIBLE : View.GONE);
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(selected.contains(d));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(d);
                } else {
                    selected.remove(d);
                }
            }
        });
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(d.title);
        ((TextView) convertView.findViewById(R.id.tv_progress)).setText(d.finish ? "已下载"
                : (d.totalBytes > 0 ? d.soFarBytes * 100 / d.totalBytes : 0) + "%");
        return convertView;
    }
}

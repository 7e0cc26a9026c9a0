package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;

/**
 * 每日听健康：folder 是整个专辑，列表是它的节目，点击从该节目开始播放
 */
public class FreeAdapter extends BaseAdapter {
    private final Context context;
    public HealthFmEntity folder;

    public FreeAdapter(Context context, HealthFmEntity folder) {
        this.context = context;
        this.folder = folder;
    }

    @Override
    public int getCount() {
        return folder.list == null ? 0 : folder.list.size();
    }

    @Override
    public HealthFmEntity getItem(int position) {
        return folder.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).title);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().readyGoAudioPlay(context, folder, position);
            }
        });
        return convertView;
    }
}

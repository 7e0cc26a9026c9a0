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

import java.util.List;

/**
 * 音频专辑的节目列表，点击从该节目开始播放整个专辑
 */
public class AudioChannelAdapter extends BaseAdapter {
    private final Context context;
    private final List<HealthFmEntity> list;
    private final HealthFmEntity model;

    public AudioChannelAdapter(Context context, List<HealthFmEntity> list, HealthFmEntity model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HealthFmEntity getItem(int position) {
        return list.get(position);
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
                App.getInstance().readyGoAudioPlay(context, model, position);
            }
        });
        return convertView;
    }
}

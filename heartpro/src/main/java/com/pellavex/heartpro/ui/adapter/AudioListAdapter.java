package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.sp.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放列表；getHistory 读出听过的音频（UserData 的 audio_history）
 */
public class AudioListAdapter extends BaseAdapter {
    private final Context context;
    public List<HealthFmEntity> items = new ArrayList<HealthFmEntity>();

    public AudioListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(HealthFmEntity entity) {
        items.add(entity);
        notifyDataSetChanged();
    }

    public void getHistory() {
        String history = UserData.getInstance(context).getString("audio_history");
        items = history.equals("") ? new ArrayList<HealthFmEntity>() : JSON.parseArray(history, HealthFmEntity.class);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HealthFmEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).title);
        return convertView;
    }
}

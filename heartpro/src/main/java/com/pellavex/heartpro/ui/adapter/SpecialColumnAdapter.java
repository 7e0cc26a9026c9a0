package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;

/**
 * 专栏里的内容列表；query 读出后把条数写到 tv_update
 */
public class SpecialColumnAdapter extends HttpListAdapter<HealthFmEntity> {

    public SpecialColumnAdapter(Context context) {
        super(context);
        size = 999;
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:8083/knowledgeMvc/knowledge/knowledgesOfSpecialColumn";
    }

    @Override
    protected Class<HealthFmEntity> itemClass() {
        return HealthFmEntity.class;
    }

    public void query(String specialColumnNo, final TextView tv_update) {
        RequestParams params = new RequestParams();
        params.put("specialColumnNo", specialColumnNo);
        load(true, params, new Runnable() {
            @Override
            public void run() {
                tv_update.setText("已更新" + getCount() + "期");
            }
        });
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

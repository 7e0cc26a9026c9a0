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
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnRecommend;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

import java.util.List;

/**
 * 推荐的专栏；setCount 限制显示的条数，点击打开专辑
 */
public class SpecialColumnRecommendAdapter extends BaseAdapter {
    private final Context context;
    private final List<SpecialColumnRecommend> list;
    private int count = -1;

    public SpecialColumnRecommendAdapter(Context context, List<SpecialColumnRecommend> list) {
        this.context = context;
        this.list = list;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count < 0 ? list.size() : Math.min(count, list.size());
    }

    @Override
    public SpecialColumnRecommend getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_column_recommend, parent, false);
        }
        final SpecialColumnRecommend model = getItem(position);
        if (model.specialColumn != null) {
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.specialColumn.name);
            PicassoImageLoader.loadImage(context, model.specialColumn.preImage, (ImageView) convertView.findViewById(R.id.iv_pic));
        } else {
            ((TextView) convertView.findViewById(R.id.tv_title)).setText("");
            ((ImageView) convertView.findViewById(R.id.iv_pic)).setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.tv_browse)).setText(model.browse + "人学过");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("specialColumnNo", model.specialColumnNo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

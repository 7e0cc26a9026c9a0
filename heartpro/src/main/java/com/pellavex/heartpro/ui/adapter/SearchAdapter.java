package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
 * 搜索结果：标题里的关键字标红，点击打开该内容
 */
public class SearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<HealthFmEntity> list;
    private final String keyword;

    public SearchAdapter(Context context, List<HealthFmEntity> list, String keyword) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        }
        final HealthFmEntity model = getItem(position);
        String title = model.title == null ? "" : model.title;
        SpannableString s = new SpannableString(title);
        int i = keyword == null || keyword.length() == 0 ? -1 : title.indexOf(keyword);
        if (i >= 0) {
            s.setSpan(new ForegroundColorSpan(Color.RED), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(s);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().readyGoListenHealth(context, model);
            }
        });
        return convertView;
    }
}

package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.CommentEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

import java.util.List;

/**
 * 专栏的评论（留言板）；setCount 限制显示的条数
 */
public class CommentAdapter extends HttpListAdapter<CommentEntity> {
    private final String specialColumnNo;
    private int count = -1;

    public CommentAdapter(Context context, List<CommentEntity> list, String specialColumnNo) {
        super(context);
        this.datas = list;
        this.specialColumnNo = specialColumnNo;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:8002/noneSecurity/queryMessageboards";
    }

    @Override
    protected Class<CommentEntity> itemClass() {
        return CommentEntity.class;
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnNo);
        return params;
    }

    public void refresh(final SwipeRefreshLayout swipeRefreshLayout) {
        load(true, params(), new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadMore(final MyListView listView) {
        load(false, params(), new Runnable() {
            @Override
            public void run() {
                listView.setIsLoading(false);
            }
        });
    }

    @Override
    public int getCount() {
        return count < 0 ? datas.size() : Math.min(count, datas.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        CommentEntity c = getItem(position);
        CommentEntity.Information info = c.information == null ? null : JSON.parseObject(c.information, CommentEntity.Information.class);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.longToString(c.createTime, DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
        if (info != null) {
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.fullname);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(info.content);
            PicassoImageLoader.loadImage(context, info.headImage, (ImageView) convertView.findViewById(R.id.iv_head));
        } else {
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(null);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(null);
            ((ImageView) convertView.findViewById(R.id.iv_head)).setImageDrawable(null);
        }
        return convertView;
    }
}

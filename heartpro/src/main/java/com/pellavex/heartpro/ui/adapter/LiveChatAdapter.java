package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.LiveChatEntity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 直播的解说或留言，从传入的地址分页读取
 */
public class LiveChatAdapter extends HttpListAdapter<LiveChatEntity> {
    private final String queryUrl;

    public LiveChatAdapter(Context context, String queryUrl) {
        super(context);
        this.queryUrl = queryUrl;
    }

    @Override
    protected String url() {
        return queryUrl;
    }

    @Override
    protected Class<LiveChatEntity> itemClass() {
        return LiveChatEntity.class;
    }

    private RequestParams params(String liveNo) {
        RequestParams params = new RequestParams();
        params.put("liveNo", liveNo);
        return params;
    }

    public void refresh(String liveNo) {
        load(true, params(liveNo), null);
    }

    public void loadMore(String liveNo, final MyListView listView) {
        load(false, params(liveNo), new Runnable() {
            @Override
            public void run() {
                listView.setIsLoading(false);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        LiveChatEntity c = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(c.fullname);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(c.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(c.createTime);
        PicassoImageLoader.loadImage(context, c.headImage, (ImageView) convertView.findViewById(R.id.iv_head));
        return convertView;
    }
}

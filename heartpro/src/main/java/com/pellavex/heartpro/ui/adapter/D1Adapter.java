package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.D1Entity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.UserData;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 邀请的好友：model 为空时是自己邀请的人（一级），否则是 model 这个好友邀请的人（二级）；d2 为 true 时显示二级收益
 */
public class D1Adapter extends HttpListAdapter<D1Entity> {
    private final D1Entity model;
    private final boolean d2;

    public D1Adapter(Activity activity, D1Entity model, boolean d2) {
        super(activity);
        this.model = model;
        this.d2 = d2;
    }

    @Override
    protected String url() {
        return "http://203.0.113.1:8085/queryInvitations";
    }

    @Override
    protected Class<D1Entity> itemClass() {
        return D1Entity.class;
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("account", model == null ? UserData.getInstance(context).getConversationId() : model.account);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_d1, parent, false);
        }
        D1Entity d = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(d.account);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText("¥" + (d2 ? d.secondBonus : d.firstBonus) / 100.0 + "  " + (d2 ? d.secondXin : d.firstXin) + "XIN");
        PicassoImageLoader.loadImage(context, d.headImage, (ImageView) convertView.findViewById(R.id.iv_head));
        return convertView;
    }
}

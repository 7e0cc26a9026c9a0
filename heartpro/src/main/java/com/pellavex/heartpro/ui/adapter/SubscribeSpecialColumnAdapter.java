package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnRecommend;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 我订阅的专栏，点击打开专辑
 */
public class SubscribeSpecialColumnAdapter extends HttpListAdapter<SpecialColumnRecommend> {

    public SubscribeSpecialColumnAdapter(Context context) {
        super(context);
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:8002/noneSecurity/querySubscribes";
    }

    @Override
    protected Class<SpecialColumnRecommend> itemClass() {
        return SpecialColumnRecommend.class;
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        return params;
    }

    public void refresh(final SwipeRefreshLayout swipeRefreshLayout, final View iv_none) {
        load(true, params(), new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                iv_none.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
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

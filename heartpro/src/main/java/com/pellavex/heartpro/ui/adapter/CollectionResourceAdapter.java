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
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnDetails;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 学院里收藏的资源（音频、视频、图文），点击打开它所在的专辑
 */
public class CollectionResourceAdapter extends HttpListAdapter<SpecialColumnDetails.SpecialColumnResource> {

    public CollectionResourceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:8002/noneSecurity/queryCollections";
    }

    @Override
    protected Class<SpecialColumnDetails.SpecialColumnResource> itemClass() {
        return SpecialColumnDetails.SpecialColumnResource.class;
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("type", "resource");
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
        final SpecialColumnDetails.SpecialColumnResource model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.name);
        ((TextView) convertView.findViewById(R.id.tv_browse)).setText(model.browse + "人学过");
        PicassoImageLoader.loadImage(context, model.preImage, (ImageView) convertView.findViewById(R.id.iv_pic));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.specialColumn != null) {
                    Intent intent = new Intent(context, AlbumActivity.class);
                    intent.putExtra("specialColumnNo", model.specialColumn.specialColumnNo);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}

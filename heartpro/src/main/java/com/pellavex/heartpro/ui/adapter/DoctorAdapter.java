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
import com.pellavex.heartpro.bean.HttpEntity.ServiceDoctoryEntity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.UserData;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 可以咨询的医生
 */
public class DoctorAdapter extends HttpListAdapter<ServiceDoctoryEntity> {

    public DoctorAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected String url() {
        return "http://203.0.113.17:8084/appointmentMvc/appointment/queryAppointments2";
    }

    @Override
    protected Class<ServiceDoctoryEntity> itemClass() {
        return ServiceDoctoryEntity.class;
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        return params;
    }

    public void refresh(final MyListView listView, final SwipeRefreshLayout swipeRefreshLayout, final ImageView iv_none) {
        load(true, params(), new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                listView.setIsLoading(false);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false);
        }
        ServiceDoctoryEntity d = getItem(position);
        if (d.expert != null) {
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(d.expert.fullname);
            ((TextView) convertView.findViewById(R.id.tv_job)).setText(d.expert.hospital + " " + d.expert.job);
            PicassoImageLoader.loadImage(context, d.expert.url, (ImageView) convertView.findViewById(R.id.iv_head));
        }
        return convertView;
    }
}

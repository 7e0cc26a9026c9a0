package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.DiscoveryServiceEntity;
import com.pellavex.heartpro.ui.activity.DiscoveryServiceActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;

/**
 * 同类的推荐服务，点击打开服务详情
 */
public class ServiceRecommendAdapter extends HttpListAdapter<DiscoveryServiceEntity> {

    public ServiceRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected String url() {
        return "http://203.0.113.17:8084/serviceMvc/service/recommendServices";
    }

    @Override
    protected Class<DiscoveryServiceEntity> itemClass() {
        return DiscoveryServiceEntity.class;
    }

    public void getData(String type, String subType) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("subType", subType);
        load(true, params, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_service, parent, false);
        }
        final DiscoveryServiceEntity model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.title);
        PicassoImageLoader.loadImage(context, model.careImg, (ImageView) convertView.findViewById(R.id.iv_pic));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscoveryServiceActivity.class);
                intent.putExtra("serviceNo", model.serviceNo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

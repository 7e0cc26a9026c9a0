package com.pellavex.heartpro.ui.adapter;

import android.content.Context;

/**
 * 预约服务页的服务格子：全部服务（不分类的推荐服务），点击打开服务详情
 */
public class ServiceAdapter extends ServiceRecommendAdapter {

    public ServiceAdapter(Context context) {
        super(context);
    }

    public void getData() {
        getData(null, null);
    }
}

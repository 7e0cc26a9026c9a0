package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.CouponEntity;
import com.pellavex.heartpro.sp.UserData;

/**
 * 钱包里的优惠券（与选择优惠券同一个接口）
 */
public class CouponAdapter2 extends HttpListAdapter<CouponEntity> {

    public CouponAdapter2(Activity activity) {
        super(activity);
        size = 99;
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:80/couponMvc/coupon/queryCouponList";
    }

    @Override
    protected Class<CouponEntity> itemClass() {
        return CouponEntity.class;
    }

    public void refresh(final ImageView iv_none, final ListView listView) {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getString("phone"));
        params.put("useStatus", "create");
        load(true, params, new Runnable() {
            @Override
            public void run() {
                iv_none.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
                listView.setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_coupon_select, parent, false);
        }
        CouponEntity model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.title + "");
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(model.fee / 100 + "");
        ((TextView) convertView.findViewById(R.id.tv_date)).setText("有效期至 " + model.endTime);
        return convertView;
    }
}

package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.MoneyDetailsEntity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.UserData;
import com.support.util.widget.XSwipeRefreshLayout;

/**
 * 钱包明细：下拉刷新、上拉加载（与钱包的交易记录同一个接口）
 */
public class MoneyDetailsAdapter extends HttpListAdapter<MoneyDetailsEntity> {

    public MoneyDetailsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:80/walletMvc/wallet/queryWalletRecords";
    }

    @Override
    protected Class<MoneyDetailsEntity> itemClass() {
        return MoneyDetailsEntity.class;
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        return params;
    }

    public void refresh(final XSwipeRefreshLayout swipe, final MyListView listView, final ImageView iv_none) {
        swipe.setRefreshing(true);
        load(true, params(), new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(false);
                iv_none.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
                listView.setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void loadMore(final MyListView listView) {
        listView.setIsLoading(true);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        MoneyDetailsEntity m = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(m.information);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(m.createTime);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(String.format("%.2f", m.fee / 100));
        return convertView;
    }
}

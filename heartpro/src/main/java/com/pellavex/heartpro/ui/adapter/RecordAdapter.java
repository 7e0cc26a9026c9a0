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
import com.pellavex.heartpro.bean.HttpEntity.MoneyDetailsEntity;
import com.pellavex.heartpro.sp.UserData;

/**
 * 钱包的收支记录
 */
public class RecordAdapter extends HttpListAdapter<MoneyDetailsEntity> {

    public RecordAdapter(Activity activity) {
        super(activity);
        size = 99;
    }

    @Override
    protected String url() {
        return "http://203.0.113.10:80/walletMvc/wallet/queryWalletRecords";
    }

    @Override
    protected Class<MoneyDetailsEntity> itemClass() {
        return MoneyDetailsEntity.class;
    }

    public void refresh(final ImageView iv_none, final ListView listView) {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getString("phone"));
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        MoneyDetailsEntity m = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(m.information);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(m.createTime);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(String.valueOf(m.fee / 100.0));
        return convertView;
    }
}

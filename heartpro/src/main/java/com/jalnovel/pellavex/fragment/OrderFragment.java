package com.jalnovel.pellavex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.OrderChatActivity;
import com.jalnovel.pellavex.adapter.OrderAdapter;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.sp.UserData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表：url 返回当前用户的任务，点开进入任务聊天；type 1 医生，2 患者
 */
public class OrderFragment extends Fragment implements AdapterView.OnItemClickListener {
	Context context;
	String url;
	int type;
	OrderAdapter mAdapter;

	public OrderFragment(Context context, String url, int type) {
		this.context = context;
		this.url = url;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		mAdapter = new OrderAdapter(context);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		RequestParams params = new RequestParams();
		params.put("userId", UserData.getInstance(context).getUUID());
		new AsyncHttpClient().get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					JSONObject json = new JSONObject(new String(response));
					if ("ok".equals(json.getString("status")) && !json.isNull("data")) {
						mAdapter.removeAllItems();
						mAdapter.addMoreItems(JSON.parseArray(json.getString("data"), Order.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(mAdapter.getItem(position));
	}

	void open(Order model) {
		Intent intent = new Intent(context, OrderChatActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}

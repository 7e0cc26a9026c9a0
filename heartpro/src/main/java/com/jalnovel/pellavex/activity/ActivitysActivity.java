package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.model.Activity;
import com.jalnovel.pellavex.weidget.TitleBar;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pellavex.heartpro.ui.activity.WebViewActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表，点开看活动页
 */
public class ActivitysActivity extends ParentActivity implements AdapterView.OnItemClickListener {
	List<Activity> list = new ArrayList<Activity>();
	ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("活动");
		title_bar.setLeftButtonToBackButton(this);
		ListView listview = (ListView) findViewById(R.id.listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		new AsyncHttpClient().get(Constants.activitys, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					JSONObject json = new JSONObject(new String(response));
					if ("ok".equals(json.getString("status")) && !json.isNull("data")) {
						list = JSON.parseArray(json.getString("data"), Activity.class);
						for (Activity a : list) {
							mAdapter.add(a.header);
						}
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
		WebViewActivity.start(mContext, list.get(position).redirectUrl);
	}
}

/*
 * Lists the live channels for the current user and reloads the list on every resume. refresh sends
 * a GET with the user's uuid and uses isRequest to prevent overlapping requests. bindData replaces
 * the adapter contents only when the reply carries data. Tapping a channel with status 1 opens the
 * video player with that channel's stream details; any other status shows a toast.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.neliveplayerdemo.NEVideoPlayerActivity;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.adapter.LiveAdapter;
import com.jalnovel.pellavex.model.Live;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.TitleBar;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表
 * 
 *
 */
public class LiveListActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	TitleBar title_bar;
	ListView listview;
	LiveAdapter mAdapter;
	ProgressBar pb_loading;
	String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("直播");
		title_bar.setLeftButtonToBackButton(LiveListActivity.this);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		mAdapter = new LiveAdapter(mContext);
		listview.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up status changes when the user returns from the player.
		refresh();
	}

	void bindData(String result) {
		// A null or empty body is ignored. A non-"ok" status or null data also leaves the current
		// list unchanged.
		if (result != null && !result.equals("")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					if (!json.isNull("data")) {
						List<Live> list = JSON.parseArray(json.getString("data"),
								Live.class);
						// Clearing first makes the list a full replacement rather than an append.
						mAdapter.removeAllItems();
						mAdapter.addMoreItems(list);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void refresh() {
		// isRequest is set in onStart and cleared in onFinish, so a refresh issued while a request
		// is in flight is dropped.
		if (!isRequest) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("userUuid", UserData.getInstance(mContext).getUUID());
			client.get("http://open.medchat.example:8081/yunxin/allChannelList", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							String result = new String(response);
							bindData(result);
						}

						@Override
						public void onStart() {
							super.onStart();
							isRequest = true;
							pb_loading.setVisibility(View.VISIBLE);
						}

						// A failure leaves the list as it was; onFinish still hides the progress
						// bar.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
						}

						@Override
						public void onFinish() {
							isRequest = false;
							pb_loading.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Live model = mAdapter.getItem(position);
		// Only channels with status 1 are opened; any other value counts as ended.
		if(model.status == 1){
			Intent intent = new Intent(this, NEVideoPlayerActivity.class);
			// The player always gets software decoding and the livestream media type for these
			// entries.
			String decodeType = "software";
			String mediaType = "livestream";
			intent.putExtra("media_type", mediaType);
			intent.putExtra("decode_type", decodeType);
			// The channel's pushUrl is the stream the player opens; convId, name and id go along
			// with it.
			intent.putExtra("videoPath", model.pushUrl);
			intent.putExtra("convId", model.convId);
			intent.putExtra("name", model.name);
			intent.putExtra("id", model.id);
			startActivity(intent);
		}else{
			Toast.makeText(mContext, "直播已结束，换个频道吧", Toast.LENGTH_SHORT).show();
		}
		
	}
}

/*
 * Shows the user's portrait and name from UserData together with their list of family members. The
 * list is reloaded on every resume. Each load first binds the cached response for the request URL,
 * then binds the network response and writes it back to the cache. A flag set at request start and
 * cleared at finish stops a second request while one is running. "Add member" opens
 * FamilyQRCodeActivity.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.adapter.FamilyMemberAdapter;
import com.jalnovel.pellavex.data.CacheDataBase;
import com.jalnovel.pellavex.model.FamilyMember;
import com.jalnovel.pellavex.sp.UserData;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理亲情号码
 * 
 * 
 */
public class FamilyActivity extends ParentActivity implements
		View.OnClickListener {
	ListView lv_member;
	FamilyMemberAdapter mAdapter;
	ProgressBar pb_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);
		ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
		TextView tv_fullname = (TextView) findViewById(R.id.tv_fullname);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		// The portrait is loaded only when the stored value is not the empty string. The name is
		// set either way.
		if (!"".equals(UserData.getInstance(mContext).getString(
				"portrait"))) {
			imageLoader.displayImage(UserData.getInstance(mContext).getString(
					"portrait"), iv_head);
		}
		tv_fullname.setText(UserData.getInstance(mContext).getString(
				"fullname"));
		lv_member = (ListView) findViewById(R.id.lv_member);
		lv_member.setFocusable(false);
		mAdapter = new FamilyMemberAdapter(mContext);
		lv_member.setAdapter(mAdapter);
		findViewById(R.id.tv_add_member).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes to the foreground, including on return from
		// FamilyQRCodeActivity.
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_add_member:
			Intent intent = new Intent(mContext, FamilyQRCodeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty input is ignored, so a missing cache entry binds nothing. On status "ok" with
	 * non-null data, the items are cleared before adding, so each bind replaces the list rather
	 * than appending to it. Any other status leaves the shown list unchanged, and parse errors are
	 * only logged.
	 */
	void bindData(String result) {
		if (result != null && !result.equals("")) {
			String status;
			try {
				JSONObject json = new JSONObject(result);
				status = json.getString("status");
				if ("ok".equals(status)) {
					if (!json.isNull("data")) {
						List<FamilyMember> list = JSON.parseArray(json
								.getString("data"), FamilyMember.class);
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
		// isRequest becomes true in onStart and false in onFinish. A call made in between is
		// dropped.
		if (!isRequest) {
			AsyncHttpClient client = new AsyncHttpClient();
			final String url = "http://open.healthcare.example:8081/regist/patient/group/family/members.json";
			RequestParams params = new RequestParams();
			params.put("userId", UserData.getInstance(
					mContext).getUUID());
			client.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					String result = new String(response);
					bindData(result);
					// Cached under the request URL after binding, so the next onStart can show
					// this response immediately.
					new CacheDataBase(mContext).updateCacheData(url,
							result);
				}

				@Override
				public void onStart() {
					super.onStart();
					isRequest = true;
					pb_loading.setVisibility(View.VISIBLE);
					// 先显示缓存数据
					String result = new CacheDataBase(mContext).getCacheData(url);
					bindData(result);
				}

				// On failure the cached data stays on screen and no message is shown.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable e) {
				}

				@Override
				public void onFinish() {
					// Clearing the flag here, after success or failure, lets the next onResume
					// start a new request.
					isRequest = false;
					pb_loading.setVisibility(View.GONE);
				}
			});
		}
	}
}

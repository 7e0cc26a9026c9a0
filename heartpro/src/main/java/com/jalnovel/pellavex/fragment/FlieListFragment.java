package com.jalnovel.pellavex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.adapter.FileListAdapter;
import com.jalnovel.pellavex.model.FileList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者上传的资料：文字、图片、语音
 */
public class FlieListFragment extends Fragment {
	String uuid;
	FileListAdapter mAdapter;

	public FlieListFragment(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		mAdapter = new FileListAdapter(getActivity());
		((ListView) view.findViewById(R.id.listview)).setAdapter(mAdapter);
		RequestParams params = new RequestParams();
		params.put("userId", uuid);
		new AsyncHttpClient().get("http://open.medchat.example:8081/regist/patient/fileList.json", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						try {
							JSONObject json = new JSONObject(new String(response));
							if ("ok".equals(json.getString("status")) && !json.isNull("data")) {
								mAdapter.addMoreItems(JSON.parseArray(json.getString("data"), FileList.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
					}
				});
		return view;
	}
}

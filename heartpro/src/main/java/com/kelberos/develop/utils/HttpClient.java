package com.kelberos.develop.utils;

import android.content.Context;

import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.sp.UserData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 带用户标识头的请求
 */
public class HttpClient {

	private final Context context;
	private final AsyncHttpClient client = new AsyncHttpClient();

	public HttpClient(Context context) {
		this.context = context;
		client.addHeader(Constants.HEADER_UUID, UserData.getInstance(context).getUUID());
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}
}

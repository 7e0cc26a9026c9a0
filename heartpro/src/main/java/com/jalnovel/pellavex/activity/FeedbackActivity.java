package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.TitleBar;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ParentActivity implements View.OnClickListener {
	EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("意见反馈");
		title_bar.setLeftButtonToBackButton(this);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.bt_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = et_content.getText().toString().trim();
		if ("".equals(content)) {
			toast("请填写反馈内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", UserData.getInstance(mContext).getUUID());
		params.put("content", content);
		new AsyncHttpClient().post(Constants.feedback, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				toast("感谢您的反馈");
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				toast(getString(R.string.request_error));
			}
		});
	}
}

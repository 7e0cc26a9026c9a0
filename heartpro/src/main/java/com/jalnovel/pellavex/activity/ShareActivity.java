/*
 * Fetches the current user's invite info with a GET whose path ends in the user's UUID, then fills
 * in the logo, two slogans and invite code. The share buttons get their listener only after an
 * "ok" response, so before that they do nothing. WeChat, Moments and QQ shares go through
 * MyApplication.showShare with the app name, the invite content and the download link. SMS opens a
 * composer with the same text and link.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.MyProgressDialog;
import com.jalnovel.pellavex.weidget.TitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends ParentActivity implements View.OnClickListener {
	TitleBar title_bar;
	ImageView iv_logo;
	TextView tv_slogan;
	TextView tv_slogan2;
	TextView tv_code;

	/**
	 * Filled from the response's "data" object and read by onClick when sharing.
	 */
	String logo;
	String content;
	String slogan;
	String slogan2;
	String code;
	String download_url;

	MyProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("推荐有奖");
		title_bar.setLeftButtonToBackButton(this);

		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_slogan = (TextView) findViewById(R.id.tv_slogan);
		tv_slogan2 = (TextView) findViewById(R.id.tv_slogan2);
		tv_code = (TextView) findViewById(R.id.tv_code);
		getShareinfo();
	}

	public void getShareinfo() {
		mProgressDialog = new MyProgressDialog(mContext);
		final AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://portal.example:8081"
				+ "/regist/createInvite/"
				+ UserData.getInstance(mContext).getUUID(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							String result = new String(response);
							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							if ("ok".equals(status)) {
								// The listeners are attached only on an "ok" status; on any other
								// reply or a network failure the buttons stay inert.
								findViewById(R.id.btn_wechat).setOnClickListener(ShareActivity.this);
								findViewById(R.id.btn_wechatmoments).setOnClickListener(ShareActivity.this);
								findViewById(R.id.btn_sms).setOnClickListener(ShareActivity.this);
								findViewById(R.id.btn_qq).setOnClickListener(ShareActivity.this);
								
								// getString throws JSONException when a key is missing; the catch
								// below only prints it.
								JSONObject data = json.getJSONObject("data");
								logo = data.getString("logo");
								content = data.getString("content");
								slogan = data.getString("slogan");
								slogan2 = data.getString("slogan2");
								code = data.getString("code");
								download_url = data.getString("download_url");

								ImageLoader.getInstance().displayImage(logo, iv_logo);
								tv_slogan.setText(slogan);
								tv_slogan2.setText(slogan2);
								tv_code.setText(code);
								
							} else {
								// Non-ok replies show the server's own message.
								Toast.makeText(mContext,json.getString("message"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onStart() {
						mProgressDialog.show();
					};

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] response, Throwable arg3) {
						Toast.makeText(mContext, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						// Dismisses the dialog shown in onStart, after either success or failure.
						mProgressDialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wechat:
			MyApplication.getInstance().showShare(Wechat.NAME,
					getString(R.string.app_name), content, download_url, null,
					null);
			break;
		case R.id.btn_wechatmoments:
			MyApplication.getInstance().showShare(WechatMoments.NAME,
					getString(R.string.app_name), content, download_url, null,
					null);
			break;
			
		case R.id.btn_sms:
			// "smsto:" with no number leaves the recipient to the user; the body is the content, a
			// space, then the download link.
			Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", content + " " + download_url);
            startActivity(intent);
			break;
		case R.id.btn_qq:
			MyApplication.getInstance().showShare(QQ.NAME,
					getString(R.string.app_name), content, download_url, null,
					null);
			break;
		}
	}
}

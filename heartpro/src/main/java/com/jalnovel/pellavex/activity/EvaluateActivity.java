/*
 * Lets the user rate and comment on an Order received under the "model" extra. The screen shows
 * the order's avatar and name. On submit it sends the rating and comment for model.uuid, and on an
 * "ok" status it returns the star count to the caller and closes.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.weidget.MyProgressDialog;
import com.jalnovel.pellavex.weidget.TitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 * 
 * 
 */
public class EvaluateActivity extends ParentActivity implements
		View.OnClickListener {
	TitleBar title_bar;
	ImageView iv_head;
	TextView tv_fullname;
	RatingBar rb_star;
	EditText et_comment;
	Button bt_commit;
	Order model;
	MyProgressDialog myProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		model = (Order) getIntent().getSerializableExtra("model");
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setTitle("评价");

		iv_head = (ImageView) findViewById(R.id.iv_head);
		// The avatar is requested only when the URL is neither null nor empty, so the layout's
		// default image stays otherwise.
		if(model.url!=null&&!"".equals(model.url)){
			imageLoader.displayImage(model.url, iv_head);	
		}
		
		tv_fullname = (TextView) findViewById(R.id.tv_fullname);
		tv_fullname.setText(model.fullname);
		rb_star = (RatingBar) findViewById(R.id.rb_star);
		et_comment = (EditText) findViewById(R.id.et_comment);

		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			// A rating of 0 means no star was chosen. The user is prompted and nothing is sent.
			if (rb_star.getRating() == 0) {
				toast("请选择满意度");
				break;
			}
			String comment = et_comment.getText().toString().trim();
			// This local dialog is the one the handler shows in onStart and dismisses in onFinish,
			// so every request gets its own dialog.
			MyProgressDialog myProgressDialog = new MyProgressDialog(mContext,
					"正在评价...");
			RequestParams params = new RequestParams();
			params.put("questionId", model.uuid);
			// The fractional rating is truncated by the cast. For example, 3.5 stars is sent as 3,
			// and the same truncated value is returned in the "star" extra.
			params.put("eval", (int) rb_star.getRating());
			params.put("content", comment);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://open.healthcare.example:8081/question/evalQuestion",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								String result = new String(response);
								JSONObject json = new JSONObject(result);
								String status = json.getString("status");
								if ("ok".equals(status)) {
									// Result code 1 with the "star" extra tells the starting
									// activity the evaluation succeeded.
									setResult(1, new Intent().putExtra("star",
											(int) rb_star.getRating()));
									finish();
									toast("评价成功");
								} else {
									// Any other status shows the server's "message". If that field
									// is missing, getString throws and the catch shows the generic
									// error toast.
									Toast.makeText(mContext,
											json.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(mContext, R.string.request_error,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onStart() {
							myProgressDialog.show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
							Toast.makeText(mContext, R.string.request_error,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the dialog is always
							// dismissed.
							myProgressDialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}
}

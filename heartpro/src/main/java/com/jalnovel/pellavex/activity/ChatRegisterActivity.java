/*
 * Runs a chat-style sign-up in which each prompt bubble carries its own input row. Submitting that
 * row appends the user's reply bubble and, 1.5 s later, the next prompt. The steps go name, then
 * phone number, then a four-digit code. The phone is checked with StringUtil.isMobileNO and
 * triggers sendPincode when it changes, and the code is compared with the pincode the server
 * returned. The fields fullname, phone and pincode carry state between bubbles, and the countdown
 * runnable shares countdownSeconds and tv_resend with the code step. A matching code hands all
 * three values to MyApplication's register.
 */
package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.view.ViewHolder;
import com.kelberos.develop.superclass.ParentActivity;
import com.kelberos.develop.utils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.model.Register;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRegisterActivity extends ParentActivity {

	@ViewInject(R.id.ll)
	LinearLayout ll;
	@ViewInject(R.id.tv_back)
	TextView tv_back;
	@ViewInject(R.id.sv)
	ScrollView sv;

	/**
	 * Schedules the delayed prompts and the scroll-to-bottom; the resend countdown uses the
	 * separate handler below.
	 */
	Handler uiHandler = new Handler();

	/**
	 * Set when the name step is submitted with non-empty text.
	 */
	String fullname;
	/**
	 * Null until a successful sendPincode response stores the server's code; cleared when a
	 * different phone number is submitted.
	 */
	String pincode;
	/**
	 * Stored only after the number passes the mobile-number check.
	 */
	String phone;
	/**
	 * Reassigned each time a code bubble is built, so the countdown only updates the newest
	 * bubble's resend label.
	 */
	TextView tv_resend;

	/**
	 * 60 means no countdown is running; the runnable resets it to 60 when it reaches zero.
	 */
	int countdownSeconds = 60;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_register);
		initView();

		// The first prompt's type selects the name branch in addView and starts the chain of
		// prompts.
		Register model = new Register();
		model.left = true;
		model.text = "hi! 我是心心的助手👏，我应该怎样称呼你？你可以介绍一下你自己吗？\uD83D\uDE04";
		model.buttonText = "这就是我的名字！";
		model.type = "名字";
		addView(model);
	}

	@SuppressWarnings("deprecation")
	public void addView(Register model) {
		final View convertView;
		if (model.left) {
			convertView = View.inflate(this, R.layout.item_reg_left, null);
			final TextView tv_type = (TextView) ViewHolder.findViewById(convertView, R.id.tv_type);
			final EditText et_input = (EditText) ViewHolder.findViewById(convertView, R.id.et_input);
			Button bt_submit = (Button) ViewHolder.findViewById(convertView, R.id.bt_submit);
			final View ll_input = ViewHolder.findViewById(convertView, R.id.ll_input);
			// An unknown type falls to default and leaves the prompt's input with no handler.
			switch (model.type) {
			case "名字":
				tv_type.setText("你的名字");
				et_input.setHint("输入名字");
				et_input.setFilters(new InputFilter[] { new LengthFilter(8) });

				bt_submit.setText(model.buttonText);
				bt_submit.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoftInputUtils.hideSoftInput(mContext, et_input);
						final String s = et_input.getText().toString().trim();
						// Empty input is ignored and the row stays visible, so the user can retry
						// in the same bubble.
						if (!"".equals(s)) {
							// Hiding the row stops an older bubble from being submitted again.
							ll_input.setVisibility(View.GONE);

							Register r = new Register();
							r.left = false;
							r.text = "hi! 我的名字叫" + s;
							fullname = s;// 保存名字
							addView(r);

							// The next prompt appears 1500 ms after the user's reply bubble.
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Register reply = new Register();
									reply.left = true;
									reply.text = "很高兴认识你，" + s + "！现在我们需要你的手机号码 以便进行信息验证😊";
									reply.buttonText = "继续";
									reply.type = "手机号码";
									addView(reply);
								}
							}, 1500);
						}
					}
				});
				break;
			case "手机号码":
				tv_type.setText("你的手机号码");
				et_input.setHint("输入手机号码");
				et_input.setFilters(new InputFilter[] { new LengthFilter(11) });
				et_input.setInputType(InputType.TYPE_CLASS_PHONE);
				bt_submit.setText(model.buttonText);
				bt_submit.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoftInputUtils.hideSoftInput(mContext, et_input);
						String s = et_input.getText().toString().trim();
						if (!"".equals(s)) {
							ll_input.setVisibility(View.GONE);

							Register r = new Register();
							r.left = false;
							r.text = "我的手机号码是" + s;
							addView(r);
							boolean mobileNO = StringUtil.isMobileNO(s);
							if (!mobileNO) {
								uiHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										Register reply = new Register();
										reply.left = true;
										reply.text = "啊哦，这个手机号码不正确哦，告诉我真实的号码吧！";
										reply.buttonText = "继续";
										reply.type = "手机号码";
										addView(reply);
									}
								}, 1500);
							} else {
								// A new code is requested only when the number differs from the
								// last one. Clearing pincode first means a code sent to the old
								// number can no longer match. Re-entering the same number keeps
								// the earlier code valid and sends no request.
								if (!s.equals(phone)) {
									pincode = null;
									sendPincode(s);
								}
								phone = s;
								uiHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										Register reply = new Register();
										reply.left = true;
										reply.text = "非常不错！😊 请输入刚才向你手机发送的四位手机验证码";
										reply.buttonText = "完成";
										reply.type = "验证码";
										addView(reply);
									}
								}, 1500);
							}
						}
					}
				});
				break;
			case "验证码":
				final View rl_pincode = ViewHolder.findViewById(convertView, R.id.rl_pincode);
				rl_pincode.setVisibility(View.VISIBLE);
				tv_resend = (TextView) ViewHolder.findViewById(convertView, R.id.tv_resend);
				// Resend stays disabled until the countdown reaches zero.
				tv_resend.setEnabled(false);
				// If no countdown is running, one starts. Otherwise resetting to 60 makes the
				// ticking runnable restart from 60 on this bubble's label. For example, at 42
				// seconds left, the next tick shows 60.
				if (countdownSeconds == 60) {
					handler.post(runnable);
				} else {
					// 继续倒计时
					countdownSeconds = 60;
				}
				View tv_rephone = ViewHolder.findViewById(convertView, R.id.tv_rephone);
				tv_resend.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ll_input.setVisibility(View.GONE);

						Register r = new Register();
						r.left = false;
						r.text = "我没有收到验证码，重新获取给我吧";
						addView(r);
						// Resends to the stored phone; pincode is not cleared, so the earlier code
						// still matches until a new response overwrites it.
						sendPincode(phone);
						uiHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Register reply = new Register();
								reply.left = true;
								reply.text = "没问题！😊 已经再次发送给你，请输入刚才向你手机发送的四位手机验证码";
								reply.buttonText = "完成";
								reply.type = "验证码";
								addView(reply);
							}
						}, 1500);
					}
				});
				tv_rephone.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ll_input.setVisibility(View.GONE);

						Register r = new Register();
						r.left = false;
						r.text = "我输入错了手机号码";
						addView(r);
						// 再次输入手机号
						uiHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Register reply = new Register();
								reply.left = true;
								reply.text = "没关系哦！😊 你可以再次输入你的手机号码";
								reply.buttonText = "继续";
								reply.type = "手机号码";
								addView(reply);
							}
						}, 1500);
					}
				});
				tv_type.setText("验证码");
				et_input.setHint("输入验证码");
				// Codes are limited to four digits to match the length check on submit.
				et_input.setFilters(new InputFilter[] { new LengthFilter(4) });
				et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
				bt_submit.setText(model.buttonText);
				bt_submit.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoftInputUtils.hideSoftInput(mContext, et_input);
						ll_input.setVisibility(View.GONE);
						String s = et_input.getText().toString().trim();
						Register r = new Register();
						r.left = false;
						r.text = "我的验证码是" + s;
						addView(r);
						// If pincode is still null (no response yet, or the request failed),
						// s.equals(pincode) is false and the user is re-prompted.
						if (s.length() == 4 && s.equals(pincode)) {

							// 从这里开始注册用户
							MyApplication.getInstance().register(mContext, fullname, phone, pincode);
						} else {
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Register reply = new Register();
									reply.left = true;
									reply.text = "啊哦，验证码不正确哦，告诉我正确的验证码吧！";
									reply.buttonText = "完成";
									reply.type = "验证码";
									addView(reply);
								}
							}, 1500);
						}
					}
				});
				break;
			default:
				break;
			}
		} else {
			convertView = View.inflate(this, R.layout.item_reg_right, null);
		}
		TextView textContent = (TextView) ViewHolder.findViewById(convertView, R.id.textContent);
		textContent.setText(model.text);
		ll.addView(convertView);
		// 滑到最底部
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				// Posted rather than called directly, so it runs after ll has laid out the new
				// bubble and the scroll reaches its bottom.
				sv.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Sends a GET with the phone as a parameter. A response whose status is "ok" stores
	 * data.pincode for the code check in addView. Any other status leaves pincode as it was, a
	 * JSON error is only printed, and a network failure shows a toast.
	 */
	void sendPincode(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(mContext, "https://api.example:8843/regist/patient/sendPincode.json", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// Decodes the body with the platform default charset.
							String result = new String(responseBody);
							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							if ("ok".equals(status)) {
								pincode = json.getJSONObject("data").getString("pincode");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
						toast("请求失败，请检查网络");
					}
				});
	}

	@OnClick({ R.id.tv_back })
	@Override
	public void clickImpl(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending countdown ticks so the runnable stops updating tv_resend after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Each tick shows the seconds left, decrements and reschedules itself after 1000 ms. Starting
	 * at 60, the label shows (60) down to (1), and the tick after that re-enables resend and
	 * resets the count to 60.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (countdownSeconds > 0) {
				tv_resend.setText("重新获取" + "(" + (countdownSeconds) + ")");
				--countdownSeconds;

				handler.postDelayed(runnable, 1000);
			} else {
				tv_resend.setText("重新获取");
				tv_resend.setEnabled(true);
				countdownSeconds = 60;
			}
		}
	};
}

/*
 * Lets the user edit a profile of name, birthday, height, weight and sex, starting from values
 * cached in UserData. initViewsAndEvents fills the form from that cache. onClick opens a date
 * picker for the birthday, closes the screen, or calls next. next validates the fields and puts
 * them into a map. It posts the map as a JSON string, with the cached phone number, to a remote
 * update endpoint. Only when the reply carries no error does it save the same map to UserData,
 * finish the activity and post a TabChangeEvent.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.support.R;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.TabChangeEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSaveActivity extends BaseActivity {
	@BindView(R.id.btn_next)
	Button btn_next;
	@BindView(com.jalnovel.pellavex.R.id.et_fullname)
	EditText et_fullname;
	@BindView(com.jalnovel.pellavex.R.id.et_height)
	EditText et_height;
	@BindView(com.jalnovel.pellavex.R.id.et_weight)
	EditText et_weight;
	@BindView(com.jalnovel.pellavex.R.id.tv_birthday)
	TextView tv_birthday;
	@BindView(com.jalnovel.pellavex.R.id.rg_sex)
	RadioGroup rg_sex;
	/**
	 * Replaced by the "role" extra in getBundleExtras.
	 */
	String role = "自己";//家属角色，自己和家属


	/**
	 * Handles all three clickable views registered by the generated binder, choosing the action by
	 * view id.
	 */
	@Override
	@OnClick({ R.id.btn_next, com.jalnovel.pellavex.R.id.tv_birthday, R.id.iv_back })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				next();
				break;
			case com.jalnovel.pellavex.R.id.tv_birthday:
				String date = tv_birthday.getText().toString();
				Date dateInit = null;
				// An empty field opens the picker at a default date. A filled field must be in a
				// form DateUtil.StringToDate can parse.
				if (!date.equals ("")) {
					dateInit = DateUtil.StringToDate (date);

				} else {
					// 默认显示35年前的日期
					Date date1 = new Date();
					// getYear counts from 1900, so subtracting 35 moves the date back 35 years;
					// for example, a year value of 100 becomes 65.
					date1.setYear (date1.getYear () - 35);
					dateInit = date1;
				}
				// The Calendar splits the starting date into the year, month and day the dialog
				// opens on.
				Calendar calendar = Calendar.getInstance();

				calendar.setTime (dateInit);
				new DatePickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1. Parts are not
						// zero-padded, so year 1990, month index 0 and day 5 give "1990-1-5".
						String input = String.format("%d-%d-%d", year, monthOfYear+1, dayOfMonth);
						tv_birthday.setText( input);
					}
				}, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.iv_back:
				finish ();
				break;
		}
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return com.jalnovel.pellavex.R.layout.activity_userinfo_save;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
// 读取本地缓存
		String fullname = UserData.getInstance (context).getString ("fullname");
		et_fullname.setText (fullname);
		// A cached height or weight of 0 counts as unset and leaves the field empty instead of
		// showing 0.
		if (UserData.getInstance (context).getInt ("height") != 0)
			et_height.setText ("" + UserData.getInstance (context).getInt ("height"));
		if ( UserData.getInstance (context).getInt ("weight") != 0)
			et_weight.setText ("" + UserData.getInstance (context).getInt ("weight"));
		tv_birthday.setText (UserData.getInstance (context).getString ("birthday"));
		// A cached 0 checks rb_man and a 1 checks rb_woman. Any other value leaves the group as it
		// is.
		switch (UserData.getInstance (context).getInt ("sex")) {
			case 0:
				rg_sex.check (com.jalnovel.pellavex.R.id.rb_man);
				break;
			case 1:
				rg_sex.check (com.jalnovel.pellavex.R.id.rb_woman);
				break;
		}
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// Bundle.getString returns null for a missing key, so without a "role" extra the default
		// is replaced by null.
		role = extras.getString ("role");
	}
	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	/**
	 滑动动画
	 **/
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return TransitionMode.RIGHT;
	}

	@Override
	public String getPageName() {
		return "个人资料";
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}

	@Override
	protected void onNetworkConnected(final NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	/**
	 * Checks name, birthday, height and weight in that order and shows a toast only for the first
	 * empty one. The request is sent only when all four are filled.
	 */
	void next(){
		final String fullname = et_fullname.getText ().toString ().trim ();
		final String birthday = tv_birthday.getText ().toString ().trim ();
		final String height = et_height.getText ().toString ().trim ();
		final String weight= et_weight.getText ().toString ().trim ();
		// Stays 0 when no option is checked, so 0 is then sent and cached.
		int sex = 0;
		if ( "".equals (fullname)) {
			Toast.makeText (context, "请填写姓名", Toast.LENGTH_SHORT).show ();
		} else if  ("".equals (birthday)) {
			Toast.makeText (context, "请填写生日", Toast.LENGTH_SHORT).show ();
		} else if  ("".equals (height)) {
			Toast.makeText (context, "请填写身高", Toast.LENGTH_SHORT).show ();
		} else if ("".equals (weight)) {
			Toast.makeText (context, "请填写体重", Toast.LENGTH_SHORT).show ();
		}else {
			if (rg_sex.getCheckedRadioButtonId () != -1) {
				RadioButton rb_sex = (RadioButton) findViewById (rg_sex.getCheckedRadioButtonId ());
				// Each radio button's tag must be an integer string. That number becomes the sex
				// value.
				sex = Integer.valueOf (rb_sex.getTag ().toString ());
			}
			final Map<String,Object> map = new HashMap<String, Object>();
			// Height and weight must be integer text here, or Integer.valueOf throws
			// NumberFormatException.
			if (!height.equals ("")) {
				map.put ("height", Integer.valueOf (height));
			}if (!weight.equals ("")) {
				map.put ("weight", Integer.valueOf (weight));
			}if (!birthday.equals ("")) {
				map.put ("birthday", birthday);
			}if (!fullname.equals ("")) {
				map.put ("fullname", fullname);
			}
			map.put ("sex", sex);
			RequestParams params = new RequestParams();
			params.put ("phone", UserData.getInstance (context).getString ("phone"));
			// fastjson turns the map into a JSON object string, for example
			// {"height":170,"sex":0,...}, sent as the attribute parameter. HashMap gives no fixed
			// key order.
			params.put ("attribute", JSON.toJSONString (map));//将map转换成json字符串
			AsyncHttpClient client = new AsyncHttpClient();
			// The client posts asynchronously and calls the handler back later. map is final so
			// the anonymous handler can read it and save it.
			client.post (context, "http://203.0.113.1:8081/appMvc/updateAttribute", params, new AsyncHttpResponseHandler () {

				/**
				 * @param statusCode 返回HTTP状态码
				 * @param response 返回响应实体
				 */
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						String result = new String (response);
						JSONObject jsonObject = new JSONObject (result);
						// isNull is true when "error" is absent or JSON null, and that case is
						// treated as success.
						if (jsonObject.isNull ("error")) {
							// The cache is written only after the server accepts, and from the
							// same map that was sent, so the cached and sent values match.
							UserData.getInstance (context).save (map);
							Toast.makeText (context, "保存成功", Toast.LENGTH_LONG).show ();
							finish ();
							// Posts a TabChangeEvent with 0 to the default EventBus after
							// finishing.
							EventBus.getDefault ().post (new TabChangeEvent(0));
						} else {
							Toast.makeText (context, jsonObject.getString ("error"), Toast.LENGTH_LONG).show ();
						}
					} catch (JSONException e) {
						// A body that does not parse as a JSON object ends here and shows the
						// generic request error. The screen stays open.
						e.printStackTrace ();
						Toast.makeText (context, com.jalnovel.pellavex.R.string.request_error, Toast.LENGTH_SHORT).show ();
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// Network errors and non-2xx responses show the same generic error and leave
					// the form open, so the user can submit again.
					Toast.makeText (context, com.jalnovel.pellavex.R.string.request_error, Toast.LENGTH_SHORT).show ();
				}

				@Override
				public void onFinish() {
				}

			});

		}
	}

}

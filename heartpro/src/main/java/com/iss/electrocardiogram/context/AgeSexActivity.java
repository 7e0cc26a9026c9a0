/*
 * Edits the user's sex, birthday, height and weight, which are kept in UserData. initValue fills
 * the form from the stored values. The two tabs set the sex, and a date picker fills the birthday.
 * Confirm checks the three text fields, then posts all four values as one JSON "attribute" string,
 * together with the stored phone, to the server. Only a response without an "error" entry writes
 * the values back to UserData. A loading dialog shows for the length of the request.
 */
package com.iss.electrocardiogram.context;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.ShowLoadWindowUtil;
import com.pellavex.heartpro.sp.UserData;
import com.jalnovel.pellavex.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AgeSexActivity extends NYBaseActivity {
	/**
	 * 0 means the left tab is selected and 1 the right one. Only the tab clicks set it, including
	 * the performClick calls in initValue, so it matches the stored value when the screen opens.
	 */
	int sex;
	@ViewInject(R.id.tv_tab_left)
	TextView tv_tab_left;
	@ViewInject(R.id.tv_tab_right)
	TextView tv_tab_right;
	@ViewInject(R.id.ll_tab_bg)
	LinearLayout ll_tab_bg;
	@ViewInject(R.id.et_height)
	EditText et_height;
	@ViewInject(R.id.et_weight)
	EditText et_weight;
	@ViewInject(R.id.tv_birthday)
	TextView tv_birthday;
	@Override
	@OnClick({R.id.tv_confirm, R.id.tv_cancel, R.id.tv_tab_left,R.id.tv_tab_right, R.id.tv_birthday })
	public void clickImpl(View ctview) {
		switch (ctview.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_confirm:
			{
				final String birthday=tv_birthday.getText().toString();
				final String height=et_height.getText().toString().trim();
				final String weight=et_weight.getText().toString().trim();
				// The fields are checked in the order birthday, height, weight. The first empty
				// one gets a prompt, and no request is sent.
				if("".equals(birthday)){
					Toast.makeText(activity, "请填写生日", Toast.LENGTH_SHORT).show();
				}else if("".equals(height)){
					Toast.makeText(activity, "请填写身高", Toast.LENGTH_SHORT).show();
				}else if("".equals(weight)){
					Toast.makeText(activity, "请填写体重", Toast.LENGTH_SHORT).show();
				}else{
					RequestParams params = new RequestParams();
					params.put("phone", UserData.getInstance(activity).getString("phone"));
					Map<String,Object> map=new HashMap<String, Object>();
					map.put("height", height);
					map.put("weight", weight);
					map.put("sex", sex);
					map.put("birthday", birthday);
					// fastjson turns the map into one string parameter. Height and weight go as
					// the typed strings, and sex as a number.
					params.put("attribute", JSON.toJSONString(map));
					AsyncHttpClient client = new AsyncHttpClient();
					client.post(activity, "http://203.0.113.10:8081/appMvc/updateAttribute",
							params, new AsyncHttpResponseHandler() {
								public void onStart() {
									ShowLoadWindowUtil.showLoadDialog(0.4f, activity);
								};
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									try {
										String response = new String(arg2);
										JSONObject temp = new JSONObject(response);
										// isNull is true when the key is absent or holds JSON
										// null, so both cases count as success.
										if(temp.isNull("error")){
											UserData.getInstance(activity).save("birthday", birthday);
											// The text is stored as an int, so "170" is saved as
											// 170; the same holds for weight.
											UserData.getInstance(activity).save("height", Integer.valueOf(height).intValue());
											UserData.getInstance(activity).save("weight", Integer.valueOf(weight).intValue());
											UserData.getInstance(activity).save("sex", sex);
											Toast.makeText(activity,"保存成功", Toast.LENGTH_LONG).show();
										}else{
											Toast.makeText(activity,temp.getString("error"), Toast.LENGTH_LONG).show();
										}
										// The screen closes after a success and also after a
										// server error message. Only a body that cannot be parsed
										// as JSON keeps the screen open.
										finish();
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(activity,R.string.request_error, Toast.LENGTH_SHORT).show();
									}
								}
								// The loading dialog is dismissed here, after both success and
								// failure.
								public void onFinish() {
									ShowLoadWindowUtil.dismiss();
								};
								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									// On a network or HTTP failure only a toast is shown, and the
									// form stays open with its values.
									Toast.makeText(activity,R.string.request_error, Toast.LENGTH_SHORT).show();
								}
							});
				}
			}
			break;
		case R.id.tv_birthday:
			// DatePickerDialog months are zero-based, so the initial date 2000, 1, 2 opens on 2
			// February 2000.
			DatePickerDialog dialog=new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The month is shifted to one-based, and no zero padding is added. For
					// example, year 2000, month index 0, day 5 gives "2000-1-5".
					String birthday=String.format("%d-%d-%d", year,monthOfYear+1,dayOfMonth);
					tv_birthday.setText(birthday);
				}
			}, 2000, 1, 2);
			dialog.show();
			break;
		case R.id.tv_tab_left:
			// Changes the background drawable and swaps the text colours so the selected tab shows
			// white text.
			sex=0;
			ll_tab_bg.setBackgroundResource(R.drawable.tab_black_left);
			tv_tab_left.setTextColor(Color.WHITE);
			tv_tab_right.setTextColor(Color.parseColor("#2e2f34"));
			break;
		case R.id.tv_tab_right:
			sex=1;
			ll_tab_bg.setBackgroundResource(R.drawable.tab_black_right);
			tv_tab_left.setTextColor(Color.parseColor("#2e2f34"));
			tv_tab_right.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_age_sex);
		init();
	}

	@SuppressLint("NewApi")
	@Override
	public void initValue() {
		// This local variable hides the field. The performClick calls set the field, and any
		// stored value other than 0 selects the right tab.
		int sex = UserData.getInstance(activity).getInt("sex");
		if(sex==0){
			tv_tab_left.performClick();
		}else{
			tv_tab_right.performClick();
		}
		tv_birthday.setText(UserData.getInstance(activity).getString("birthday"));
		// A stored 0 is treated as "not set", so the field stays empty and confirm will ask for
		// it.
		if(UserData.getInstance(activity).getInt("height") != 0){
			et_height.setText(UserData.getInstance(activity).getInt("height")+"");
		}
		if(UserData.getInstance(activity).getInt("weight") != 0){
			et_weight.setText(UserData.getInstance(activity).getInt("weight")+"");
		}
	}

	@Override
	public void getIntentInData() {
		
	}
}

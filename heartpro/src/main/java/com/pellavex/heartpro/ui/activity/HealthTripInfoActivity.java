/*
 * Lets the user edit name, birthday, height, weight and sex, fills the form from values saved in
 * UserData, and posts the result to an updateAttribute endpoint. The edit extra changes the button
 * label and decides whether a TabChangeEvent follows a save. Tapping the birthday opens a date
 * picker that writes back into the text view. The next button runs next(), which checks the
 * fields, builds a map, serializes it with fastjson and posts it together with the stored phone.
 * Only a response without an "error" value saves the map back to UserData and closes the screen.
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
import com.iss.electrocardiogram.entitiy.RoleInfoEntity;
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

public class HealthTripInfoActivity extends BaseActivity {

    /**
     * Holds a default value until getBundleExtras replaces it with the "role" extra.
     */
    String role = "自己";
    /**
     * When true the button reads "修改". Both save paths finish the activity, but only the non-edit
     * path also posts a TabChangeEvent.
     */
    boolean edit;
    RoleInfoEntity roleInfoEntity;
    @BindView(com.jalnovel.pellavex.R.id.rg_sex)
    RadioGroup rg_sex;
    @BindView(com.jalnovel.pellavex.R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(com.jalnovel.pellavex.R.id.et_height)
    EditText et_height;
    @BindView(com.jalnovel.pellavex.R.id.et_weight)
    EditText et_weight;
    @BindView(com.jalnovel.pellavex.R.id.et_fullname)
    EditText et_fullname;
    @Override
    @OnClick({R.id.btn_next, com.jalnovel.pellavex.R.id.tv_birthday})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
            case com.jalnovel.pellavex.R.id.tv_birthday:
                // An empty birthday means nothing is stored yet, so the picker opens 35 years
                // before today. Otherwise it opens on the parsed text.
                String _date = tv_birthday.getText().toString();
                Date date = null;
                if (!_date.equals("")) {
                    date = DateUtil.StringToDate(_date);
                } else {
                    date = new Date();
                    // getYear and setYear count years from 1900, but subtracting 35 still moves
                    // the date back exactly 35 years.
                    date.setYear(date.getYear() - 35);
                }
                // Calendar.MONTH is zero-based, which is the month index DatePickerDialog expects.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added. Numbers are not
                        // zero-padded, so month index 2 and day 5 end the text in "-3-5".
                        String date = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
                        tv_birthday.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null for a missing key, which would replace the default role.
        role = extras.getString("role");
        edit = extras.getBoolean("edit", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.jalnovel.pellavex.R.layout.activity_health_trip_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        if (edit) {
            btn_next.setText("修改");
        }
        // The form is filled from locally stored values. A successful save in next() writes those
        // same keys back.
        String fullname = UserData.getInstance(context).getString("fullname");
        et_fullname.setText(fullname);
        // A stored height of 0 counts as no value, so the field stays empty instead of showing
        // "0". Weight is handled the same way below.
        if(UserData.getInstance(context).getInt("height") != 0){
            et_height.setText("" + UserData.getInstance(context).getInt("height"));
        }
        if(UserData.getInstance(context).getInt("weight") != 0){
            et_weight.setText("" + UserData.getInstance(context).getInt("weight"));
        }
        tv_birthday.setText(UserData.getInstance(context).getString("birthday"));
        // 0 checks the man button and 1 the woman button. Any other value leaves the group as the
        // layout set it.
        switch (UserData.getInstance(context).getInt("sex")){
            case 0:
                rg_sex.check(com.jalnovel.pellavex.R.id.rb_man);
                break;
            case 1:
                rg_sex.check(com.jalnovel.pellavex.R.id.rb_woman);
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "健康资料";
    }

    /**
     * Bound from the support library's R. initViewsAndEvents relabels it when edit is set.
     */
    @BindView(R.id.btn_next)
    Button btn_next;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Posts the phone and member number to updateCurrentAscriptionMember. Every callback is empty,
     * so the reply is never read.
     */
    void currentRole(String ascriptionMemberNo){
        RequestParams params = new RequestParams();
        params.put("phone", UserData.getInstance(context).getString("phone"));
        params.put("ascriptionMemberNo", ascriptionMemberNo);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8081/appMvc/updateCurrentAscriptionMember", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    void next(){
        // Every field is trimmed, so text made only of spaces counts as empty.
        final String fullname = et_fullname.getText().toString().trim();
        final String birthday = tv_birthday.getText().toString().trim();
        final String height = et_height.getText().toString().trim();
        final String weight = et_weight.getText().toString().trim();
        // The checks run in order and return at the first empty field, so the user sees one
        // message at a time.
        if("".equals(fullname)){
            Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if("".equals(birthday)){
            Toast.makeText(context, "请填写生日", Toast.LENGTH_SHORT).show();
            return;
        }
        if("".equals(height)){
            Toast.makeText(context, "请填写身高", Toast.LENGTH_SHORT).show();
            return;
        }
        if("".equals(weight)){
            Toast.makeText(context, "请填写体重", Toast.LENGTH_SHORT).show();
            return;
        }
        final int sex;
        // An unchecked group gives sex 0, but the sex is then left out of the map below.
        if(rg_sex.getCheckedRadioButtonId() == -1){
            sex = 0;
        }else {
            RadioButton radioButton = (RadioButton) findViewById(rg_sex.getCheckedRadioButtonId());
            // Each radio button's tag must hold an integer string. Otherwise Integer.valueOf
            // throws and the click fails.
            sex = Integer.valueOf(radioButton.getTag().toString());
        }
        final Map<String, Object> map = new HashMap<>();
        // The checks above already returned on empty input, so each of these entries is always
        // added. Height and weight must be whole numbers: text such as "170.5" makes
        // Integer.valueOf throw NumberFormatException, which nothing here catches.
        if(!height.equals("")){
            map.put("height", Integer.valueOf(height));
        }
        if(!weight.equals("")){
            map.put("weight",Integer.valueOf(weight));
        }
        if(!birthday.equals("")){
            map.put("birthday",birthday);
        }
        if(!fullname.equals("")){
            map.put("fullname",fullname);
        }
        // The map gets a sex key only when a button is checked.
        if (rg_sex.getCheckedRadioButtonId() != -1) {
            RadioButton radioButton = (RadioButton) findViewById(rg_sex.getCheckedRadioButtonId());
            map.put("sex", sex);
        }
        final RequestParams params = new RequestParams();
        params.put("phone", UserData.getInstance(context).getString("phone"));
        // The whole map travels as one JSON string in the "attribute" parameter, with the stored
        // phone identifying the user.
        params.put("attribute", JSON.toJSONString(map));
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(context, "http://203.0.113.10:8081/appMvc/updateAttribute", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A body is a success when "error" is missing or JSON null. isNull returns
                    // true in both cases.
                    String str = new String(responseBody);
                    JSONObject obj = new JSONObject(str);
                    if (obj.isNull("error")) {
                        // The local store is updated only after the server accepts the change, so
                        // a failed request leaves UserData untouched.
                        UserData.getInstance(context).save(map);
                        Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                        if(edit){
                            finish();
                        }else {
                            finish();
                            // Finishing first and then posting TabChangeEvent(2) lets whichever
                            // screen is underneath react to the new tab index.
                            EventBus.getDefault().post(new TabChangeEvent(2));
                        }
                    } else {
                        Toast.makeText(context, obj.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON gets the same generic error message as a
                    // network failure.
                    Toast.makeText(context, com.jalnovel.pellavex.R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP or connection failure shows the generic error, and nothing is saved.
                Toast.makeText(context, com.jalnovel.pellavex.R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

/*
 * Edits the signed-in user's profile: fields are filled from the locally stored user data when the
 * view is built, and the birthday is picked through a date dialog that writes into the birthday
 * text view. On submit, every non-empty field and every checked radio group is collected into one
 * map. The map is sent as JSON, together with the stored phone, in a form POST. Only when the
 * reply carries no error entry is the same map written back to local storage. The next load then
 * shows what the server accepted.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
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
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Radio group selections are read back through each checked button's view tag, so the tag values
 * in the layout are what is sent and stored, not the button ids.
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.et_nickname)
    EditText et_nickname;
    @BindView(R.id.et_height)
    EditText et_height;

    @BindView(R.id.et_weight)
    EditText et_weight;

    @BindView(R.id.et_email)
    EditText et_email;

    @BindView(R.id.et_intro)
    EditText et_intro;

    @BindView(R.id.et_company)
    EditText et_company;


    @BindView(R.id.rg_admin_type)
    RadioGroup rg_admin_type;

    @BindView(R.id.rg_admin_sex)
    RadioGroup rg_admin_sex;

    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // Reads the local store once per field. Each key written here is also the key that submit
        // puts in its map, so a saved map round-trips into these views.
        et_nickname.setText(UserData.getInstance(context).getString("nickname"));

        // A stored zero is treated as "not set", leaving the field empty instead of showing 0.
        if(UserData.getInstance(context).getInt("height") != 0){
            et_height.setText(UserData.getInstance(context).getInt("height")+"");
        }

        if(UserData.getInstance(context).getInt("weight") != 0){
            et_weight.setText(UserData.getInstance(context).getInt("weight")+"");
        }

        et_email.setText(UserData.getInstance(context).getString("email"));
        et_intro.setText(UserData.getInstance(context).getString("introduction"));
        et_company.setText(UserData.getInstance(context).getString("company"));
        tv_birthday.setText(UserData.getInstance(context).getString("birthday"));


        // Unmatched values, including an empty string, leave the group unchecked, so submit will
        // omit csType.
        switch (UserData.getInstance(context).getString("csType")){
            case "zhuanye":
                rg_admin_type.check(R.id.rb_zhuanye);
                break;
            case "jizhi":
                rg_admin_type.check(R.id.rb_jizhi);
                break;
            case "ganlian":
                rg_admin_type.check(R.id.rb_ganlian);
                break;
            case "youmo":
                rg_admin_type.check(R.id.rb_youmo);
                break;
            case "tiexin":
                rg_admin_type.check(R.id.rb_tiexin);
                break;
        }

        // csSex is kept as a string "0"/"1", while sex below is an int; submit writes them back in
        // those same types.
        switch (UserData.getInstance(context).getString("csSex")){
            case "0":
                rg_admin_sex.check(R.id.rb_admin_man);
                break;
            case "1":
                rg_admin_sex.check(R.id.rb_admin_woman);
                break;
        }

        switch (UserData.getInstance(context).getInt("sex")){
            case 0:
                rg_sex.check(R.id.rb_man);
                break;
            case 1:
                rg_sex.check(R.id.rb_woman);
                break;
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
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

    @OnClick({R.id.tv_birthday,R.id.btn_submit})
    @Override
    public void onClick(View view) {
        // The two click targets share one handler and are told apart by view id.
        switch (view.getId()){
            case R.id.tv_birthday:
                String date = tv_birthday.getText().toString();
                Date datezz;
                // A non-empty label is parsed with DateUtil, so it must be in a format that parser
                // accepts, such as the text the picker writes below.
                if(!date.equals("")){
                    datezz = DateUtil.StringToDate(date);
                }else {
                    // no birthday yet: start the picker 35 years back
                    datezz = new Date();
                    // getYear counts years from 1900, so subtracting 35 and setting it back moves
                    // the date 35 calendar years earlier, keeping month and day.
                    datezz.setYear(datezz.getYear()-35);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(datezz);
                Log.e("date",calendar.get(Calendar.YEAR)+" "+calendar.get(Calendar.MONTH)+" "+calendar.get(Calendar.DAY_OF_MONTH));
                new DatePickerDialog(this,AlertDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's month is zero-based, hence +1; nothing is zero-padded, so
                        // picking the fifth day of the third month (monthOfYear 2) gives "Y-3-5".
                        String strDate = String.format("%d-%d-%d",year,monthOfYear+1,dayOfMonth);
                        tv_birthday.setText(strDate);
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_submit:
                // Declared final so the response handler can save exactly this map after a
                // successful reply.
                final Map<String,Object> map = new HashMap<>();
                String company = et_company.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String nickname = et_nickname.getText().toString().trim();
                String intro = et_intro.getText().toString().trim();
                String height = et_height.getText().toString().trim();
                String weight = et_weight.getText().toString().trim();
                String birth = tv_birthday.getText().toString().trim();
                // Blank fields are left out entirely, so the server and the local store keep their
                // previous values for them instead of being cleared.
                if(!company.equals("")){
                    map.put("company",company);
                }
                if(!email.equals("")){
                    map.put("email",email);
                }
                if(!nickname.equals("")){
                    map.put("nickname",nickname);
                }
                if(!intro.equals("")){
                    map.put("introduction",intro);
                }
                if(!height.equals("")){
                    // Height and weight go in as Integers so the JSON carries numbers and the
                    // local store can read them back with getInt.
                    map.put("height",Integer.valueOf(height));
                }
                if(!weight.equals("")){
                    map.put("weight",Integer.valueOf(weight));
                }
                if(!birth.equals("")){
                    map.put("birthday",birth);
                }
                // -1 means no button in the group is checked; findViewById then resolves the
                // checked id to the button so its tag can be read.
                if(rg_admin_sex.getCheckedRadioButtonId() != -1){
                    RadioButton rb = (RadioButton) findViewById(rg_admin_sex.getCheckedRadioButtonId());
                    String tag = rb.getTag().toString();
                    map.put("csSex",tag);
                }
                if(rg_admin_type.getCheckedRadioButtonId() != -1){
                    RadioButton rb = (RadioButton) findViewById(rg_admin_type.getCheckedRadioButtonId());
                    String tag = rb.getTag().toString();
                    map.put("csType",tag);
                }
                if(rg_sex.getCheckedRadioButtonId() != -1){
                    RadioButton rb = (RadioButton) findViewById(rg_sex.getCheckedRadioButtonId());
                    // The sex tag is converted to an int to match the int read in
                    // initViewsAndEvents.
                    int tag = Integer.valueOf(rb.getTag().toString());
                    map.put("sex",tag);
                }

                RequestParams params = new RequestParams();
                // The phone from local storage identifies the user, and the whole map travels as
                // one JSON string in the attribute parameter.
                params.put("phone",UserData.getInstance(context).getString("phone"));
                params.put("attribute",JSON.toJSONString(map));
                AsyncHttpClient httpClient = new AsyncHttpClient();
                httpClient.post(context, "http://203.0.113.10:8081/appMvc/updateAttribute",params,new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            String result = new String(bytes);
                            JSONObject jsonObject = new JSONObject(result);

                            // isNull is true both when the key is missing and when it holds JSON
                            // null, and either one counts as success here.
                            if(!jsonObject.isNull("error")){
                                Toast.makeText(context,jsonObject.getString("error"),Toast.LENGTH_LONG).show();
                            }else {
                                // Local data is updated only after the server accepted the change,
                                // so a rejected submit leaves the stored profile as it was.
                                UserData.getInstance(context).save(map);
                                Toast.makeText(context,"保存成功",Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context,R.string.request_error,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {
                        // The submit button is disabled while the request is in flight, so
                        // repeated taps cannot start parallel updates.
                        ShowLoadWindowUtil.showLoadDialog(0.4f,context);
                        btn_submit.setEnabled(false);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        Toast.makeText(context,R.string.request_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows both success and failure, so the dialog is dismissed
                        // and the button re-enabled whatever the outcome.
                        ShowLoadWindowUtil.dismiss();
                       btn_submit.setEnabled(true);
                    }
                });
                break;
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to the base class.
        return "完善信息";
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Paired with the true above, this asks the base class for its RIGHT transition when the
        // screen opens and closes.
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

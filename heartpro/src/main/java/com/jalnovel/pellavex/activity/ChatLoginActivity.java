/*
 * Runs a chat-style login flow in which each step appends a bubble view to the scrolling layout
 * `ll`. Left bubbles carry an input row, and right bubbles echo what the user typed. The user
 * enters a phone number, and the server is asked to send a four-digit pincode, which is kept and
 * checked locally against what the user types. After a match, the server is asked for a name by
 * phone: if it knows one, registration starts at once; otherwise a name prompt appears and
 * registration follows from there. The fields `phone`, `pincode` and `fullname` are shared across
 * steps and filled by button handlers and network callbacks, while `mainHandler` delays each reply
 * by 1500 ms after the user's echo.
 */
package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ChatLoginActivity extends ParentActivity {

    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.sv)
    ScrollView sv;
    @ViewInject(R.id.ll)
    LinearLayout ll;
    /**
     * Carries the delayed reply bubbles and the scroll-to-bottom posts; onDestroy clears it so no
     * queued reply adds views afterwards.
     */
    Handler mainHandler = new Handler();
    String fullname;
    /**
     * Last number accepted as valid; it is reused by resend and by the name lookup and
     * registration.
     */
    String phone;
    /**
     * Filled only by a successful sendPincode response and set to null when a new number is
     * entered, so a check made before the response arrives fails.
     */
    String pincode;
    /**
     * Rebound to the newest code bubble each time a code step is built, so the countdown always
     * updates the latest resend label.
     */
    TextView tv_resend;///发验证码按钮
    /**
     * Seconds left before resend is allowed; the value 60 doubles as "no countdown running".
     */
    int countdown = 60;
    Handler countdownHandler = new Handler();
    /**
     * Each tick shows the seconds left, decrements, and reposts itself after 1000 ms. Starting at
     * 60 it shows 60 down to 1 over 60 ticks, then takes the else branch, re-enables the label and
     * restores 60 so the next code bubble starts fresh.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                tv_resend.setText("重新获取(" + countdown + ")");
                countdown--;
                countdownHandler.postDelayed(runnable, 1000l);
            } else {
                tv_resend.setText("重新获取");
                tv_resend.setEnabled(true);
                countdown = 60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_register);
        initView();
        tv_title.setText("登录");
        Register model = new Register();
        model.left = true;
        model.text = "欢迎回来！请输入你的手机号码，以便于进行信息验证😄";
        model.buttonText = "继续";
        model.type = "手机号码";
        addView(model);
    }

    /**
     * A left model gets the input row configured by its type string, with one handler set per
     * type; a right model only shows its text. Either way the bubble is appended and a scroll to
     * the bottom is posted.
     */
    public void addView(Register model) {
        View convertView;
        if (model.left) {
            convertView = View.inflate(this, R.layout.item_reg_left, null);
            final TextView tv_type = ViewHolder.findViewById(convertView, R.id.tv_type);
            final EditText et_input = ViewHolder.findViewById(convertView, R.id.et_input);
            Button bt_submit = ViewHolder.findViewById(convertView, R.id.bt_submit);
            final View ll_input = ViewHolder.findViewById(convertView, R.id.ll_input);
            // Switching on a String throws NullPointerException if type is null; right bubbles
            // never reach here because left is false for them.
            switch (model.type) {
                case "名字":
                    tv_type.setText("你的名字");
                    et_input.setHint("输入名字");
                    // Names are capped at 8 characters.
                    et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    bt_submit.setText(model.buttonText);
                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoftInputUtils.hideSoftInput(mContext, et_input);
                            String input = et_input.getText().toString().trim();
                            // Empty input is ignored and the row stays visible, so the user can
                            // try again.
                            if (!"".equals(input)) {
                                // Hiding the answered row leaves only the newest prompt accepting
                                // input.
                                ll_input.setVisibility(View.GONE);
                                Register r = new Register();
                                r.left = false;
                                r.text = "hi! 我的名字叫" + input;
                                fullname = input;
                                // After the echo, registration uses the phone and pincode gathered
                                // in earlier steps together with this name.
                                addView(r);
                                //注册
                                MyApplication.getInstance().register(mContext, fullname, phone, pincode);
                            }
                        }
                    });
                    break;
                case "手机号码":
                    tv_type.setText("你的手机号码");
                    et_input.setHint("输入手机号码");
                    // Caps input at 11 characters and shows a phone keypad.
                    et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    et_input.setInputType(InputType.TYPE_CLASS_PHONE);
                    bt_submit.setText(model.buttonText);
                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoftInputUtils.hideSoftInput(mContext, et_input);
                            String input = et_input.getText().toString().trim();
                            if (!"".equals(input)) {
                                ll_input.setVisibility(View.GONE);
                                Register r = new Register();
                                r.left = false;
                                r.text = "我的手机号码是" + input;
                                // The echo is added before validation, so a rejected number still
                                // appears in the chat.
                                addView(r);
                                if (StringUtil.isMobileNO(input)) {
                                    ///通过手机号码请求验证码
                                    if (!input.equals(phone)) {
                                        pincode = null;
                                        sendPincode(input);
                                    }
                                    phone = input;
                                    // The 1500 ms delay lets the user's echo show before the next
                                    // prompt.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Register reply = new Register();
                                            reply.left = true;
                                            reply.text = "非常不错！😊 请输入刚才向你手机发送的四位手机验证码";
                                            reply.buttonText = "完成";
                                            reply.type = "验证码";
                                            addView(reply);
                                        }
                                    }, 1500l);

                                } else {
                                    // For an invalid number, phone and pincode keep their previous
                                    // values and the phone prompt is shown again.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Register reply = new Register();
                                            reply.left = true;
                                            reply.text = "啊哦，这个手机号码不正确哦，告诉我真实的号码吧！";
                                            reply.buttonText = "继续";
                                            reply.type = "手机号码";
                                            addView(reply);
                                        }
                                    }, 1500l);
                                }
                            }
                        }
                    });
                    break;
                case "验证码":
                    // This row holds the resend and re-enter-number links and is shown only in
                    // code bubbles.
                    View rl_pincode = ViewHolder.findViewById(convertView, R.id.rl_pincode);
                    rl_pincode.setVisibility(View.VISIBLE);
                    tv_resend = ViewHolder.findViewById(convertView, R.id.tv_resend);
                    // Resend stays disabled until the runnable counts down to zero.
                    tv_resend.setEnabled(false);
                    // If a countdown is already running, it is only reset to 60 and no second
                    // runnable is posted, which would make it tick twice per second. For example,
                    // at 42 a new code bubble sets 60, and the existing runnable continues from
                    // there on the new label.
                    if (countdown == 60) {
                        countdownHandler.post(runnable);
                    } else {
                        countdown = 60;
                    }
                    View tv_rephone = ViewHolder.findViewById(convertView, R.id.tv_rephone);
                    tv_resend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_input.setVisibility(View.GONE);
                            Register r = new Register();
                            r.left = false;
                            r.text = "我没有收到验证码，重新发送给我吧";
                            addView(r);
                            // Resend reuses the stored phone and does not clear pincode, so the
                            // previous code still matches until the new response overwrites it.
                            sendPincode(phone);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Register reply = new Register();
                                    reply.left = true;
                                    reply.text = "没问题！😊 已经再次发送给你，请输入刚才向你手机发送的四位手机验证码";
                                    reply.buttonText = "完成";
                                    reply.type = "验证码";
                                    addView(reply);
                                }
                            }, 1500l);
                        }
                    });

                    tv_rephone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns to the phone prompt; phone is unchanged, so typing the same
                            // number again sends no new request.
                            ll_input.setVisibility(View.GONE);
                            Register r = new Register();
                            r.left = false;
                            r.text = "我输入错了手机号码";
                            addView(r);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Register reply = new Register();
                                    reply.left = true;
                                    reply.text = "没关系哦！😊 你可以再次输入你的手机号码";
                                    reply.buttonText = "继续";
                                    reply.type = "手机号码";
                                    addView(reply);
                                }
                            }, 1500l);
                        }
                    });
                    tv_type.setText("验证码");
                    et_input.setHint("输入验证码");
                    // Codes are limited to four digits on a numeric keypad.
                    et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    bt_submit.setText(model.buttonText);
                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoftInputUtils.hideSoftInput(mContext, et_input);
                            // Unlike the other steps, the row is hidden and the echo added even
                            // for empty input, and the failure branch below then asks again.
                            ll_input.setVisibility(View.GONE);
                            String input = et_input.getText().toString().trim();
                            Register r = new Register();
                            r.left = false;
                            r.text = "我的验证码是" + input;
                            addView(r);
                            // A null pincode (request pending or failed) never equals the input,
                            // so it falls to the retry prompt.
                            if (input.length() == 4 && input.equals(pincode)) {
                                //根据手机号码查询姓名
                                RequestParams params = new RequestParams();
                                params.put("phone", phone);
                                AsyncHttpClient client = new AsyncHttpClient();
                                // Looks up a known name for the verified phone.
                                client.get(mContext, "http://open.service.example:8081/regist/patient/fullname",
                                        params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        try {
                                            String result = new String(response);
                                            JSONObject json = new JSONObject(result);
                                            String status = json.getString("status");
                                            // The status "ok" means data holds the name; any other
                                            // status leads to asking the user for one.
                                            if ("ok".equals(status)) {
                                                //服务器已能确定名字，直接注册吧
                                                fullname = json.getString("data");
                                                MyApplication.getInstance().register(mContext,fullname,phone,pincode);
                                            } else {
                                                //向用户索要名字
                                                Register model = new Register();
                                                model.left = true;
                                                model.text = "hi! 很高兴认识你👏，我还不知道怎样称呼你？你可以向我介绍你自己吗？😄";
                                                model.buttonText = "这就是我的名字！";
                                                model.type = "名字";
                                                addView(model);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        // On network failure only a toast appears; the code row is
                                        // already hidden, so the user has no input left in the
                                        // chat.
                                        Toast.makeText(mContext,"请求失败，请检查网络",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else{
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Register reply = new Register();
                                        reply.left = true;
                                        reply.text = "啊哦，验证码不正确哦，告诉我正确的验证码吧！";
                                        reply.buttonText = "完成";
                                        reply.type = "验证码";
                                        addView(reply);
                                    }
                                }, 1500l);
                            }


                        }
                    });
                    break;
            }
        } else {
            convertView = View.inflate(this, R.layout.item_reg_right, null);
        }
        // Both bubble layouts contain textContent, so this works for left and right models.
        TextView textContent = ViewHolder.findViewById(convertView, R.id.textContent);
        textContent.setText(model.text);
        ll.addView(convertView);
        // Posting the scroll lets it run after the new child is laid out; scrolling at once would
        // use the old content height.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Stores the server's pincode in the shared field on success. A non-"ok" status leaves pincode
     * as it was, for example null after a new number was entered.
     */
    void sendPincode(String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(mContext, "https://rtm.service.example:8843/regist/patient/sendPincode.json"
                , params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response);
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if ("ok".equals(status)) {
                        // The code is kept locally and compared in the code step.
                        pincode = json.getJSONObject("data").getString("pincode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext,"请求失败，请检查网络",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops the countdown and any delayed reply from touching views
        // after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    @OnClick({R.id.tv_back})
    public void clickImpl(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}

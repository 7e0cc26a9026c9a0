/*
 * Runs the wallet screen, which shows the user's avatar, name and balance. It switches between
 * four panels: recharging, redeeming coupon codes, viewing transaction records, and setting or
 * changing a six-character payment password. initViewsAndEvents builds the tabs and their panel
 * visibility, picks the default recharge amount and attaches the coupon and record adapters.
 * onResume then fetches the balance, and that response triggers a second request whose answer
 * fills hasSetPassword, the flag the password tab uses to choose its panel. onClick receives every
 * bound click and dispatches by view id, validating input before each server call.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.SoftInputUtils;
import com.pellavex.heartpro.core.widgets.CustomDialog;
import com.pellavex.heartpro.core.widgets.MyScrollView;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.CouponAdapter2;
import com.pellavex.heartpro.ui.adapter.RecordAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context, mContext and readyGo used here are inherited from the base activity classes.
 */
public class WalletActivity extends BaseActivity {


    @BindView(com.sun.support.R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.rl_record)
    RelativeLayout rl_record;
    @BindView(R.id.lv_record)
    ListView lv_record;

    @BindView(R.id.ll_set_pwd)
    LinearLayout ll_set_pwd;
    @BindView(R.id.ll_modify_pwd)
    LinearLayout ll_modify_pwd;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;


    @BindView(R.id.rb_1)
    RadioButton rb_1;
    @BindView(R.id.rb_2)
    RadioButton rb_2;
    @BindView(R.id.rb_3)
    RadioButton rb_3;
    @BindView(R.id.rb_4)
    RadioButton rb_4;
    @BindView(R.id.rb_5)
    RadioButton rb_5;
    @BindView(R.id.rb_6)
    RadioButton rb_6;

    @BindView(R.id.et_coupon)
    EditText et_coupon;
    @BindView(R.id.lv_coupon)
    ListView lv_coupon;
    @BindView(R.id.iv_none_coupon)
    ImageView iv_none_coupon;

    /**
     * Created in initViewsAndEvents and refreshed again after each successful code redemption.
     */
    CouponAdapter2 mCouponAdapter;

    /**
     * Created and refreshed once in initViewsAndEvents.
     */
    RecordAdapter mRecordAdapter;

    @BindView(R.id.iv_none_record)
    ImageView iv_none_record;


    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password2)
    EditText et_password2;

    @BindView(R.id.tv_tips2)
    TextView tv_tips2;
    @BindView(R.id.et_password3)
    EditText et_password3;
    @BindView(R.id.et_password4)
    EditText et_password4;
    @BindView(R.id.et_password5)
    EditText et_password5;



    /**
     * Whether the account already has a payment password. It stays false until the hasSetPassword
     * response arrives or initPassword succeeds, so opening the payment tab before then shows the
     * set-password panel.
     */
    boolean hasSetPassword;

    /**
     * Tag text of the checked amount button, first set by the rb_3 click in initViewsAndEvents.
     * bt_pay parses it with Double.valueOf, so every rb_ tag must be numeric text.
     */
    String selectMoney;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "钱包";
    }

    @Override
    protected boolean isBindEventBusHere() {
        // No EventBus registration is needed; the screen reacts only to clicks and HTTP callbacks.
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initViewsAndEvents() {
        // The status bar font is darkened only on Lollipop and later. keyboardEnable keeps focused
        // inputs above the soft keyboard, and init comes last so the settings take effect.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            immersionBar.statusBarDarkFont(true, 0.1f);
        }
        immersionBar.keyboardEnable(true);
        immersionBar.init();

        // The avatar is loaded only when the stored head image value is not an empty string and
        // the view is bound.
        if(!"".equals(UserData.getInstance(mContext).getString("headImage"))&&iv_head!=null){
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        }
        if(tv_fullname!=null){
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
        }

        // Tab order fixes the positions 0 to 3 that the listener switches on: recharge, coupons,
        // records and payment management.
        tab_layout.addTab(tab_layout.newTab().setText(" 账户充值 "));
        tab_layout.addTab(tab_layout.newTab().setText(" 卡券中心 "));
        tab_layout.addTab(tab_layout.newTab().setText(" 交易记录 "));
        tab_layout.addTab(tab_layout.newTab().setText(" 支付管理 "));

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Closes the keyboard first so it does not stay open over a panel that is being
                // hidden.
                SoftInputUtils.closedSoftInput(WalletActivity.this);
                // Each case shows exactly one of the five panels; the payment tab chooses between
                // the two password panels.
                switch (tab.getPosition()){
                    case 0:
                        ll_recharge.setVisibility(View.VISIBLE);
                        ll_coupon.setVisibility(View.GONE);
                        rl_record.setVisibility(View.GONE);
                        ll_set_pwd.setVisibility(View.GONE);
                        ll_modify_pwd.setVisibility(View.GONE);
                        break;
                    case 1:
                        ll_recharge.setVisibility(View.GONE);
                        ll_coupon.setVisibility(View.VISIBLE);
                        rl_record.setVisibility(View.GONE);
                        ll_set_pwd.setVisibility(View.GONE);
                        ll_modify_pwd.setVisibility(View.GONE);

                        // The coupon and record tabs scroll the page back to the top. The recharge
                        // and password tabs leave the scroll position as it is.
                        scrollView.smoothScrollTo(0,0);
                        break;
                    case 2:
                        ll_recharge.setVisibility(View.GONE);
                        ll_coupon.setVisibility(View.GONE);
                        rl_record.setVisibility(View.VISIBLE);
                        ll_set_pwd.setVisibility(View.GONE);
                        ll_modify_pwd.setVisibility(View.GONE);

                        scrollView.smoothScrollTo(0,0);
                        break;
                    case 3:
                        ll_recharge.setVisibility(View.GONE);
                        ll_coupon.setVisibility(View.GONE);
                        rl_record.setVisibility(View.GONE);
                        // hasSetPassword is read at selection time, so a later change to the flag
                        // shows only on the next selection, unless initPassword switches the
                        // panels itself.
                        if(hasSetPassword){
                            ll_set_pwd.setVisibility(View.GONE);
                            ll_modify_pwd.setVisibility(View.VISIBLE);
                        }else{
                            ll_set_pwd.setVisibility(View.VISIBLE);
                            ll_modify_pwd.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Sets the panels to match the recharge tab directly, without relying on a selection event
        // from the tab layout.
        ll_recharge.setVisibility(View.VISIBLE);
        ll_coupon.setVisibility(View.GONE);
        rl_record.setVisibility(View.GONE);
        ll_set_pwd.setVisibility(View.GONE);
        ll_modify_pwd.setVisibility(View.GONE);

        // Goes through the bound listener to onClick, which sets selectMoney from rb_3's tag and
        // leaves only rb_3 checked. This gives bt_pay an amount even if the user never picks one.
        rb_3.performClick();

        // Each list gets its adapter before refresh, and refresh is handed both the empty-state
        // image and the list view.
        mCouponAdapter = new CouponAdapter2(this);
        lv_coupon.setAdapter(mCouponAdapter);
        mCouponAdapter.refresh(iv_none_coupon,lv_coupon);


        mRecordAdapter = new RecordAdapter(this);
        lv_record.setAdapter(mRecordAdapter);
        mRecordAdapter.refresh(iv_none_record,lv_record);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from PayActivity fetches the balance again.
        walletOfAccount();
    }

    @OnClick({R.id.bt_pay, R.id.bt_convert, com.sun.support.R.id.iv_back, R.id.tv_card,R.id.rb_1,R.id.rb_2,R.id.rb_3,R.id.rb_4,R.id.rb_5,R.id.rb_6,R.id.bt_set_pwd,R.id.bt_modify_pwd})
    @Override
    public void onClick(View v) {
        // The ids here must match the @OnClick list; the binder routes all twelve clickable views
        // to this method.
        switch (v.getId()) {
            case R.id.bt_convert:
                // An empty code is rejected locally with a toast. Any non-empty text, even spaces
                // only, is sent to the server.
                String code = et_coupon.getText().toString();
                if(code.length()>0){
                    receiveCouponOfCode(code);
                }else{
                    T.showShort(context, "请输入兑换码");
                }
                break;
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.rb_1:
                // getTag must be non-null in the layout. The other five buttons are unchecked by
                // hand so only one amount is checked at a time.
                selectMoney = rb_1.getTag().toString();
                rb_1.setChecked(true);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                break;
            case R.id.rb_2:
                selectMoney = rb_2.getTag().toString();
                rb_1.setChecked(false);
                rb_2.setChecked(true);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                break;
            case R.id.rb_3:
                selectMoney = rb_3.getTag().toString();
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(true);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                break;
            case R.id.rb_4:
                selectMoney = rb_4.getTag().toString();
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(true);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                break;
            case R.id.rb_5:
                selectMoney = rb_5.getTag().toString();
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(true);
                rb_6.setChecked(false);
                break;
            case R.id.rb_6:
                selectMoney = rb_6.getTag().toString();
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(true);
                break;
            case R.id.bt_pay:
                OrderEntity.DataEntity model = new OrderEntity.DataEntity();
                // Converts the selected amount to hundredths for fee, truncating any fraction. For
                // example, tag "50" gives 50.0 * 100 = 5000.
                model.fee = (int) (Double.valueOf(selectMoney) * 100);
                model.chargeNo = null;
                model.timestr = DateUtil.getDateTime(new Date());
                model.ordername = "充值";
                // orderContent keeps the original tag text, and type marks the order as an app
                // recharge.
                model.orderContent = selectMoney+"";
                model.type = "appRecharge";
                // The order travels to PayActivity as the "model" extra, so DataEntity must be
                // Serializable or Parcelable.
                Intent intent = new Intent(context,
                        PayActivity.class);
                intent.putExtra("model", model);
                context.startActivity(intent);
                break;
            case R.id.tv_card:
                // ExchangeVipActivity receives mode "wallet" through the bundle passed to readyGo.
                Bundle bundle = new Bundle();
                bundle.putString("mode","wallet");
                readyGo(ExchangeVipActivity.class,bundle);
                break;
            case R.id.bt_set_pwd:
                String password = et_password.getText().toString();
                String password2 = et_password2.getText().toString();
                // Only the length is tested, then equality. tv_tips shows the first rule that
                // fails and is cleared before the request goes out.
                if(password.length()==6){
                    if(password.equals(password2)){
                        tv_tips.setText("");
                        initPassword(password);
                    }else{
                        tv_tips.setText("两次密码输入不一致");
                    }
                }else{
                    tv_tips.setText("请输入6位数字密码");
                }
                break;
            case R.id.bt_modify_pwd:
                String password3 = et_password3.getText().toString();
                String password4 = et_password4.getText().toString();
                String password5 = et_password5.getText().toString();
                // Checks run in this order: old length, new length, then new-password match.
                // tv_tips2 reports the first failure, and only the server can verify the old
                // password.
                if(password3.length()==6){
                    if(password4.length()==6){
                        if(password4.equals(password5)){
                            tv_tips2.setText("");
                            updatePassword(password3,password4);
                        }else{
                            tv_tips2.setText("两次新密码输入不一致");
                        }
                    }else{
                        tv_tips2.setText("请输入6位数字新密码");
                    }
                }else{
                    tv_tips2.setText("请输入6位数字旧密码");
                }
                break;
        }
    }


    /**
     * 获取账户余额
     */
    public void walletOfAccount() {
        // Each call uses a new client. The account parameter is the stored conversation id, which
        // every request in this class sends.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post("http://203.0.113.10:80/walletMvc/wallet/walletOfAccount", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Decodes the body with the platform's default charset; an empty body is ignored.
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A null or missing data field skips both the balance display and the
                        // follow-up password check.
                        if(!json.isNull("data")){
                            // balance is final because the nested handler below reads it for its
                            // dialog condition.
                            final double balance = json.getJSONObject("data").getDouble("balance");
                            if(tv_money!=null){
                                // The server value is divided by 100 and shown with two decimals,
                                // so 12345 displays as 123.45.
                                tv_money.setText("" + String.format("%.2f",balance/100));
                            }

                            AsyncHttpClient client = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.put("account", UserData.getInstance(context).getConversationId());
                            // This request is sent only after the balance has parsed, so the
                            // dialog decision below always has a balance to test.
                            client.post("http://203.0.113.10:80/walletMvc/wallet/hasSetPassword", params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    String result = new String(response);
                                    if (result != null && !result.equals("")) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if(!json.isNull("data")){
                                                // Stored for the payment tab, which reads it the
                                                // next time that tab is selected.
                                                hasSetPassword = json.getBoolean("data");
                                                // Prompts the user to set a password only when none
                                                // is set, the balance is above zero and the activity
                                                // is not finishing. The dialog cannot be cancelled,
                                                // so its button is the way out.
                                                if(!hasSetPassword && balance>0 && !isFinishing()){
                                                    final CustomDialog dialog = new CustomDialog(context,"充值成功");
                                                    dialog.setCancelable(false);
                                                    dialog.setOkText("去设置钱包支付密码");
                                                    dialog.show();
                                                    dialog.setClickOkListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.dismiss();
                                                            if(tab_layout!=null) {
                                                                // Selecting tab 0 before tab 3 forces a real change
                                                                // to tab 3. The reselect callback does nothing, so
                                                                // selecting an already current tab 3 would not
                                                                // refresh the password panel.
                                                                tab_layout.getTabAt(0).select();
                                                                tab_layout.getTabAt(3).select();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Parse errors are only logged, and hasSetPassword
                                            // keeps its previous value.
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }

                                // Request failures are ignored here and in the outer handler, so
                                // the balance shown stays as it was.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Redeems a coupon code for the account. A response whose error field is missing or null
     * counts as success.
     */
    public void receiveCouponOfCode(String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("code", code);
        client.post("http://203.0.113.10:80/couponMvc/coupon/receiveCouponOfCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // isNull is true both for a missing key and for a JSON null value.
                        if (json.isNull("error")){
                            T.showShort(context, "兑换成功");

                            // Clears the entry and reloads the coupon list so the new coupon
                            // appears. Each view is null-checked because this runs after the
                            // network round trip.
                            if(et_coupon!=null){
                                et_coupon.setText("");
                            }

                            if(mCouponAdapter!=null&&iv_none_coupon!=null){
                                mCouponAdapter.refresh(iv_none_coupon, lv_coupon);
                            }
                        }else{
                            // Otherwise the server's error text is shown as is.
                            T.showShort(context, json.getString("error"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, with no message to the user.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Sets the first payment password. On success, hasSetPassword becomes true and the panels
     * switch to the modify form directly, since the tab listener runs only on selection.
     */
    public void initPassword(String newPassword) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("newPassword", newPassword);
        client.post("http://203.0.113.10:80/walletMvc/wallet/initPassword", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.isNull("error")){
                            T.showShort(context, "设置成功");

                            hasSetPassword = true;
                            // Both password panels are bound and unbound together, so checking one
                            // covers the other.
                            if(ll_set_pwd!=null){
                                ll_set_pwd.setVisibility(View.GONE);
                                ll_modify_pwd.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Changes the payment password. The server checks the old one, and its error text is shown
     * when it rejects the change.
     */
    public void updatePassword(String oldPassword,String newPassword) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        client.post("http://203.0.113.10:80/walletMvc/wallet/updatePassword", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.isNull("error")){
                            T.showShort(context, "修改成功");

                            // The fields are cleared only on success, so a rejected attempt leaves
                            // them for correction. Checking et_password5 covers the other two,
                            // since all three are nulled together.
                            if(et_password5!=null){
                                et_password3.setText("");
                                et_password4.setText("");
                                et_password5.setText("");
                            }
                        }else{
                            T.showShort(context, json.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparseable response gets a generic retry message, distinct from the
                        // network-failure message below.
                        T.showShort(context, "修改失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            // A failed request shows a message asking the user to check the network and retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                T.showShort(context, "修改失败，请检查网络后重试");
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {}

    @Override
    protected View getLoadingTargetView() {
        // No view is supplied as a loading target.
        return null;
    }

    /**
     * Connectivity changes are ignored; data is fetched only in onResume and after user actions.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {}

    @Override
    protected void onNetworkDisConnected() {}

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Screen transitions use the RIGHT mode, enabled by the override above.
        return TransitionMode.RIGHT;
    }
}

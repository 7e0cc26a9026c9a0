/*
 * Provides a screen for choosing which of two accounts to act as before entering the home screen.
 * Picking a radio button copies its label into the shared IMConfig user name and password, copies
 * the other button's label into the other-party id, and stores the name and password through
 * SPUtils. The main button saves all three values, opens HomeActivity and closes this screen. The
 * floating action button fires a test network request whose result is only logged.
 */
package com.pellavex.heartpro.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.support.util.common.LogUtil;
import com.support.util.common.SPUtils;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.ProcessImageView;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.ImageTextEntity;
import com.pellavex.heartpro.core.http.retrofit.ApiService;
import com.pellavex.heartpro.core.http.retrofit.RetrofitClient;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectUserActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.button)
    Button button;
    private Toolbar common_toolbar;
    private TextView textView2;
    TextView textView3;
    private TextView textView4;
    private FloatingActionButton fab;
    private Button test_btn;
    private Button StartButton;
    private Button StopButton;
    private TextRoundImageView imageView3;
    TextView tv_username;
    RadioGroup radiogroup1;
    RadioButton radiobutton1;
    RadioButton radiobutton2;
    ProcessImageView image_p;
    int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These locals shadow the common_toolbar and fab fields, which stay null unless initView
        // runs.
        Toolbar common_toolbar = (Toolbar) findViewById(com.sun.support.R.id.common_toolbar);
        setSupportActionBar(common_toolbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The listener is attached only if the layout contains a fab view.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();

                }
            });
        }
        tv_username = findViewById(R.id.tv_username);
        textView3 = findViewById(R.id.textView3);
        radiogroup1 = findViewById(R.id.radiogroup1);
        radiobutton1 = findViewById(R.id.radiobutton1);
        radiobutton2 = findViewById(R.id.radiobutton2);
        // Shows the current IM user id until a radio button is picked.
        tv_username.setText(IMConfig.getUserId());
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radiobutton1's, including -1 when the group is
                // cleared, takes the else branch and selects radiobutton2's account. With labels A
                // and B, checking the first button stores user A, password A and other party B;
                // checking the second stores B, B and A.
                if (checkedId == radiobutton1.getId()) {
                    tv_username.setText(radiobutton1.getText());
                    IMConfig.VAR_USER_NAME = radiobutton1.getText().toString();
                    IMConfig.VAR_PASSWORD = radiobutton1.getText().toString();
                    IMConfig.VAR_OTHER_PARTY_ID = radiobutton2.getText().toString();
                    SPUtils.put(context, "user_name", IMConfig.VAR_USER_NAME);
                    SPUtils.put(context, "pass_word", IMConfig.VAR_PASSWORD);
                    textView3.setText(IMConfig.VAR_OTHER_PARTY_ID);
                } else {
                    tv_username.setText(radiobutton2.getText());
                    IMConfig.VAR_USER_NAME = radiobutton2.getText().toString();
                    IMConfig.VAR_PASSWORD = radiobutton2.getText().toString();
                    IMConfig.VAR_OTHER_PARTY_ID = radiobutton1.getText().toString();
                    SPUtils.put(context, "user_name", IMConfig.VAR_USER_NAME);
                    SPUtils.put(context, "pass_word", IMConfig.VAR_PASSWORD);
                    textView3.setText(IMConfig.VAR_OTHER_PARTY_ID);
                }
            }
        });
        // button is the field that SelectUserActivity$$ViewBinder assigns, so it has to be bound
        // before this line runs.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将user_name,pass_word信息保存
                SPUtils.put(context, "user_name", IMConfig.VAR_USER_NAME);
                SPUtils.put(context, "pass_word", IMConfig.VAR_PASSWORD);
                // The other-party id is stored only here, and it goes through App.context rather
                // than this activity's context.
                SPUtils.put(App.context, "other_party_id", IMConfig.VAR_OTHER_PARTY_ID);
                startActivity(new Intent(SelectUserActivity.this,HomeActivity.class));
                // Finishing removes this screen from the back stack, so pressing Back from
                // HomeActivity does not come back here.
                SelectUserActivity.this.finish();
            }
        });
        image_p = (ProcessImageView) findViewById(R.id.image_p);
    }

    private void async() {
        // 新建/执行AsyncTask
        startAsyncTask();
    }

    private void startAsyncTask(){
        // Sleeps for 20 seconds on a background thread, with no result and no callbacks, so the UI
        // thread stays free.
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                // 睡眠20秒
                SystemClock.sleep(20000);
                return null;
            }

        }.execute();
    }

    private void getData() {
        Observable<ImageTextEntity> observable = RetrofitClient.getInstance106()
                .create(ApiService.class)
                .getImageTextInfo("85c002b853551f6d57abbd2fa27f0d08,85c002b853551f6d57abbd2fa27f0d08");
        // The request runs on the io scheduler and its callbacks run on the Android main thread;
        // each outcome is only logged under the sjm tag.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImageTextEntity>() {
                    @Override
                    public void onCompleted() { LogUtil.e("sjm", "onCompleted"); }

                    @Override
                    public void onError(Throwable e) { LogUtil.e("sjm", e.getMessage());}

                    @Override
                    public void onNext(ImageTextEntity imageTextContentEntity) {
                        // Logs only the first element of the response's data list.
                        LogUtil.e("sjm", imageTextContentEntity.getData().get(0).toString());
                    }
                });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        // Gives BaseActivity the layout resource for this screen.
        return R.layout.activity_select_user;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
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
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public String getPageName() {
        // Page name reported for this screen: a Chinese label for the test account-picker page.
        return "测试选账号页面";
    }

    /**
     * Wires the secondary buttons and the fab to this activity's onClick, and assigns the fields
     * that the locals in onCreate shadow.
     */
    private void initView() {
        common_toolbar = (Toolbar) findViewById(com.sun.support.R.id.common_toolbar);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView4 = (TextView) findViewById(R.id.textView4);
        test_btn = (Button) findViewById(R.id.test_btn);
        StartButton = (Button) findViewById(R.id.StartButton);
        StopButton = (Button) findViewById(R.id.StopButton);
        imageView3 = (TextRoundImageView) findViewById(R.id.imageView3);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        test_btn.setOnClickListener(this);
        StartButton.setOnClickListener(this);
        StopButton.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No view id has a case, so every click routed here returns without doing anything.
        switch (v.getId()) {
            default:
                return;
        }
    }

}

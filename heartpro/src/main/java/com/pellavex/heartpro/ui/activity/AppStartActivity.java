/*
 * Splash screen that, on an IO thread, makes sure the upload directory exists and pauses 1.5
 * seconds, then routes to login or home on the main thread and finishes itself. A user who logged
 * out actively, or who has no stored username, password or other-party id, goes to login.
 * Otherwise the stored credentials are copied into IMConfig's static fields before home opens.
 * isShow tracks whether this screen is between onResume and onPause.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.support.util.common.SPUtils;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.jalnovel.pellavex.R;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AppStartActivity extends Activity {

    /**
     * Static flag readable from elsewhere; it is true only while this screen is resumed.
     */
    public static boolean isShow = false;
    private Subscription subscription;
    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().sendLog();
        AppStartActivity.isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStartActivity.isShow = false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops the routing callback if the screen is destroyed during the
        // delay, so no further screen is started after that.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 此行与下行作用为去掉应用标题,全屏.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_start);

        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                File uploadFileDir = new File(Constants.UPLOAD_FILE_DIR_PATH);
                if (!uploadFileDir.exists()) {
                    uploadFileDir.mkdirs();
                }

                try {
                    // A fixed delay, so the splash is shown at least this long even when the
                    // directory already exists.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // A value of "1" forces login even when credentials are stored.
                if (IMConfig.getIsActiveLoginout().equals("1")) {
                    Intent intent = new Intent(AppStartActivity.this,
                            LoginOrRegisterActivity.class);
                    startActivity(intent);
                    AppStartActivity.this.finish();
                } else {

                    String username = (String) SPUtils.get(AppStartActivity.this,
                            "user_name", "");
                    String psd = (String) SPUtils.get(AppStartActivity.this,
                            "pass_word", "");
                    String otherId = (String) SPUtils.get(AppStartActivity.this,
                            "other_party_id", "");
                    String fullname = (String) SPUtils.get(AppStartActivity.this,
                            "full_name", "");
                    // Username, password and other-party id must all be non-empty; full name may
                    // be empty and is copied anyway.
                    if (!StringUtils.isEmpty(username)
                            && !StringUtils.isEmpty(psd)
                            && !StringUtils.isEmpty(otherId)) {//已经登录过

                        // These are set before HomeActivity is started, so the values are already
                        // in place by the time it runs.
                        IMConfig.VAR_USER_NAME = username;
                        IMConfig.VAR_PASSWORD = psd;
                        IMConfig.VAR_FULL_NAME = fullname;
                        IMConfig.VAR_OTHER_PARTY_ID = otherId;
                        Intent intent = new Intent(AppStartActivity.this,
                                HomeActivity.class);
                        startActivity(intent);
                        AppStartActivity.this.finish();

                    } else {
                        Intent intent = new Intent(AppStartActivity.this,
                                LoginOrRegisterActivity.class);
                        startActivity(intent);
                        AppStartActivity.this.finish();
                    }
                }
            }
        });
    }
}

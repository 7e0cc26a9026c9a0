/*
 * Runs the app's main screen: a chat tab, an optional second tab for group content, and a
 * right-side drawer. onCreate binds the views and starts app-wide services through MyApplication.
 * It builds the tab fragments with initFragment, adjusts the top bar with showAccept, and requests
 * a promotion that may appear once as a dialog. Tab clicks go through MyOnClickListener to
 * change() and then switchContent, which hides the visible fragment and adds or shows the chosen
 * one, tracked in fromFragment. The static newInstence exposes the live activity to other code,
 * and isShow reports whether it is in the foreground.
 */
package com.jalnovel.pellavex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.kelberos.develop.manage.ActsManager;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.fragment.ChatFragment;
import com.jalnovel.pellavex.fragment.GroupFragment;
import com.jalnovel.pellavex.fragment.RightFragment;
import com.jalnovel.pellavex.model.Activity;
import com.jalnovel.pellavex.sp.UserData;
import com.pellavex.heartpro.ui.activity.WebViewActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ParentActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance cannot null out a newer one.
     */
    public static MainActivity newInstence = null;
    String convId;
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index into fragments of the selected tab: 0 is always the chat fragment, and 1 exists only
     * when the stored "accept" value is 1.
     */
    public int currIndex = 0;
    /**
     * Fragment currently shown in fragment_container; null until the first switchContent call,
     * which makes that call add instead of hide.
     */
    private Fragment fromFragment;
    UserData userData;
    String state;
    public View fl_top_tag, iv_menu;
    public View iv_tag_checked, iv_tag_checked2;
    public RadioButton rb_consult, rb_family;
    public Handler handler = new Handler();
    private DrawerLayout mDrawerLayout = null;
    /**
     * True between onResume and onPause, and forced false again in onDestroy.
     */
    public boolean isShow;
    View bt_doctor_item;
    public View iv_task_point;

    public static MainActivity getInstance() {
        return newInstence;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A re-delivered intent first closes an open drawer; only when the drawer is already
        // closed does it rebuild the tabs and return to tab 0.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else {
            initFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * Intentionally does not save instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        newInstence = MainActivity.this;
        // userData has to be ready here because the new-task dot, initFragment and showAccept all
        // read it.
        userData = UserData.getInstance(mContext);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        fl_top_tag = findViewById(R.id.fl_top_tag);

        iv_task_point = findViewById(R.id.iv_task_point);
        // The dot stays visible until tab 1 is selected, at which point change() clears the stored
        // flag and hides it.
        if (userData.getBoolean("new_task")) {
            iv_task_point.setVisibility(View.VISIBLE);
        }

        iv_tag_checked = findViewById(R.id.iv_tag_checked);
        iv_tag_checked2 = findViewById(R.id.iv_tag_checked2);

        rb_consult = (RadioButton) findViewById(R.id.rb_consult);
        rb_family = (RadioButton) findViewById(R.id.rb_family);


        bt_doctor_item = findViewById(R.id.bt_doctor_item);
        bt_doctor_item.setOnClickListener(this);
        rb_consult.setOnClickListener(new MyOnClickListener(0));
        rb_family.setOnClickListener(new MyOnClickListener(1));
        // This value is replaced a few lines later, because initFragment reassigns convId from the
        // stored "consultConvId".
        convId = getIntent().getStringExtra("conversation_id");

        MyApplication.getInstance().initLoaction();
        initFragment();
        showAccept();

        MyApplication.getInstance().checkUpdate(this, false);


        // The drawer's RightFragment is added only here, once per activity creation; initFragment
        // rebuilds only the tab fragments.
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        ft1.add(R.id.right_drawer, new RightFragment()).commitAllowingStateLoss();


        //获取离线推送
        MyApplication.getInstance().GetMessages();

        //云信登录
        MyApplication.getInstance().nimLogin();


        getActivityPage();
    }

    /**
     * Fetches the current promotion. On a response with status "ok" the data is parsed into an
     * Activity, and the dialog is shown only when the flag for that id has not been saved. Network
     * failures are ignored silently, and malformed JSON is only logged.
     */
    public void getActivityPage() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://open.service.example:8081/regist/activity", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody);
                    JSONObject object = new JSONObject(str);
                    String status = object.getString("status");
                    if ("ok".equals(status)) {
                        final Activity model = JSON.parseObject(object.getString("data"), Activity.class);
                        // For example, model.id 7 checks key "activity_7". Only the dialog's ok
                        // button saves that key, so opening the link by tapping the content leaves
                        // the dialog to appear again on the next launch.
                        if (model != null && !userData.getBoolean("activity_" + model.id)) {
                            showActivityDialog(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Kept as a field because the content's click listener is created before the dialog exists and
     * must dismiss it later.
     */
    AlertDialog activityDialog;

    private void showActivityDialog(final Activity model) {
        View view = View.inflate(mContext, R.layout.dialog_activity, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        tv_title.setText(model.header);
        tv_intro.setText(model.content);
        imageLoader.displayImage(model.picture, iv_pic);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                WebViewActivity.start(mContext, model.redirectUrl);
                activityDialog.dismiss();
            }
        });

        // Not cancelable, so back or an outside touch does not close it; only the ok button or a
        // tap on the content does.
        activityDialog = new AlertDialog.Builder(mContext)
                .setTitle("")
                .setCancelable(false)
                .setView(view)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                userData.save("activity_" + model.id, true);
                            }
                        }).create();
        activityDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        activityDialog.show();
    }


    /**
     * When "accept" is 1, shows the tab header and hides the doctor-team button; for any other
     * value nothing is changed.
     */
    public void showAccept() {
        int accept = userData.getInt("accept");
        if (accept == 1) {
            fl_top_tag.setVisibility(View.VISIBLE);
            bt_doctor_item.setVisibility(View.GONE);
        }
    }

    /**
     * The first call only adds the target. Later calls hide the current fragment, then add the
     * target if it is not yet attached or show it if it is. Passing the fragment already shown
     * creates no transaction.
     */
    public void switchContent(Fragment to) {
        Log.e("Fragment", " Fragment" + to);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fromFragment == null) {
            ft.add(R.id.fragment_container, to).commitAllowingStateLoss();
        } else if (fromFragment != null && fromFragment != to) {
            if (!to.isAdded()) {
                ft.hide(fromFragment).add(R.id.fragment_container, to);
            } else {
                ft.hide(fromFragment).show(to);
            }
            ft.commitAllowingStateLoss();
        }
        fromFragment = to;
    }

    private void change() {
        // When the index has no fragment, for example tab 1 while the list holds only the chat
        // fragment, no switch happens and openClient is called instead; the tab indicators below
        // are still updated.
        if (fragments.size() > currIndex && fragments.get(currIndex) != null) {
            switchContent(fragments.get(currIndex));
        } else {
            MyApplication.getInstance().openClient();
        }
        if (currIndex == 1) {
            iv_tag_checked.setVisibility(View.GONE);
            iv_tag_checked2.setVisibility(View.VISIBLE);
            // Selecting tab 1 consumes the new-task flag.
            userData.save("new_task", false);
            iv_task_point.setVisibility(View.INVISIBLE);
            rb_family.setChecked(true);
        } else {
            iv_tag_checked.setVisibility(View.VISIBLE);
            iv_tag_checked2.setVisibility(View.GONE);
            rb_consult.setChecked(true);
        }
    }

    /**
     * Each radio button gets a fixed index; clicking the tab that is already selected does
     * nothing.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            Log.e("onClick", "index" + index + " currIndex" + currIndex);
            if (index != currIndex) {
                currIndex = index;
                change();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
        if (newInstence == this) {
            newInstence = null;
        }
    }

    /**
     * Discards and recreates every tab fragment on each call, then resets to tab 0 and shows the
     * new chat fragment through change().
     */
    public void initFragment() {
        log("initFragment");
        fragments.clear();
        fragments.add(new ChatFragment(MainActivity.this, userData.getString("consultConvId"),
                0, null));
        if (userData.getInt("accept") == 1) {
            fragments.add(new GroupFragment(MainActivity.this, "http://open.service.example:8081/question/answerQuestions.json?type=01", 1));
        }
        currIndex = 0;
        convId = userData.getString("consultConvId");
        change();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // The keyboard is hidden first so it does not remain over the opened drawer.
                SoftInputUtils.hideSoftInput(MainActivity.this);
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.bt_doctor_item:
                Intent intent = new Intent(MainActivity.this, DoctorTeamActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close the drawer, else collapse the chat fragment's expanded
        // input panel, else ask before exiting.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else {
            // Index 0 is always populated by initFragment with a ChatFragment, which makes this
            // cast hold.
            if (fragments.get(0) != null) {
                ChatFragment chatFragment = (ChatFragment) fragments.get(0);
                if (chatFragment.inputBottomBar != null && chatFragment.inputBottomBar.isShowMoreLayout()) {
                    chatFragment.inputBottomBar.hideMoreLayout();
                    return;
                }
            }
            new AlertDialog.Builder(MainActivity.this).setTitle("").setMessage("是否确认退出" + getResources().getString(R.string.app_name) + "？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    MainActivity.this.finish();
                    // Confirming finishes this activity and then asks ActsManager to exit the
                    // rest.
                    ActsManager.getInstance().exit();
                }
            }).setNegativeButton("取消", null).create().show();
        }
    }


}

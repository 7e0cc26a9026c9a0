/*
 * Runs login as a growing list of rows in a RecyclerView, where each LoginRegisterRecyclerEntity
 * row is typed by a string and rendered by LoginRegisterRecyclerAdapter. The list starts with one
 * "input_phone" row. Events received through onEventMainThread then append rows, record the phone
 * and code number, and show or hide a wait dialog. A LoginSuccessEvent opens HomeActivity and
 * closes this screen. The recycler view is looked up in initViewsAndEvents, so row events only
 * work after that call.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.LoginRegisterRecyclerEntity;
import com.pellavex.heartpro.core.event.LoginSuccessEvent;
import com.pellavex.heartpro.core.event.PhoneVerificationCodeEvent;
import com.pellavex.heartpro.core.event.ShowInPutEvent;
import com.pellavex.heartpro.core.event.ShowLoadingEvent;
import com.pellavex.heartpro.ui.adapter.LoginRegisterRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Looked up with findViewById in initRecycler, not by binding. It is null until
     * initViewsAndEvents has run.
     */
    RecyclerView login_recyclerView;
    ListView login_listview;
    /**
     * The same list instance is handed to the adapter. The ShowInPutEvent handler scrolls to this
     * list's size minus one, so that lands on the newest row only if the adapter appends to this
     * same list.
     */
    List<LoginRegisterRecyclerEntity> loginRegisterRecyclerEntityList = new ArrayList<>();
    public String verificationCode;
    /**
     * Both phone and verificationCodeNo are overwritten by every PhoneVerificationCodeEvent and
     * stay null until the first one arrives.
     */
    public String phone;
    public String verificationCodeNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initRecycler();
    }

    private void initRecycler() {
        // Seeds the conversation so the first visible row asks for a phone number.
        LoginRegisterRecyclerEntity model = new LoginRegisterRecyclerEntity("input_phone");
        loginRegisterRecyclerEntityList.add(model);
        login_recyclerView = (RecyclerView) findViewById(R.id.login_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // When the RecyclerView detaches from the window, its child views are recycled rather than
        // kept by the layout manager.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        login_recyclerView.setLayoutManager(linearLayoutManager);
        LoginRegisterRecyclerAdapter loginRegisterRecyclerAdapter = new LoginRegisterRecyclerAdapter(loginRegisterRecyclerEntityList, me);
        login_recyclerView.setAdapter(loginRegisterRecyclerAdapter);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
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
        return "登录";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Turns the event's type string into a new row of the same type. Types that display text copy
     * event.getInputContent() into the row; prompt and error types such as "input_error_phone"
     * carry no content. "goto_im" and any type not listed leave model null, so nothing is
     * appended. A null type would throw NullPointerException, because a switch on a null String
     * does.
     */
    public void onEventMainThread(ShowInPutEvent event) {
        if (event != null) {
            LoginRegisterRecyclerAdapter adapter;
            LoginRegisterRecyclerEntity model = null;
            String type = event.getType();
            switch (type) {
                case "input_phone_network_error":
                    model = new LoginRegisterRecyclerEntity("input_phone_network_error");
                    model.setInput_content(event.getInputContent());
                    break;
                case "input_phone":
                    model = new LoginRegisterRecyclerEntity("input_phone");
                    model.setInput_content(event.getInputContent());
                    break;
                case "show_inputed_phone":
                    model = new LoginRegisterRecyclerEntity("show_inputed_phone");
                    model.setInput_content(event.getInputContent());
                    break;
                case "input_error_phone":
                    model = new LoginRegisterRecyclerEntity("input_error_phone");
                    break;
                case "input_phone_again":
                    model = new LoginRegisterRecyclerEntity("input_phone_again");
                    break;
                case "input_verification_code_network_error":
                    model = new LoginRegisterRecyclerEntity("input_verification_code_network_error");
                    break;
                case "input_verification_code":
                    model = new LoginRegisterRecyclerEntity("input_verification_code");
                    break;
                case "input_error_verification_code":
                    model = new LoginRegisterRecyclerEntity("input_error_verification_code");
                    break;
                case "input_again_verification_code":
                    model = new LoginRegisterRecyclerEntity("input_again_verification_code");

                    break;

                case "show_inputed_verification_code":
                    model = new LoginRegisterRecyclerEntity("show_inputed_verification_code");
                    model.setInput_content(event.getInputContent());
                    break;
                case "show_fullname":
                    model = new LoginRegisterRecyclerEntity("show_fullname");
                    // Concatenating with "" makes the content a String. A null content becomes the
                    // text "null".
                    model.setInput_content("" + event.getInputContent());
                    break;
                case "phone_no_register":
                    model = new LoginRegisterRecyclerEntity("phone_no_register");
                    model.setInput_content(event.getInputContent());
                    break;
                case "input_fullname":
                    model = new LoginRegisterRecyclerEntity("input_fullname");
                    break;
                case "input_verification_code_is_ok":
                    model = new LoginRegisterRecyclerEntity("input_verification_code_is_ok");
                    break;
                case "show_input_fullname":
                    model = new LoginRegisterRecyclerEntity("show_input_fullname");
                    model.setInput_content(event.getInputContent());
                    break;
                case "show_again_verification_code":
                    model = new LoginRegisterRecyclerEntity("show_again_verification_code");
                    model.setInput_content(event.getInputContent());
                    break;
                case "system_show_inputed_verification_code":
                    model = new LoginRegisterRecyclerEntity("system_show_inputed_verification_code");
                    model.setInput_content(event.getInputContent());
                    break;
                case "show_error_verification_code":
                    model = new LoginRegisterRecyclerEntity("show_error_verification_code");
                    model.setInput_content(event.getInputContent());
                    break;
                case "system_show_welcome":
                    model = new LoginRegisterRecyclerEntity("system_show_welcome");
                    model.setInput_content(event.getInputContent());
                    break;
                case "show_inputed_error_phone":
                    model = new LoginRegisterRecyclerEntity("show_inputed_error_phone");
                    model.setInput_content(event.getInputContent());
                    break;
                // The case must match the sender's type string character for character, including
                // this spelling.
                case "system_show_inputed_errpr_verification_code":
                    model = new LoginRegisterRecyclerEntity("system_show_inputed_errpr_verification_code");
                    model.setInput_content(event.getInputContent());
                    break;
                case "goto_im":
                    break;
            }
            // The adapter is fetched from the view rather than kept in a field. After appending,
            // the view scrolls so the new row is visible; for example, a list of 3 rows scrolls to
            // position 2.
            if (model != null) {
                adapter = (LoginRegisterRecyclerAdapter) (login_recyclerView.getAdapter());
                adapter.addData(model);
                login_recyclerView.scrollToPosition(loginRegisterRecyclerEntityList.size() - 1);
            }
        }
    }

    public void onEventMainThread(PhoneVerificationCodeEvent event) {
        if (event != null) {
            phone = event.getPhone();
            verificationCodeNo = event.getCodeNo();
        }

    }

    /**
     * hasShow decides between opening the wait dialog with the event's message and closing it.
     */
    public void onEventMainThread(ShowLoadingEvent event) {
        if (event != null) {
            if (event.hasShow()) {
                showWaitDialog(true, event.getLoadMsg());
            } else {
                closeWaitDialog();
            }
        }
    }

    /**
     * The wait dialog is closed before leaving. finish then removes this screen, so Back from
     * HomeActivity does not return to login.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event != null) {
            closeWaitDialog();
            Intent intent = new Intent(me, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Closes the wait dialog if it is still showing when the activity is destroyed, for example
     * while a request is pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeWaitDialog();
    }
}

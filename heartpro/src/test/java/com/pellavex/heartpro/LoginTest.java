package com.pellavex.heartpro;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.Login2Activity;
import com.pellavex.heartpro.ui.activity.Login3Activity;
import com.pellavex.heartpro.ui.activity.LoginActivity;
import com.pellavex.heartpro.ui.activity.LoginOrRegisterActivity;
import com.support.util.common.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * SMS login from the launcher (the login choice opens Login3Activity), and by their intents the step-by-step
 * Login2Activity and the chat-style LoginActivity: the code the server sent logs in and home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void smsCodeLogsInAndOpensHome() {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        run.start(AppStartActivity.class);
        Activity choice = run.await(LoginOrRegisterActivity.class, 10000);
        choice.findViewById(R.id.btn_login).performClick();
        Activity login = run.await(Login3Activity.class, 5000);
        assertNotNull("SMS login didn't open", login);

        String phone = "13800000001";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_again_code).performClick();
        assertTrue("no code sent", run.waitFor(() -> codeSent(login), 10000));
        ((EditText) login.findViewById(R.id.et_code)).setText(lastCode(phone).code);
        ((EditText) login.findViewById(R.id.et_fullname)).setText("张三");
        login.findViewById(R.id.bt_login).performClick();

        assertNotNull("home didn't open", run.await(HomeActivity.class, 10000));
        AccountApi.Account account = AccountApi.accounts.get(phone);
        assertEquals("张三", account.fullname);
        assertEquals(account.imIdentity, SPUtils.get(run.app(), "user_name", ""));
        assertEquals(phone, SPUtils.get(run.app(), "phone", ""));
    }

    @Test
    public void wrongCodeIsRefused() {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        Activity login = run.start(Login3Activity.class);
        String phone = "13800000002";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_again_code).performClick();
        assertTrue("no code sent", run.waitFor(() -> codeSent(login), 10000));
        String wrong = lastCode(phone).code.equals("000000") ? "000001" : "000000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.bt_login).performClick();

        assertTrue(run.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(run.current() instanceof Login3Activity);
        assertTrue(!AccountApi.accounts.containsKey(phone));
    }

    @Test
    public void login2AsksStepByStep() {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        Activity login = run.start(Login2Activity.class);
        String phone = "13800000003";
        continueWithPhone(run, login, phone);
        assertEquals(View.GONE, login.findViewById(R.id.ll_phone).getVisibility());
        continueWithCodeAndName(run, login, phone, "孙八");

        assertNotNull("home didn't open", run.await(HomeActivity.class, 10000));
        assertEquals("孙八", AccountApi.accounts.get(phone).fullname);
        assertEquals(AccountApi.accounts.get(phone).imIdentity, SPUtils.get(run.app(), "user_name", ""));
    }

    @Test
    public void login2AsksTheNameAgainForAnotherNumber() {
        HeartproServer.get();
        String known = knownAccount("13800000081").phone;
        AppRunner run = new AppRunner();
        Activity login = run.start(Login2Activity.class);
        continueWithPhone(run, login, known);
        login.findViewById(R.id.tv_phone_error).performClick();
        run.idle();
        String phone = "13800000082";
        continueWithPhone(run, login, phone);
        continueWithCodeAndName(run, login, phone, "吴十");

        assertNotNull("home didn't open", run.await(HomeActivity.class, 10000));
        assertEquals("吴十", AccountApi.accounts.get(phone).fullname);
    }

    @Test
    public void chatLoginWelcomesBackAndLogsIn() {
        HeartproServer.get();
        String phone = "13800000004";
        AccountApi.Account a = knownAccount(phone);
        AppRunner run = new AppRunner();
        Activity login = run.start(LoginActivity.class);
        RecyclerView rows = login.findViewById(R.id.login_recyclerView);
        answer(run, rows, phone);
        assertTrue("no code asked for", run.waitFor(() -> AppRunner.texts(rows).contains("请输入验证码"), 10000));
        assertTrue(AppRunner.texts(rows).toString(), AppRunner.texts(rows).contains("我的手机号码是:" + phone));
        answer(run, rows, lastCode(phone).code);

        assertNotNull("home didn't open", run.await(HomeActivity.class, 10000));
        assertEquals("周九", SPUtils.get(run.app(), "full_name", ""));
        assertEquals(a.imIdentity, SPUtils.get(run.app(), "user_name", ""));
    }

    /** An account the server already has for the number, as 周九. */
    static AccountApi.Account knownAccount(String phone) {
        AccountApi.Account a = new AccountApi.Account();
        a.phone = phone;
        a.fullname = "周九";
        a.imIdentity = "im" + phone;
        a.imPassword = "pw";
        AccountApi.accounts.put(phone, a);
        return a;
    }

    /** Login2Activity's first step: the number, sent on until the code sent to it is asked for. */
    static void continueWithPhone(AppRunner run, Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_continue_phone).performClick();
        assertTrue("no code asked for", run.waitFor(() -> lastCode(phone) != null && login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE, 10000));
    }

    /** Login2Activity's next steps: the code the server sent, then the name. */
    static void continueWithCodeAndName(AppRunner run, Activity login, String phone, String fullname) {
        ((EditText) login.findViewById(R.id.et_code)).setText(lastCode(phone).code);
        login.findViewById(R.id.btn_continue_code).performClick();
        assertTrue("no name asked for", run.waitFor(() -> login.findViewById(R.id.ll_fullname).getVisibility() == View.VISIBLE, 10000));
        ((EditText) login.findViewById(R.id.et_fullname)).setText(fullname);
        login.findViewById(R.id.btn_continue_fullname).performClick();
    }

    /** Types into the last row of the chat-style login and sends it. */
    static void answer(AppRunner run, RecyclerView rows, String text) {
        assertTrue(run.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.input_content) != null, 5000));
        View last = rows.getChildAt(rows.getChildCount() - 1);
        ((EditText) last.findViewById(R.id.input_content)).setText(text);
        last.findViewById(R.id.btn_continue).performClick();
    }

    /** The screen counts down to asking again once the server has sent the code. */
    static boolean codeSent(Activity login) {
        return ((TextView) login.findViewById(R.id.tv_again_code)).getText().toString().startsWith("重新获取(");
    }

    static AccountApi.SmsCode lastCode(String phone) {
        AccountApi.SmsCode last = null;
        for (AccountApi.SmsCode c : AccountApi.codesSent) if (c.phone.equals(phone)) last = c;
        return last;
    }
}

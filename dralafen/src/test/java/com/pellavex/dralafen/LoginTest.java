package com.pellavex.dralafen;

import android.app.Activity;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.pellavex.dralafen.ui.MainActivity;
import com.pellavex.dralafen.ui.login.LoginActivity;
import com.pellavex.dralafen.ui.viewmodel.VerifyCodeViewModel;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.dralafen.DralafenApi;
import standin.dralafen.DralafenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppRunner run = new AppRunner();
    private DralafenApi api;

    @Before
    public void start() {
        api = DralafenServer.get().api;
        // the config the app downloads on its first start
        run.start(MainActivity.class);
        assertTrue(run.waitFor(() -> SharePreferencesUtils.getApiConfig(run.app()) != null, 20000));
    }

    private LoginActivity phonePage() {
        LoginActivity login = run.start(LoginActivity.class);
        login.findViewById(R.id.phone).performClick();
        run.idle();
        assertTrue(AppRunner.texts(login).contains("手机号登录"));
        return login;
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        run.idle();
    }

    @Test
    public void smsCodeSignsInAnAccountAndOpensMain() {
        DralafenApi.Account account = new DralafenApi.Account();
        account.phone = "13800000002";
        account.uniqueId = "200002";
        api.accounts.put(account.phone, account);
        LoginActivity login = phonePage();
        type(login, R.id.phoneNum, account.phone);
        AppRunner.withText(login.getWindow().getDecorView(), "获取验证码").performClick();
        assertTrue(run.waitFor(() -> api.codes.containsKey(account.phone), 20000));
        // the send's answer (its verifyNo) has reached the page
        VerifyCodeViewModel sent = new ViewModelProvider(login).get(VerifyCodeViewModel.class);
        assertTrue(run.waitFor(() -> sent.getVerifyCode().getValue() != null, 20000));
        assertTrue(AppRunner.texts(login).toString(), AppRunner.texts(login).stream().anyMatch(t -> t.startsWith("重 发")));
        // the code that came by SMS
        type(login, R.id.verifyCode, api.codes.get(account.phone));
        AppRunner.withText(login.getWindow().getDecorView(), "登录").performClick();
        assertNotNull(run.await(MainActivity.class, 20000));
        assertEquals("200002", SharePreferencesUtils.getUniqueId(run.app()));
        assertTrue(api.tokens.containsKey(SharePreferencesUtils.getAccessToken(run.app())));
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = phonePage();
        type(login, R.id.phoneNum, "13800000003");
        AppRunner.withText(login.getWindow().getDecorView(), "获取验证码").performClick();
        assertTrue(run.waitFor(() -> api.codes.containsKey("13800000003"), 20000));
        type(login, R.id.verifyCode, "000000".equals(api.codes.get("13800000003")) ? "111111" : "000000");
        AppRunner.withText(login.getWindow().getDecorView(), "登录").performClick();
        assertTrue(run.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(SharePreferencesUtils.getAccessToken(run.app()).isEmpty());
    }
}

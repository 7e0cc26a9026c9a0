package com.pellavex.dralafen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.pellavex.dralafen.ui.login.ProfileEditFragment;
import com.pellavex.dralafen.ui.login.VerifyCodeFragment;
import com.pellavex.dralafen.util.Hex;
import com.pellavex.dralafen.view.ImageCaptchaView;

import com.pellavex.dralafen.ui.MainActivity;
import com.pellavex.dralafen.ui.login.LoginActivity;
import com.pellavex.dralafen.ui.viewmodel.VerifyCodeViewModel;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** Sends a code to the number and types it in, as the SMS brings it. */
    private void codeFor(LoginActivity login, String phone) {
        type(login, R.id.phoneNum, phone);
        AppRunner.withText(login.getWindow().getDecorView(), "获取验证码").performClick();
        VerifyCodeViewModel sent = new ViewModelProvider(login).get(VerifyCodeViewModel.class);
        assertTrue(run.waitFor(() -> sent.getVerifyCode().getValue() != null, 20000));
        type(login, R.id.verifyCode, api.codes.get(phone));
    }

    @Test
    public void aFourthCodeOfTheDayComesOnlyAfterTheSlider() {
        String phone = "13800000004";
        api.sendsToday.put(phone, 3);
        LoginActivity login = phonePage();
        type(login, R.id.phoneNum, phone);
        AppRunner.withText(login.getWindow().getDecorView(), "获取验证码").performClick();
        Fragment page = login.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VerifyCodeFragment).findFirst().get();
        assertTrue(run.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("CaptchaImageDialogFragment") != null, 20000));
        DialogFragment captcha = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("CaptchaImageDialogFragment");
        SeekBar bar = captcha.getDialog().findViewById(R.id.seekBar);
        assertTrue(run.waitFor(bar::isEnabled, 20000));
        assertTrue(!api.codes.containsKey(phone));
        // the pictures on screen: drawn once, the piece is scaled to the view
        View decor = captcha.getDialog().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        ImageCaptchaView pictures = captcha.getDialog().findViewById(R.id.slideCaptcha);
        Map<String, Integer> gaps = ReflectionHelpers.getField(api, "captchas");
        int gap = gaps.get(pictures.getSlidingImageNo());
        // the piece dragged onto the gap
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(bar);
        bar.setProgress(Math.round(gap * pictures.getRatio()) + 1);
        drag.onStopTrackingTouch(bar);
        assertTrue(run.waitFor(() -> api.codes.containsKey(phone), 20000));
        assertTrue(run.waitFor(() -> !captcha.isAdded(), 5000));
        assertEquals(Integer.valueOf(4), api.sendsToday.get(phone));
    }

    @Test
    public void aNewNumberRegistersOnTheProfilePage() {
        String phone = "13800000005";
        LoginActivity login = phonePage();
        codeFor(login, phone);
        AppRunner.withText(login.getWindow().getDecorView(), "登录").performClick();
        // no account yet: the profile page (a Flutter page) comes up
        assertTrue(run.waitFor(() -> login.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FlutterBoostFragment && !f.isHidden()), 20000));
        // the page sends the form as its "registerUser" event
        Map<String, Object> form = new HashMap<>();
        form.put("name", "小李");
        form.put("sex", "2");
        form.put("birthDay", "631152000000");
        form.put("age", "36");
        form.put("height", "160");
        form.put("weight", "50000");
        Map<String, List<EventListener>> listeners = ReflectionHelpers.getField(FlutterBoost.instance(), "listeners");
        List<EventListener> pages = listeners.get("registerUser");
        pages.get(pages.size() - 1).onEvent("registerUser", form);
        assertNotNull(run.await(MainActivity.class, 20000));
        DralafenApi.Account account = api.accounts.get(phone);
        assertEquals(Hex.stringToHexString("小李"), account.name);
        assertEquals("160", account.height);
        assertEquals(account.uniqueId, SharePreferencesUtils.getUniqueId(run.app()));
    }

    /** The dialog the form shows under the tag, its window. */
    private View formDialog(Fragment form, String tag) {
        run.idle();
        return ((DialogFragment) form.getChildFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void theNativeProfileFormRegistersANewNumber() {
        String phone = "13800000006";
        LoginActivity login = phonePage();
        codeFor(login, phone);
        // the older native form, which the login screen no longer shows itself, with the checked code
        ProfileEditFragment form = new ProfileEditFragment();
        form.setPhone(phone);
        form.setVerifyCode(api.codes.get(phone));
        form.setVerifyNo(new ViewModelProvider(login).get(VerifyCodeViewModel.class).getVerifyCode().getValue());
        login.getSupportFragmentManager().beginTransaction().replace(R.id.container, form).commitNow();
        View page = form.getView();
        assertTrue(!page.findViewById(R.id.commit).isEnabled());

        page.findViewById(R.id.nick).performClick();
        View name = formDialog(form, "Name");
        ((EditText) name.findViewById(R.id.nick)).setText("小王");
        AppRunner.tap(name, "确认");
        page.findViewById(R.id.gender).performClick();
        View gender = formDialog(form, "Gender");
        AppRunner.tap(gender, "女");
        AppRunner.tap(gender, "确认");
        page.findViewById(R.id.birth).performClick();
        run.idle();
        android.app.DatePickerDialog birth = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(1995, 5, 15);
        birth.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.weight).performClick();
        View weight = formDialog(form, "Weight");
        ((EditText) weight.findViewById(R.id.nick)).setText("55");
        AppRunner.tap(weight, "确认");
        page.findViewById(R.id.height).performClick();
        View height = formDialog(form, "Height");
        ((EditText) height.findViewById(R.id.nick)).setText("165");
        AppRunner.tap(height, "确认");
        run.idle();
        assertTrue(page.findViewById(R.id.commit).isEnabled());

        AppRunner.tap(page, "提交");
        assertNotNull(run.await(MainActivity.class, 20000));
        DralafenApi.Account account = api.accounts.get(phone);
        assertEquals(Hex.stringToHexString("小王"), account.name);
        assertEquals("2", account.sex);
        assertEquals("165", account.height);
        assertEquals("55000", account.weight);
        assertEquals(account.uniqueId, SharePreferencesUtils.getUniqueId(run.app()));
    }
}

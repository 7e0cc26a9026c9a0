package com.pellavex.heartpro.screens;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.UserInfoActivity;
import com.pellavex.heartpro.ui.activity.UserInfoExitActivity;
import com.pellavex.heartpro.ui.activity.UserInfoSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile pages save what the user enters to the account and to the local user data; the bound-device page
 * shows the device and unbinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static final String PHONE = "13800000006";
    AppRunner run = new AppRunner();
    AccountApi.Account account;

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        account = new AccountApi.Account();
        account.phone = PHONE;
        AccountApi.accounts.put(PHONE, account);
    }

    @Test
    public void completeTheProfile() {
        UserInfoActivity info = run.start(UserInfoActivity.class);
        ((EditText) info.findViewById(R.id.et_nickname)).setText("老王");
        ((EditText) info.findViewById(R.id.et_height)).setText("172");
        ((EditText) info.findViewById(R.id.et_weight)).setText("68");
        ((RadioButton) info.findViewById(R.id.rb_woman)).setChecked(true);
        ((RadioButton) info.findViewById(R.id.rb_youmo)).setChecked(true);
        info.findViewById(R.id.btn_submit).performClick();
        assertTrue(run.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("老王", account.nickname);
        assertEquals(172, account.height);
        assertEquals(1, account.sex);
        assertEquals("youmo", account.csType);
        assertEquals(68, UserData.getInstance(run.app()).getInt("weight"));
    }

    @Test
    public void saveBeforeMonitoringAndShowTheBoundDevice() {
        UserInfoSaveActivity save = run.start(UserInfoSaveActivity.class);
        ((EditText) save.findViewById(R.id.et_fullname)).setText("王小明");
        save.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写生日", ShadowToast.getTextOfLatestToast());
        run.idle();
        ((TextView) save.findViewById(R.id.tv_birthday)).setText("1970-5-20");
        ((EditText) save.findViewById(R.id.et_height)).setText("175");
        ((EditText) save.findViewById(R.id.et_weight)).setText("80");
        save.findViewById(R.id.btn_next).performClick();
        assertTrue(run.waitFor(save::isFinishing, 5000));
        assertEquals("王小明", account.fullname);
        assertEquals("1970-5-20", account.birthday);

        new SPUtil(run.app()).setBluetoothAddr("00:11:22:33:44:55");
        new SPUtil(run.app()).setBluetoothName("ECG-0042");
        UserInfoExitActivity exit = run.start(UserInfoExitActivity.class);
        assertTrue(AppRunner.texts(exit).toString(), AppRunner.texts(exit).contains("ECG-0042") && AppRunner.texts(exit).contains("175cm"));
        exit.findViewById(R.id.btn_next).performClick();
        assertEquals("", new SPUtil(run.app()).getBluetoothAddr());
        assertEquals(HomeActivity.class.getName(), shadowOf(run.app()).getNextStartedActivity().getComponent().getClassName());
    }
}

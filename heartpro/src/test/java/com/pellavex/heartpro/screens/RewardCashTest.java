package com.pellavex.heartpro.screens;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.bean.HttpEntity.BasicInfoEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.MyActivity;
import com.pellavex.heartpro.ui.activity.ShareActivity;
import com.pellavex.heartpro.ui.activity.ShareXinActivity;
import com.pellavex.heartpro.ui.activity.TixianActivity;
import com.pellavex.heartpro.ui.activity.TixianDetailsActivity;
import com.pellavex.heartpro.ui.activity.XinRewardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.RewardApi;
import standin.heartpro.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invitation posters carry the user's link and go to the share chooser; the cash reward is withdrawn to the
 * wallet after an SMS code, and the withdrawal shows in its history.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardCashTest {
    static final String PHONE = "13800000005";
    AppRunner run = new AppRunner();
    AccountApi.Account account;

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        account = new AccountApi.Account();
        account.phone = PHONE;
        account.bonus = 3000;
        AccountApi.accounts.put(PHONE, account);
    }

    @Test
    public void postersShareTheInviteLink() {
        ShareActivity share = run.start(ShareActivity.class);
        assertTrue(run.waitFor(() -> ((android.support.v4.view.ViewPager) share.findViewById(R.id.view_pager)).getAdapter() != null, 5000));
        share.findViewById(R.id.btn_next).performClick();
        Intent chooser = shadowOf(run.app()).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("inviter=" + PHONE));

        ShareXinActivity xin = run.start(ShareXinActivity.class);
        assertTrue(run.waitFor(() -> ((android.support.v4.view.ViewPager) xin.findViewById(R.id.view_pager)).getAdapter() != null, 5000));
        xin.findViewById(R.id.tv_cash).performClick();
        assertNotNull(run.await(XinRewardActivity.class, 5000));
    }

    @Test
    public void aLoneDecimalPointAsksForTheAmount() {
        MyActivity.basicInfoEntity = new BasicInfoEntity();
        MyActivity.basicInfoEntity.bonus = account.bonus;
        TixianActivity cash = run.start(TixianActivity.class);
        ((EditText) cash.findViewById(R.id.et_money)).setText(".");
        cash.findViewById(R.id.bt_finish).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashGoesToTheWalletAfterTheSmsCode() {
        MyActivity.basicInfoEntity = new BasicInfoEntity();
        MyActivity.basicInfoEntity.bonus = account.bonus;
        WalletApi.wallets.remove(PHONE);
        TixianActivity cash = run.start(TixianActivity.class);
        assertTrue(AppRunner.texts(cash).contains("可提现金额¥30.0"));
        ((EditText) cash.findViewById(R.id.et_money)).setText("40");
        cash.findViewById(R.id.bt_finish).performClick();
        assertEquals("超过可提现金额", ShadowToast.getTextOfLatestToast());
        run.idle();
        MyActivity.basicInfoEntity.bonus = 110; // all of it: 1.1 * 100 is a hair above 110
        cash.findViewById(R.id.tv_all).performClick();
        run.idle();
        cash.findViewById(R.id.bt_finish).performClick();
        assertNotNull("the whole bonus goes on to the SMS code", shadowOf(run.app()).getLatestPopupWindow());
        shadowOf(run.app()).getLatestPopupWindow().dismiss();
        run.idle();
        MyActivity.basicInfoEntity.bonus = account.bonus;
        ((EditText) cash.findViewById(R.id.et_money)).setText("20.4"); // 20.4 * 100 is a hair below 2040
        cash.findViewById(R.id.bt_finish).performClick();
        android.widget.PopupWindow pop = shadowOf(run.app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_send).performClick();
        assertTrue(run.waitFor(() -> "验证码已发出，请在短信中查看".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(PHONE, AccountApi.codesSent.get(AccountApi.codesSent.size() - 1).phone);
        ((EditText) pop.getContentView().findViewById(R.id.et_code)).setText(AccountApi.codesSent.get(AccountApi.codesSent.size() - 1).code);
        pop.getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(run.waitFor(() -> WalletApi.wallet(PHONE).balance == 2040, 5000));
        assertEquals(960, account.bonus);

        TixianDetailsActivity details = run.start(TixianDetailsActivity.class);
        ListView list = details.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> Rows.texts(list).contains("¥20.4") && Rows.texts(list).contains("钱包"), 5000));
    }
}

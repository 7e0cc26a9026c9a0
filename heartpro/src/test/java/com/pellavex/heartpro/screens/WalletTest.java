package com.pellavex.heartpro.screens;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.ModifyPayPasswordActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.heartpro.HeartproServer;
import standin.heartpro.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The wallet shows the balance, redeems a coupon code into the coupon list, lists the records, sets and changes
 * the pay password, and sends a recharge to the payment page, which stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String PHONE = "13800000001";
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
    }

    @Test
    public void balanceCouponRecordsPasswordAndRecharge() {
        WalletApi.wallets.remove(PHONE);
        WalletApi.wallet(PHONE).balance = 5000;
        WalletApi.wallet(PHONE).password = "111111";
        Map<String, Object> record = new HashMap<>();
        record.put("information", "购买读书会");
        record.put("fee", 1990);
        record.put("createTime", "2026-12-01 10:00");
        WalletApi.wallet(PHONE).records.add(record);
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("title", "体检优惠券");
        coupon.put("fee", 2000);
        coupon.put("endTime", "2027-06-30");
        WalletApi.couponCodes.put("GIFT1", coupon);

        WalletActivity wallet = run.start(WalletActivity.class);
        TextView money = wallet.findViewById(R.id.tv_money);
        assertTrue(run.waitFor(() -> "50.00".equals(money.getText().toString()), 5000));
        ListView records = wallet.findViewById(R.id.lv_record);
        assertTrue(run.waitFor(() -> records.getCount() == 1, 5000));

        ((EditText) wallet.findViewById(R.id.et_coupon)).setText("GIFT1");
        wallet.findViewById(R.id.bt_convert).performClick();
        ListView coupons = wallet.findViewById(R.id.lv_coupon);
        assertTrue(run.waitFor(() -> coupons.getCount() == 1, 5000));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        ((EditText) wallet.findViewById(R.id.et_coupon)).setText("GIFT1");
        wallet.findViewById(R.id.bt_convert).performClick();
        assertTrue(run.waitFor(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) wallet.findViewById(R.id.et_password3)).setText("222222");
        ((EditText) wallet.findViewById(R.id.et_password4)).setText("333333");
        ((EditText) wallet.findViewById(R.id.et_password5)).setText("333333");
        wallet.findViewById(R.id.bt_modify_pwd).performClick();
        assertTrue(run.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) wallet.findViewById(R.id.et_password3)).setText("111111");
        wallet.findViewById(R.id.bt_modify_pwd).performClick();
        assertTrue(run.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("333333", WalletApi.wallet(PHONE).password);

        wallet.findViewById(R.id.bt_pay).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        assertTrue(AppRunner.texts(pay).toString(), AppRunner.texts(pay).contains("¥50.00"));
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(run.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void firstPasswordIsSetThenChangedOnItsOwnPage() {
        WalletApi.wallets.remove(PHONE);
        WalletActivity wallet = run.start(WalletActivity.class);
        ((EditText) wallet.findViewById(R.id.et_password)).setText("123456");
        ((EditText) wallet.findViewById(R.id.et_password2)).setText("123465");
        wallet.findViewById(R.id.bt_set_pwd).performClick();
        assertEquals("两次密码输入不一致", ((TextView) wallet.findViewById(R.id.tv_tips)).getText().toString());
        run.idle();
        ((EditText) wallet.findViewById(R.id.et_password2)).setText("123456");
        wallet.findViewById(R.id.bt_set_pwd).performClick();
        assertTrue(run.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("123456", WalletApi.wallet(PHONE).password);

        ModifyPayPasswordActivity modify = run.start(ModifyPayPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.et_password)).setText("123456");
        ((EditText) modify.findViewById(R.id.et_password2)).setText("654321");
        ((EditText) modify.findViewById(R.id.et_password3)).setText("654321");
        modify.findViewById(R.id.bt_submit).performClick();
        assertTrue(run.waitFor(modify::isFinishing, 5000));
        assertEquals("654321", WalletApi.wallet(PHONE).password);
    }

    /** Replies that come after the wallet was left: no dialog on the closed page, and the password set is kept. */
    @Test
    public void repliesAfterLeavingLeaveThePageAlone() {
        WalletApi.wallets.remove(PHONE);
        WalletApi.wallet(PHONE).balance = 5000;
        run.start(WalletActivity.class).finish();
        assertFalse(run.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ActivityController<WalletActivity> c = Robolectric.buildActivity(WalletActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_password)).setText("123456");
        ((EditText) c.get().findViewById(R.id.et_password2)).setText("123456");
        c.get().findViewById(R.id.bt_set_pwd).performClick();
        c.get().finish();
        c.pause().stop().destroy();
        assertTrue(run.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("123456", WalletApi.wallet(PHONE).password);
    }
}

package com.pellavex.heartpro.screens;

import android.widget.GridView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.IntegralActivity;
import com.pellavex.heartpro.ui.activity.MyActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.VipActivity;
import com.pellavex.heartpro.ui.activity.VipBuyActivity;
import com.pellavex.heartpro.ui.activity.VipCenterActivity;
import com.pellavex.heartpro.ui.activity.VipQyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP pages: the centre shows the member's level and term, the benefits page and the buy page list the
 * levels with their privileges and prices, buying goes to the payment page and stays unpaid; points show the
 * gifts they buy.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", "13800000007");
        App.vips = new ArrayList<>();
        MyActivity.blackVip = null;
        MyActivity.silverVip = null;
    }

    static boolean shows(android.app.Activity a, String text) {
        return AppRunner.texts(a).toString().contains(text);
    }

    @Test
    public void buyALevelStaysUnpaid() {
        VipBuyActivity buy = run.start(VipBuyActivity.class);
        assertTrue(run.waitFor(() -> shows(buy, "银星会员专属权益") && shows(buy, "会员折扣95折"), 5000));
        assertTrue(AppRunner.texts(buy).toString(), shows(buy, "29") && shows(buy, "12个月"));
        buy.findViewById(R.id.bt_vip_buy).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        assertTrue(shows(pay, "银星会员") && shows(pay, "¥29.00") && shows(pay, "会员"));
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(run.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000));

        VipQyActivity qy = run.start(VipQyActivity.class);
        assertTrue(run.waitFor(() -> shows(qy, "成为银星会员"), 5000));
        qy.findViewById(R.id.ll_buy).performClick();
        assertNotNull(run.await(PayActivity.class, 5000));
    }

    @Test
    public void centreShowsTheMemberAndPointsShowGifts() {
        VipCenterActivity none = run.start(VipCenterActivity.class);
        assertTrue(shows(none, "成为会员") && shows(none, "暂无有效期"));
        none.finish();
        AccountApi.Account me = new AccountApi.Account();
        me.phone = "13800000007";
        AccountApi.accounts.put(me.phone, me);
        AccountApi.Vip black = new AccountApi.Vip();
        black.vipName = "黑星会员";
        black.vipCode = "black";
        black.vipDay = "12个月";
        black.expireTime = "2099-03-01 00:00:00";
        AccountApi.vips.put(me.phone, new ArrayList<>(java.util.List.of(black)));
        run.start(MyActivity.class);
        VipActivity vip = run.start(VipActivity.class);
        assertTrue(run.waitFor(() -> shows(vip, "黑星会员") && shows(vip, "到期时间：2099-03-01"), 5000));
        VipCenterActivity centre = run.start(VipCenterActivity.class);
        assertTrue(AppRunner.texts(centre).toString(), shows(centre, "续费会员") && shows(centre, "有效期 2099-03-01"));
        vip.findViewById(R.id.ll_integral).performClick();
        IntegralActivity points = run.await(IntegralActivity.class, 5000);
        assertNotNull(points);
        assertTrue(Rows.texts((GridView) points.findViewById(R.id.grid_view)).contains("一张心电贴"));
        assertEquals(3, ((GridView) points.findViewById(R.id.grid_view)).getAdapter().getCount());
    }
}

package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AuthenticateActivity;
import com.pellavex.heartpro.ui.activity.CouponSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.heartpro.HeartproServer;
import standin.heartpro.VerifyApi;
import standin.heartpro.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-person check (its vendor service is a stand-in that passes nobody) and choosing a coupon for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyAndCouponTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", "13800000008");
    }

    @Test
    public void realPersonCheckAsksForATokenAndDoesNotPass() {
        Activity a = run.start(AuthenticateActivity.class);
        ((EditText) a.findViewById(R.id.et_fullname)).setText("周八");
        ((EditText) a.findViewById(R.id.et_idcard)).setText("330100199001011234");
        a.findViewById(R.id.bt_finish).performClick();
        assertTrue(run.waitFor(() -> VerifyApi.tokens.containsKey("13800000008"), 5000));
        assertEquals("周八", VerifyApi.tokens.get("13800000008")[1]);
        run.waitFor(() -> false, 300);
        assertFalse("a stand-in verification passed", a.isFinishing());
    }

    @Test
    public void choosesAUsableCoupon() {
        List<Map<String, Object>> mine = new ArrayList<>();
        mine.add(coupon("C1", "服务满减券", "service"));
        mine.add(coupon("C2", "商品券", "good"));
        WalletApi.coupons.put("13800000008", mine);
        Intent i = new Intent(run.app(), CouponSelectActivity.class).putExtra("orderType", "服务").putExtra("serviceNo", "S1").putExtra("orderFee", 10000);
        Activity a = run.start(CouponSelectActivity.class, i);
        assertTrue(AppRunner.texts(a).toString(), run.waitFor(() -> AppRunner.texts(a).contains("服务满减券") && AppRunner.texts(a).contains("商品券"), 5000));
        ListView list = a.findViewById(R.id.list_view);
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(77, shadowOf(a).getResultCode());
        assertEquals("C1", shadowOf(a).getResultIntent().getStringExtra("couponNo"));
    }

    static Map<String, Object> coupon(String no, String title, String orderType) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("couponNo", no);
        c.put("title", title);
        c.put("fee", 1000);
        c.put("orderType", orderType);
        c.put("goodsCode", "none");
        c.put("useStatus", "create");
        return c;
    }
}

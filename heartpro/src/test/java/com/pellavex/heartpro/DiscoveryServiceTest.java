package com.pellavex.heartpro;

import android.app.Activity;
import android.widget.Button;
import android.widget.GridView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.DialogVipActivity;
import com.pellavex.heartpro.ui.activity.DiscoveryServiceActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import standin.heartpro.AccountApi;
import standin.heartpro.ChargeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A service from the discovery page: its detail, bought through the payment page, or booked free by a member.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryServiceTest {
    static final String[] TAGS = HomeActivity.ConValue.mTextviewArray;
    static int runs;

    AppRunner run;
    String phone;

    @Before
    public void signedIn() {
        run = new AppRunner();
        phone = "1390000062" + runs++;
        HomeTest.signedIn(phone, "吴九");
    }

    /** Launcher, home, 我的 (which reads the account's memberships), then 星球发现 and a service of its group grid. */
    DiscoveryServiceActivity openService(int grid, int position) {
        run.start(AppStartActivity.class);
        assertNotNull(run.await(HomeActivity.class, 10000));
        HomeTest.open(run, TAGS[6]);
        HomeTest.open(run, TAGS[3]);
        GridView services = HomeActivity.tabHost.getCurrentView().findViewById(grid);
        assertTrue(run.waitFor(() -> services.getAdapter() != null, 5000));
        services.performItemClick(null, position, 0);
        DiscoveryServiceActivity detail = run.await(DiscoveryServiceActivity.class, 5000);
        assertNotNull(detail);
        return detail;
    }

    @Test
    public void paidServiceShowsItsDetailAndGoesToPayment() {
        Activity detail = openService(R.id.grid_view, 1);
        assertTrue(AppRunner.texts(detail).toString(), run.waitFor(() -> AppRunner.texts(detail).contains("心电报告解读"), 5000));
        assertTrue(AppRunner.texts(detail).contains("￥49.0"));
        detail.findViewById(R.id.btn_buy).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        OrderEntity.DataEntity order = (OrderEntity.DataEntity) pay.getIntent().getSerializableExtra("model");
        assertEquals("S002", order.serviceNo);
        assertEquals("心电报告解读", order.orderContent);
    }

    @Test
    public void freeServiceIsBookedByMembersOnly() {
        Activity detail = openService(R.id.grid_view2, 1);
        Button buy = detail.findViewById(R.id.btn_buy);
        assertTrue(run.waitFor(() -> "立即预约".equals(buy.getText().toString()), 5000));
        buy.performClick();
        assertNotNull(run.await(DialogVipActivity.class, 5000));

        AccountApi.Vip vip = new AccountApi.Vip();
        vip.vipName = "银星会员";
        vip.vipCode = "silver";
        vip.expireTime = "2099-01-31 00:00:00";
        AccountApi.vips.put(phone, new ArrayList<>(Collections.singletonList(vip)));
        Activity again = openService(R.id.grid_view2, 1);
        Button book = again.findViewById(R.id.btn_buy);
        assertTrue(run.waitFor(() -> "立即预约".equals(book.getText().toString()), 5000));
        book.performClick();
        assertTrue(run.waitFor(() -> "预约成功".equals(book.getText().toString()), 5000));
        assertTrue(ChargeApi.charges.stream().anyMatch(c -> phone.equals(c.get("account")) && "S004".equals(c.get("serviceNo"))));
    }

    @Test
    public void aServiceNoLongerOfferedShowsNothingToBuy() {
        Activity detail = run.start(DiscoveryServiceActivity.class,
                new android.content.Intent(run.app(), DiscoveryServiceActivity.class).putExtra("serviceNo", "S999"));
        assertTrue(run.waitFor(() -> detail.findViewById(R.id.tv_none).getVisibility() == android.view.View.VISIBLE, 5000));
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.ll_data).getVisibility());
        assertEquals("服务不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

package com.pellavex.heartpro.screens;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.OrderDetailsActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.RewardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.heartpro.CardApi;
import standin.heartpro.ChargeApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An order's detail shows its shipment times, its unpaid order goes to payment (unpaid) or is deleted; a tip is
 * recorded as an order and handed to Alipay or WeChat Pay, which leave it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRewardTest {
    static final String PHONE = "13800000011";
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
    }

    @Test
    public void orderDetailTracksPaysAndDeletes() {
        Map<String, Object> charge = new java.util.LinkedHashMap<>();
        charge.put("chargeNo", "C900");
        charge.put("account", PHONE);
        ChargeApi.charges.add(charge);
        CardApi.Shipment shipment = new CardApi.Shipment();
        shipment.orderNo = "C900";
        CardApi.shipments.put("C900", shipment);
        OrderEntity.DataEntity order = new OrderEntity.DataEntity();
        order.chargeNo = "C900";
        order.type = "service";
        order.fee = 19900;
        order.orderContent = "动态心电监测服务";
        order.fullname = "王小明";
        order.address = "幸福路1号";
        OrderDetailsActivity detail = run.start(OrderDetailsActivity.class, new Intent(run.app(), OrderDetailsActivity.class).putExtra("model", order));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("等待买家付款") && AppRunner.texts(detail).contains("服务"));
        assertTrue(run.waitFor(() -> HeartproServer.get().received.stream().anyMatch(r -> r.path.equals("expressMvc/express/expressOfOrderNo")
                && "C900".equals(r.param("orderNo"))), 5000));

        detail.findViewById(R.id.bt_pay).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        assertTrue(AppRunner.texts(pay).contains("¥199.00"));
        pay.finish();

        run.idle();
        detail.findViewById(R.id.bt_cancel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(() -> ChargeApi.charges.stream().noneMatch(c -> "C900".equals(c.get("chargeNo"))), 5000));
        assertTrue(run.waitFor(detail::isFinishing, 5000));
    }

    @Test
    public void orderIsDeletedAfterBuyingItAgain() {
        Map<String, Object> charge = new java.util.LinkedHashMap<>();
        charge.put("chargeNo", "C901");
        charge.put("account", PHONE);
        ChargeApi.charges.add(charge);
        OrderEntity.DataEntity order = new OrderEntity.DataEntity();
        order.chargeNo = "C901";
        order.type = "service";
        order.fee = 19900;
        order.orderContent = "动态心电监测服务";
        OrderDetailsActivity detail = run.start(OrderDetailsActivity.class, new Intent(run.app(), OrderDetailsActivity.class).putExtra("model", order));
        detail.findViewById(R.id.bt_again).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        pay.finish();

        run.idle();
        detail.findViewById(R.id.bt_cancel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(() -> ChargeApi.charges.stream().noneMatch(c -> "C901".equals(c.get("chargeNo"))), 5000));
    }

    @Test
    public void tipIsRecordedAndStaysUnpaid() {
        RewardActivity reward = run.start(RewardActivity.class);
        reward.findViewById(R.id.rb_2).performClick();
        run.idle();
        reward.findViewById(R.id.tv_alipay).performClick();
        run.idle();
        reward.findViewById(R.id.bt_pay).performClick();
        assertTrue(run.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Map<String, Object> tip = ChargeApi.charges.get(ChargeApi.charges.size() - 1);
        assertEquals(PHONE, tip.get("account"));
        assertEquals(1000, tip.get("fee"));
        assertEquals("糖果", tip.get("orderContent"));
        assertEquals(false, tip.get("paid"));

        run.idle();
        reward.findViewById(R.id.tv_wechat).performClick();
        run.idle();
        reward.findViewById(R.id.bt_pay).performClick();
        assertTrue(run.waitFor(() -> HeartproServer.get().received.stream().anyMatch(r -> r.path.equals("wechatPayMvc/pay/create")
                && tip.get("chargeNo").equals(r.param("outTradeNo"))), 10000));
    }
}

package com.pellavex.heartpro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.DocActivity;
import com.pellavex.heartpro.ui.activity.ExchangeVipActivity;
import com.pellavex.heartpro.ui.activity.ExpressActivity;
import com.pellavex.heartpro.ui.adapter.OrderRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.heartpro.AccountApi;
import standin.heartpro.CardApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.TaskApi;
import standin.heartpro.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Redeeming VIP and gift cards, following an order's shipment, deleting an order from the list, and a doctor's
 * proposal on a task.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndCardsTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", "13800000004");
    }

    static CardApi.Card card(String no, String password, boolean gift) {
        CardApi.Card c = new CardApi.Card();
        c.cardNo = no;
        c.password = password;
        c.gift = gift;
        c.vipName = "年度会员";
        c.vipCode = "year";
        c.days = 365;
        c.amount = 5000;
        CardApi.cards.put(no, c);
        return c;
    }

    @Test
    public void redeemsAVipCardOnceAndAGiftCardIntoTheWallet() {
        card("VIP001", "1234567890", false);
        Activity a = run.start(ExchangeVipActivity.class);
        ((EditText) a.findViewById(R.id.et_exchange)).setText("VIP0011234567890");
        a.findViewById(R.id.bt_exchange).performClick();
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRunner.texts(a).size() >= 0
                && dialogText().contains("恭喜你成功兑换会员"), 5000));
        assertEquals("年度会员", AccountApi.vips.get("13800000004").get(0).vipName);
        ShadowDialog.getLatestDialog().dismiss();
        run.idle();
        a.findViewById(R.id.bt_exchange).performClick();
        assertTrue(run.waitFor(() -> dialogText().contains("兑换失败"), 5000));
        assertEquals(1, AccountApi.vips.get("13800000004").size());

        card("GIFT01", "0987654321", true);
        Activity w = run.start(ExchangeVipActivity.class, new Intent(run.app(), ExchangeVipActivity.class).putExtra("mode", "wallet"));
        ((EditText) w.findViewById(R.id.et_exchange)).setText("GIFT010987654321");
        w.findViewById(R.id.bt_exchange).performClick();
        assertTrue(run.waitFor(() -> dialogText().contains("50元"), 5000));
        assertEquals(5000, WalletApi.wallet("13800000004").balance);
    }

    static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void expressShowsTheShipmentsRoute() {
        CardApi.Shipment sh = new CardApi.Shipment();
        sh.orderNo = "O100";
        sh.expressNo = "E100";
        sh.originalNo = "SF1234";
        sh.route.add(step("2026-01-01 10:00:00", "杭州", "顺丰已收件"));
        sh.route.add(step("2026-01-02 09:00:00", "上海", "快件正在派送"));
        CardApi.shipments.put(sh.orderNo, sh);
        OrderEntity.DataEntity order = new OrderEntity.DataEntity();
        order.chargeNo = "O100";
        order.area = "上海市浦东新区";
        order.street = "张江镇";
        order.address = "科苑路1号";
        Activity a = run.start(ExpressActivity.class, new Intent(run.app(), ExpressActivity.class).putExtra("model", order));
        assertTrue(AppRunner.texts(a).toString(), run.waitFor(() -> AppRunner.texts(a).contains("顺丰快递：SF1234")
                && AppRunner.texts(a).contains("派送中"), 5000));
        assertTrue(AppRunner.texts(a).contains("[收货地址]上海市浦东新区张江镇科苑路1号"));
    }

    @Test
    public void aDeletedOrderLeavesTheListThoughTheListChangedBeforeTheAnswer() {
        AccountListsTest.ordered("13800000004", "C501", "心电贴片");
        AccountListsTest.ordered("13800000004", "C502", "动态心电监测服务");
        Activity a = run.start(Activity.class);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(list);
        OrderRecyclerAdapter adapter = new OrderRecyclerAdapter(a, list);
        list.setAdapter(adapter);
        adapter.setData(orders("C501", "C502"));
        assertTrue(run.waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null, 5000));
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.bt_cancel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a new order comes on top before the delete is answered
        adapter.setData(orders("C500", "C501", "C502"));
        assertTrue(run.waitFor(() -> adapter.getItemCount() == 2, 5000));
        assertEquals("C501", adapter.getData().get(1).chargeNo);
    }

    static List<OrderEntity.DataEntity> orders(String... chargeNos) {
        List<OrderEntity.DataEntity> l = new ArrayList<>();
        for (String no : chargeNos) {
            OrderEntity.DataEntity o = new OrderEntity.DataEntity();
            o.chargeNo = no;
            l.add(o);
        }
        return l;
    }

    static Map<String, Object> step(String time, String place, String remark) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("acceptTime", time);
        m.put("acceptAddress", place);
        m.put("remark", remark);
        return m;
    }

    @Test
    public void doctorWritesAProposalForATask() {
        TaskApi.Task t = new TaskApi.Task();
        t.taskNo = "T1";
        t.conversation = "13800000004";
        TaskApi.tasks.add(t);
        Activity a = run.start(DocActivity.class, new Intent(run.app(), DocActivity.class).putExtra("taskNo", "T1"));
        ((EditText) a.findViewById(R.id.et_question)).setText("偶有胸闷");
        a.findViewById(R.id.bt_confirm).performClick();
        assertTrue("sent without a recommendation", CardApi.proposals.isEmpty());
        ((EditText) a.findViewById(R.id.et_recommend)).setText("少熬夜，一周后复查");
        a.findViewById(R.id.bt_confirm).performClick();
        assertTrue(run.waitFor(a::isFinishing, 5000));
        assertTrue(CardApi.proposals.get("T1").contains("一周后复查"));
        assertNotNull(a);
    }
}

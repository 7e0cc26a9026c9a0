package com.pellavex.heartpro;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.OrderActivity;
import com.pellavex.heartpro.ui.activity.OrderDetailsActivity;
import com.pellavex.heartpro.ui.activity.PlayerActivity;
import com.pellavex.heartpro.ui.activity.SchoolCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.heartpro.AlbumApi;
import standin.heartpro.ChargeApi;
import standin.heartpro.CollegeApi;
import standin.heartpro.KnowledgeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Lists of what the account has on the server, from the tab that hosts them: its orders (我的), its collected columns and resources (星球听健康). */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
    AppRunner run = new AppRunner();

    /** An unpaid service order of the account on the server. */
    static void ordered(String phone, String chargeNo, String ordername) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("chargeNo", chargeNo);
        c.put("account", phone);
        c.put("type", "service");
        c.put("fee", 19900);
        c.put("paid", false);
        c.put("createTime", "2026-12-15 10:00:00");
        c.put("ordername", ordername);
        ChargeApi.charges.add(c);
    }

    /** From the launcher to 我的 and its order list. */
    OrderActivity openOrders() {
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        home.findViewById(R.id.RadioButton3).performClick();
        HomeTest.shows(run, HomeActivity.ConValue.mTextviewArray[6]);
        HomeActivity.tabHost.getCurrentView().findViewById(R.id.tv_order).performClick();
        OrderActivity orders = run.await(OrderActivity.class, 5000);
        assertNotNull(orders);
        return orders;
    }

    @Test
    public void ordersAreListedAndOpen() {
        String phone = "13900000401";
        HomeTest.signedIn(phone, "孙八");
        for (String[] o : new String[][]{{"C401", "动态心电监测服务"}, {"C402", "心电贴片"}}) ordered(phone, o[0], o[1]);
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> list.getChildCount() == 2, 5000));
        assertEquals("[心电贴片, 动态心电监测服务]", "[" + AppRunner.texts(list.getChildAt(0)).get(0) + ", " + AppRunner.texts(list.getChildAt(1)).get(0) + "]");
        list.getChildAt(1).performClick();
        OrderDetailsActivity detail = run.await(OrderDetailsActivity.class, 5000);
        assertNotNull(detail);
        assertEquals("C401", ((OrderEntity.DataEntity) detail.getIntent().getSerializableExtra("model")).chargeNo);
    }

    @Test
    public void aDeletedLastOrderLeavesTheListEmpty() {
        String phone = "13900000402";
        HomeTest.signedIn(phone, "周九");
        ordered(phone, "C411", "动态心电监测服务");
        OrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).performClick();
        OrderDetailsActivity detail = run.await(OrderDetailsActivity.class, 5000);
        assertNotNull(detail);
        run.idle();
        detail.findViewById(R.id.bt_cancel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(detail::isFinishing, 5000));
        // back on the order list, which loads again: the deleted order is gone
        assertEquals(orders, run.resumeTop());
        assertTrue(run.waitFor(() -> list.getChildCount() == 0, 5000));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_none).getVisibility());
    }

    @Test
    public void collectedColumnsAndResourcesAreListedAndOpen() {
        String phone = "13900000402";
        HomeTest.signedIn(phone, "周九");
        CollegeApi.Column column = CollegeApi.columns.get(1);
        AlbumApi.collections.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet()).add(column.specialColumnNo);
        AlbumApi.collectedTypes.put(column.specialColumnNo, "specialColumn");
        // a column of the college with the library's audios filed under it
        CollegeApi.columns.removeIf(c -> c.specialColumnNo.equals("SC01"));
        CollegeApi.columns.add(0, new CollegeApi.Column("SC01", "心脏康复读书会", "心脏课堂", "audio"));
        KnowledgeApi.Item audio = KnowledgeApi.items.get(1);
        int browsed = audio.browse;
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        home.findViewById(R.id.RadioButton1).performClick();
        HomeTest.open(run, HomeActivity.ConValue.mTextviewArray[4], "心脏康复读书会");
        // the user plays the album's first audio and collects it
        HomeTest.tap(home, "心脏康复读书会");
        AlbumActivity album = run.await(AlbumActivity.class, 5000);
        ListView resources = album.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> resources.getAdapter() != null && resources.getAdapter().getCount() >= 2, 5000));
        resources.getAdapter().getView(resources.getHeaderViewsCount(), null, resources).performClick();
        PlayerActivity player = run.await(PlayerActivity.class, 5000);
        assertTrue(run.waitFor(() -> player.findViewById(R.id.tv_collection).hasOnClickListeners(), 5000));
        player.findViewById(R.id.tv_collection).performClick();
        assertTrue(run.waitFor(() -> AlbumApi.collections.get(phone).contains(audio.knowledgeNo), 5000));
        player.finish();
        album.finish();
        HomeActivity.tabHost.getCurrentView().findViewById(R.id.tv_collection).performClick();
        SchoolCollectionActivity collected = run.await(SchoolCollectionActivity.class, 5000);
        assertNotNull(collected);
        assertTrue(run.waitFor(() -> AppRunner.texts(collected).contains(column.name), 5000));
        // the resources' page: the audio with its plays
        ((ViewPager) collected.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(AppRunner.texts(collected).toString(), run.waitFor(() -> AppRunner.texts(collected).contains((browsed + 1) + "人学过"), 5000));
        ArrayList<View> found = new ArrayList<>();
        collected.getWindow().getDecorView().findViewsWithText(found, column.name, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        AlbumActivity opened = run.await(AlbumActivity.class, 5000);
        assertNotNull(opened);
        assertEquals(column.specialColumnNo, opened.getIntent().getStringExtra("specialColumnNo"));
    }
}

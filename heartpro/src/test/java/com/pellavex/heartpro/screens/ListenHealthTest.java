package com.pellavex.heartpro.screens;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.ListenHealthActivity;
import com.pellavex.heartpro.ui.activity.ListenHealthSearchActivity;
import com.pellavex.heartpro.ui.activity.ListenHealthSpecialColumnActivity;
import com.pellavex.heartpro.ui.activity.ListenHealthTypeActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.SpecialColumnActivity;
import com.pellavex.heartpro.ui.fragment.SpecialColunmnFragment;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Listen-health: the home page lists paid items, lives and the day's free audios and opens a category; search
 * finds items by word and keeps its history; a special column lists its items, asks to subscribe before one
 * opens, and subscribing goes to the payment page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenHealthTest {
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", "13800000002");
    }

    static boolean shows(android.app.Activity a, String text) {
        return AppRunner.texts(a).toString().contains(text);
    }

    @Test
    public void homeListsAndOpensACategory() {
        ListenHealthActivity home = run.start(ListenHealthActivity.class);
        ListView charged = home.findViewById(R.id.lv_special_column);
        assertTrue(run.waitFor(() -> charged.getAdapter().getCount() == 2 && home.findViewById(R.id.ll_live).getVisibility() == View.VISIBLE
                && ((ListView) home.findViewById(R.id.lv_free)).getAdapter() != null, 5000));
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_free)).getAdapter().getCount());
        assertTrue(AppRunner.texts(home).toString(), shows(home, "好好入睡"));
        home.findViewById(R.id.tv_hhrs).performClick();
        ListenHealthTypeActivity type = run.await(ListenHealthTypeActivity.class, 5000);
        assertNotNull(type);
        ListView items = type.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> Rows.texts(items).contains("好好入睡的呼吸法"), 5000));
        assertTrue(shows(type, "好好入睡"));
    }

    @Test
    public void searchFindsByWordAndKeepsHistory() {
        ListenHealthSearchActivity search = run.start(ListenHealthSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("心脏");
        ListView audios = search.findViewById(R.id.lv_audio);
        assertTrue(run.waitFor(() -> audios.getAdapter() != null && audios.getAdapter().getCount() == 1, 5000));
        assertTrue(shows(search, "心脏的四个腔室"));
        ((EditText) search.findViewById(R.id.et_search)).setText("没有这个词");
        assertTrue(run.waitFor(() -> search.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE, 5000));
        search.finish();

        ListenHealthSearchActivity again = run.start(ListenHealthSearchActivity.class);
        FlowLayout history = again.findViewById(R.id.flow_layout_history);
        assertTrue(shows(again, "心脏"));
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history.getChildCount());
        again.finish();
        assertEquals(0, ((FlowLayout) run.start(ListenHealthSearchActivity.class).findViewById(R.id.flow_layout_history)).getChildCount());
    }

    @Test
    public void typedWordIsKeptOnceInHistory() {
        ListenHealthSearchActivity search = run.start(ListenHealthSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("心");
        run.settle(300, 5000);
        ((EditText) search.findViewById(R.id.et_search)).setText("心脏");
        run.settle(300, 5000);
        search.finish();

        ListenHealthSearchActivity again = run.start(ListenHealthSearchActivity.class);
        FlowLayout history = again.findViewById(R.id.flow_layout_history);
        assertEquals(1, history.getChildCount());
        assertEquals("心脏", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(0).performClick();
        run.settle(300, 5000);
        again.finish();
        assertEquals(1, ((FlowLayout) run.start(ListenHealthSearchActivity.class).findViewById(R.id.flow_layout_history)).getChildCount());
    }

    @Test
    public void specialColumnListsItemsAndAsksToSubscribe() {
        HealthFmEntity column = new HealthFmEntity();
        column.specialColumnNo = "SC01";
        column.title = "心脏康复读书会";
        column.knowledgeType = "specialColumn";
        column.price = 19.9;
        column.link = "http://media.oss.example/SC01.html";
        Intent intent = new Intent(run.app(), SpecialColumnActivity.class).putExtra("model", column);
        SpecialColumnActivity page = run.start(SpecialColumnActivity.class, intent);
        TextView update = page.findViewById(R.id.tv_update);
        assertTrue(run.waitFor(() -> "已更新2期".equals(update.getText().toString()), 5000));
        ListView items = page.findViewById(R.id.list_view);
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals("请先订阅", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.bt_subscribe).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        assertTrue(shows(pay, "心脏康复读书会") && shows(pay, "¥19.90"));

        ListenHealthSpecialColumnActivity tabs = run.start(ListenHealthSpecialColumnActivity.class,
                new Intent(run.app(), ListenHealthSpecialColumnActivity.class).putExtra("model", column));
        ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(1);
        run.idle();
        ListView programs = null;
        for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpecialColunmnFragment) programs = f.getView().findViewById(R.id.list_view);
        }
        ListView list = programs;
        assertTrue(run.waitFor(() -> Rows.texts(list).contains("早搏要不要紧"), 5000));
    }
}

package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.AlbumApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A special column (album): its info, collecting and uncollecting it, and buying it (unpaid) or listening free
 * as a member.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", "13800000007");
        AlbumApi.fees.put("C002", 990);
    }

    @After
    public void noMember() {
        App.vips = new java.util.ArrayList<VipEntity>();
    }

    Activity open() {
        return run.start(AlbumActivity.class, new Intent(run.app(), AlbumActivity.class).putExtra("specialColumnNo", "C002"));
    }

    @Test
    public void showsTheColumnCollectsItAndOffersToBuyIt() {
        noMember();
        Activity a = open();
        assertTrue(AppRunner.texts(a).toString(), run.waitFor(() -> AppRunner.texts(a).contains("心律失常十讲")
                && AppRunner.texts(a).contains("订阅专辑 ¥9.9"), 5000));
        // the collect button works once the page knows whether the column is collected
        assertTrue(run.waitFor(() -> a.findViewById(R.id.tv_collection).hasOnClickListeners(), 5000));
        a.findViewById(R.id.tv_collection).performClick();
        assertTrue(run.waitFor(() -> AlbumApi.collections.get("13800000007").contains("C002"), 5000));
        run.waitFor(() -> false, 300);
        a.findViewById(R.id.tv_collection).performClick();
        assertTrue(run.waitFor(() -> !AlbumApi.collections.get("13800000007").contains("C002"), 5000));
        a.findViewById(R.id.tv_price).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void aMemberListensFree() {
        VipEntity vip = new VipEntity();
        vip.vipName = "年度会员";
        App.vips = new java.util.ArrayList<VipEntity>(java.util.Collections.singletonList(vip));
        Activity a = open();
        assertTrue(run.waitFor(() -> AppRunner.texts(a).contains("尊敬的会员，您可以免费畅听"), 5000));
        assertFalse(AppRunner.texts(a).contains("订阅专辑 ¥9.9"));
    }
}

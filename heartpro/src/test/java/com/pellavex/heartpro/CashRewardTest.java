package com.pellavex.heartpro;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.BasicInfoEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.CashRewardActivity;
import com.pellavex.heartpro.ui.activity.D1ListActivity;
import com.pellavex.heartpro.ui.activity.MyActivity;
import com.pellavex.heartpro.ui.activity.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.InviteApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Cash reward: the totals of what the user's invitees (first level) and theirs (second level) earned the user, and
 * the lists of those invitees.
 */
@RunWith(RobolectricTestRunner.class)
public class CashRewardTest {

    static final String ME = "13800000051", FRIEND = "13800000052", FRIENDS_FRIEND = "13800000053";
    AppRunner run = new AppRunner();
    BasicInfoEntity before;

    @Before
    public void invitations() {
        HeartproServer.get();
        before = MyActivity.basicInfoEntity;
        HomeTest.signedIn(ME, "吴九");
        AccountApi.Account me = AccountApi.accounts.get(ME);
        me.bonus = 500;
        InviteApi.invitations.removeIf(i -> i.inviter.equals(ME) || i.inviter.equals(FRIEND));
        InviteApi.invitations.add(invitation(ME, FRIEND, 1200, 200, 0));
        InviteApi.invitations.add(invitation(ME, "13800000054", 300, 0, 0));
        InviteApi.invitations.add(invitation(FRIEND, FRIENDS_FRIEND, 800, 0, 150));
    }

    @After
    public void restore() {
        MyActivity.basicInfoEntity = before;
    }

    static InviteApi.Invitation invitation(String inviter, String invitee, int bonus, int received, int secondBonus) {
        InviteApi.Invitation i = new InviteApi.Invitation();
        i.inviter = inviter;
        i.invitee = invitee;
        i.bonus = bonus;
        i.receivedBonus = received;
        i.secondBonus = secondBonus;
        return i;
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsAndInviteeLists() {
        Activity my = run.start(MyActivity.class);
        assertTrue(run.waitFor(() -> MyActivity.basicInfoEntity != null && MyActivity.basicInfoEntity.firstInviterCount == 2, 10000));
        my.findViewById(R.id.rl_cash_share).performClick();
        Activity share = run.await(ShareActivity.class, 5000);
        share.findViewById(R.id.tv_cash).performClick();
        Activity cash = run.await(CashRewardActivity.class, 5000);
        assertNotNull(cash);
        // first level: 12 + 3 earned, 2 taken out; second level: 1.5 through the friend's invitee
        assertEquals("2", text(cash, R.id.tv_d1_cgyq));
        assertEquals("15.0", text(cash, R.id.tv_d1_zj));
        assertEquals("2.0", text(cash, R.id.tv_d1_yl));
        assertEquals("13.0", text(cash, R.id.tv_d1_sy));
        assertEquals("1", text(cash, R.id.tv_d2_cgyq));
        assertEquals("1.5", text(cash, R.id.tv_d2_sy));
        assertEquals("19.5", text(cash, R.id.tv_bonus));

        cash.findViewById(R.id.ll_d1).performClick();
        Activity d1 = run.await(D1ListActivity.class, 5000);
        ListView list = d1.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> AppRunner.texts(d1).containsAll(Arrays.asList(FRIEND, "¥12.0  0XIN", "¥3.0  0XIN")), 5000));
        // a friend's row lists the friend's invitees
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity nested = run.await(D1ListActivity.class, 5000);
        assertTrue(nested != d1);
        assertTrue(run.waitFor(() -> AppRunner.texts(nested).containsAll(Arrays.asList(FRIEND + " 邀请的好友", FRIENDS_FRIEND, "¥8.0  0XIN")), 5000));
        nested.finish();
        d1.finish();
        run.idle();

        // the second level shows what each friend's invitees earned the user
        cash.findViewById(R.id.ll_d2).performClick();
        Activity d2 = run.await(D1ListActivity.class, 5000);
        assertTrue(run.waitFor(() -> AppRunner.texts(d2).containsAll(Arrays.asList(FRIEND, "¥1.5  0XIN")), 5000));
    }
}

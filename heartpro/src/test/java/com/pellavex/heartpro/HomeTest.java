package com.pellavex.heartpro;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.RelativeEntity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.LoginOrRegisterActivity;
import com.pellavex.heartpro.ui.activity.PatchMainFriendActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.support.util.common.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.heartpro.AccountApi;
import standin.heartpro.CollegeApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.ServiceApi;
import standin.heartpro.TaskApi;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home screen of a signed-in user: the bottom bar, the eleven tabs with what the stand-in server holds
 * for the account, Back twice to leave, and logging out from the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static final String[] TAGS = HomeActivity.ConValue.mTextviewArray;

    @Test
    public void tabsOpenWithTheirData() {
        HeartproServer server = HeartproServer.get();
        String phone = "13900000011";
        AppRunner run = new AppRunner();
        AccountApi.Account account = signedIn(phone, "王五");
        AccountApi.Vip vip = new AccountApi.Vip();
        vip.vipName = "银星会员";
        vip.vipCode = "silver";
        vip.expireTime = "2099-01-31 00:00:00";
        AccountApi.vips.put(phone, new ArrayList<>(Collections.singletonList(vip)));
        AccountApi.Reward reward = new AccountApi.Reward();
        reward.receiveNo = "R" + phone;
        reward.account = phone;
        reward.rewardType = "xin";
        reward.count = 37;
        AccountApi.rewards.add(reward);
        TaskApi.Task task = new TaskApi.Task();
        task.taskNo = "T" + phone;
        task.conversation = phone;
        task.status = "accept";
        task.acceptAccountName = "赵医生";
        task.acceptAccountHead = "http://head.oss.example/doctor.png";
        TaskApi.tasks.add(task);

        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull("home didn't open", home);
        run.settle(500, 5000);
        List<String> bar = AppRunner.texts(home.findViewById(R.id.main_radiogroup));
        assertEquals("[监测, 发现, 星球, 管家, 我的]", bar.toString());

        // 监测 opens the device choice while no patch is bound
        assertTrue(tab(run, TAGS[0]).containsAll(java.util.Arrays.asList("选择设备", "亲友联动")));
        assertTrue(run.waitFor(() -> asked(server, "appMvc/relativeMemberOfPhone", "phone", phone), 5000));
        assertTrue(open(run, TAGS[1]).containsAll(java.util.Arrays.asList("搜索小白贴", "设备号连接")));
        assertTrue(open(run, TAGS[2]).containsAll(java.util.Arrays.asList("实时", "趋势", "运动", "报告")));
        assertTrue(run.waitFor(() -> asked(server, "heartrateOfTime", "account", phone), 5000));

        home.findViewById(R.id.RadioButton1).performClick();
        List<String> discovery = tab(run, TAGS[3]);
        for (ServiceApi.Service s : ServiceApi.services) assertTrue(discovery.toString(), discovery.contains(s.title));
        List<String> school = open(run, TAGS[4]);
        for (CollegeApi.Column c : CollegeApi.columns) assertTrue(school.toString(), school.contains(c.group));

        home.findViewById(R.id.RadioButton2).performClick();
        tab(run, TAGS[5]);
        assertTrue("the doctor on the task isn't shown", run.waitFor(() -> tabView(R.id.iv_doctor).getVisibility() == View.VISIBLE, 5000));

        home.findViewById(R.id.RadioButton3).performClick();
        tab(run, TAGS[6]);
        assertTrue(run.waitFor(() -> "银星会员".equals(text(R.id.tv_vip)), 5000));
        assertEquals("有效期至 2099-01-31", text(R.id.tv_date));
        assertEquals("王五", text(R.id.tv_fullname));

        RelativeEntity relative = new RelativeEntity();
        relative.relativePhone = "13900000012";
        relative.fullname = "王母";
        RealTimeFriendFragment.relativeEntity = relative;
        PatchMainFriendActivity.type = "Mindray";
        List<String> friend = open(run, TAGS[7]);
        assertTrue(friend.toString(), friend.containsAll(java.util.Arrays.asList("实时", "王母")));
        assertTrue(run.waitFor(() -> asked(server, "heartrateOfTime", "account", relative.relativePhone), 5000));

        home.findViewById(R.id.iv_xq).performClick();
        List<String> planet = tab(run, TAGS[8]);
        assertTrue(run.waitFor(() -> AppRunner.texts(HomeActivity.tabHost.getCurrentView()).contains("37"), 5000));
        assertTrue(planet.contains("王五"));

        assertTrue(open(run, TAGS[9]).containsAll(java.util.Arrays.asList("搜索小白贴", "设备号连接")));
        assertTrue(open(run, TAGS[10]).containsAll(java.util.Arrays.asList("实时", "趋势", "运动", "报告")));
        assertTrue(run.waitFor(() -> asked(server, "chero/heartrateOfTime", "account", phone), 5000));
        assertEquals(0, account.xin);
    }

    @Test
    public void backTwiceExits() {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        signedIn("13900000013", "钱七");
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        run.settle(300, 5000);

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.idle();
        assertFalse(home.isFinishing());
        assertTrue(AppRunner.texts(home).contains("再按一次退出程序"));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void logoutLeadsToLoginAndTheNextStartToo() {
        AppRunner run = new AppRunner();
        signedIn("13900000014", "吴十");
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        run.settle(300, 5000);
        home.findViewById(R.id.RadioButton3).performClick();
        tab(run, TAGS[6]);
        tabView(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出账号", ((TextView) dialog.findViewById(com.sun.support.R.id.tv_title)).getText().toString());
        dialog.findViewById(com.sun.support.R.id.ok_btn).performClick();

        assertNotNull(run.await(LoginOrRegisterActivity.class, 5000));
        assertEquals("", SPUtils.get(run.app(), "user_name", ""));
        assertEquals("", UserData.getInstance(run.app()).getConversationId());

        AppRunner next = new AppRunner();
        next.start(AppStartActivity.class);
        assertNotNull(next.await(LoginOrRegisterActivity.class, 10000));
    }

    /** A saved login as the login screens leave it, for an account the server holds. */
    static AccountApi.Account signedIn(String phone, String fullname) {
        AccountApi.Account a = new AccountApi.Account();
        a.phone = phone;
        a.fullname = fullname;
        a.imIdentity = "im" + phone;
        a.imPassword = "pw" + phone;
        AccountApi.accounts.put(phone, a);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SPUtils.put(app, "user_name", a.imIdentity);
        SPUtils.put(app, "pass_word", a.imPassword);
        SPUtils.put(app, "other_party_id", AccountApi.butler.imIdentity);
        SPUtils.put(app, "full_name", fullname);
        SPUtils.put(app, "phone", phone);
        UserData.getInstance(app).save("phone", phone);
        UserData.getInstance(app).save("fullname", fullname);
        return a;
    }

    /** Opens a tab the way the app's screens do, by its tag, and returns what it shows. */
    static List<String> open(AppRunner run, String tag) {
        EventBus.getDefault().post(new TabChangeByTagEvent(tag));
        return tab(run, tag);
    }

    static List<String> tab(AppRunner run, String tag) {
        assertEquals(tag, HomeActivity.tabHost.getCurrentTabTag());
        run.settle(500, 8000);
        return AppRunner.texts(HomeActivity.tabHost.getCurrentView());
    }

    static View tabView(int id) {
        return HomeActivity.tabHost.getCurrentView().findViewById(id);
    }

    static String text(int id) {
        return ((TextView) tabView(id)).getText().toString();
    }

    static boolean asked(HeartproServer server, String path, String param, String value) {
        synchronized (server.received) {
            for (StandInServer.Request r : server.received) {
                if (r.path.equals(path) && value.equals(r.param(param))) return true;
            }
        }
        return false;
    }
}

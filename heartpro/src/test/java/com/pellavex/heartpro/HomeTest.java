package com.pellavex.heartpro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.pellavex.heartpro.ui.activity.QaActivity;
import com.pellavex.heartpro.ui.activity.UserInfo2Activity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.support.util.common.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
import static org.junit.Assert.assertNull;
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
        List<String> bar = AppRunner.texts(home.findViewById(R.id.main_radiogroup));
        assertEquals("[监测, 发现, 星球, 管家, 我的]", bar.toString());

        // 监测 opens the device choice while no patch is bound
        shows(run, TAGS[0], "选择设备", "亲友联动");
        assertTrue(run.waitFor(() -> asked(server, "appMvc/relativeMemberOfPhone", "phone", phone), 10000));
        open(run, TAGS[1], "搜索小白贴", "设备号连接");
        open(run, TAGS[2], "实时", "趋势", "运动", "报告");
        assertTrue(run.waitFor(() -> asked(server, "heartrateOfTime", "account", phone), 10000));

        home.findViewById(R.id.RadioButton1).performClick();
        List<String> services = new ArrayList<>();
        for (ServiceApi.Service s : ServiceApi.services) services.add(s.title);
        shows(run, TAGS[3], services.toArray(new String[0]));
        List<String> groups = new ArrayList<>(), columns = new ArrayList<>();
        for (CollegeApi.Column c : CollegeApi.columns) { groups.add(c.group); columns.add(c.name); }
        open(run, TAGS[4], groups.toArray(new String[0]));
        // the 全部 tab lists every column, not only the first row of its list in the scrolling page
        shows(run, TAGS[4], columns.toArray(new String[0]));

        home.findViewById(R.id.RadioButton2).performClick();
        shows(run, TAGS[5]);
        assertTrue("the doctor on the task isn't shown", run.waitFor(() -> tabView(R.id.iv_doctor).getVisibility() == View.VISIBLE, 10000));
        tap(home, "常见问题");
        Activity qa = run.await(QaActivity.class, 5000);
        assertNotNull("常见问题 doesn't open the questions", qa);
        qa.finish();

        home.findViewById(R.id.RadioButton3).performClick();
        shows(run, TAGS[6], "王五", "银星会员", "有效期至 2099-01-31");

        RelativeEntity relative = new RelativeEntity();
        relative.relativePhone = "13900000012";
        relative.fullname = "王母";
        RealTimeFriendFragment.relativeEntity = relative;
        PatchMainFriendActivity.type = "Mindray";
        open(run, TAGS[7], "实时", "王母");
        assertTrue(run.waitFor(() -> asked(server, "heartrateOfTime", "account", relative.relativePhone), 10000));

        home.findViewById(R.id.iv_xq).performClick();
        shows(run, TAGS[8], "王五", "37");
        assertEquals(0, account.xin);
        tap(home, "37");
        assertTrue("a tap on the reward doesn't take it", run.waitFor(() -> account.xin == 37, 10000));

        open(run, TAGS[9], "搜索小白贴", "设备号连接");
        open(run, TAGS[10], "实时", "趋势", "运动", "报告");
        assertTrue(run.waitFor(() -> asked(server, "chero/heartrateOfTime", "account", phone), 10000));
    }

    @Test
    public void backTwiceExits() {
        AppRunner run = new AppRunner();
        signedIn("13900000013", "钱七");
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);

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
        AccountApi.Account account = signedIn("13900000014", "吴十");
        account.height = 172;
        account.weight = 68;
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        home.findViewById(R.id.RadioButton3).performClick();
        shows(run, TAGS[6], "吴十");
        // a tap on the name's row opens the profile (as the me page saved it), not the logout
        tap(home, "个人资料");
        Activity profile = run.await(UserInfo2Activity.class, 5000);
        assertNotNull(profile);
        assertTrue(AppRunner.texts(profile).contains("吴十"));
        assertTrue(AppRunner.texts(profile).toString(), AppRunner.texts(profile).toString().contains("172cm 68kg"));
        assertNull(ShadowDialog.getLatestDialog());
        profile.finish();
        run.resumeTop();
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

    /** A home that is destroyed (as before it is made anew) takes no more events. */
    @Test
    public void aDestroyedHomeTakesNoEvents() {
        new AppRunner();
        signedIn("13900000015", "孙八");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(c.get()));
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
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

    /** Opens a tab the way the app's screens do, by its tag, and waits until it shows the texts. */
    static void open(AppRunner run, String tag, String... texts) {
        EventBus.getDefault().post(new TabChangeByTagEvent(tag));
        shows(run, tag, texts);
    }

    /** The tab on show is the one of the tag, and shows the texts (within 10 s). */
    static void shows(AppRunner run, String tag, String... texts) {
        assertEquals(tag, HomeActivity.tabHost.getCurrentTabTag());
        List<String> want = java.util.Arrays.asList(texts);
        boolean shown = run.waitFor(() -> AppRunner.texts(HomeActivity.tabHost.getCurrentView()).containsAll(want), 10000);
        assertTrue(tag + " shows " + AppRunner.texts(HomeActivity.tabHost.getCurrentView()) + ", not all of " + want, shown);
    }

    /** A user's tap on the shown text in the tab on show (down and up where it sits on the screen). */
    static void tap(HomeActivity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        HomeActivity.tabHost.getCurrentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text + " to tap", found.isEmpty());
        View v = found.get(0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = home.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
    }

    static View tabView(int id) {
        return HomeActivity.tabHost.getCurrentView().findViewById(id);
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

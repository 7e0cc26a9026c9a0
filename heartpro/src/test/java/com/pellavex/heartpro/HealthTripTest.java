package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.electrocardiogram.context.AddTagActivity;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.HealthTripDialogVideoActivity;
import com.pellavex.heartpro.ui.activity.HealthTripGuideActivity;
import com.pellavex.heartpro.ui.activity.HealthTripInfoActivity;
import com.pellavex.heartpro.ui.activity.HealthTripMainActivity;
import com.pellavex.heartpro.ui.activity.HealthTripMapActivity;
import com.pellavex.heartpro.ui.activity.HealthTripRoleActivity;
import com.pellavex.heartpro.ui.activity.HealthTripStep4Activity;
import com.pellavex.heartpro.ui.activity.HealthTripTargetActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import standin.heartpro.AccountApi;
import standin.heartpro.HealthTripApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 14-day health trip: the main page with the patch's live heart rate, BMI and BMR, its goals and track; the
 * guide that binds a patch by its code; step 4's video, the role and the health profile; the video dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTripTest {

    static final String PHONE = "13800000041";
    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        HomeTest.signedIn(PHONE, "周八");
    }

    /** The binding lives in statics (the preferences helper's, home's monitoring tab): the next test starts unbound. */
    @After
    public void unbind() {
        new SPUtil(run.app()).clear();
        HomeActivity.jianceTag = HomeActivity.ConValue.mTextviewArray[0];
    }

    @Test
    public void mainShowsLiveHeartRateBodyValuesAndTrack() {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:00:41");
        sp.setBluetoothName("MR-000041");
        sp.setType("Mindray");
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:00:41", "MR-000041").on();
        UserData user = UserData.getInstance(run.app());
        user.save("height", 175);
        user.save("weight", 70);
        user.save("sex", 0);
        user.save("birthday", (new Date().getYear() + 1900 - 30) + "-01-01");
        user.save("step_" + DateUtil.getDate(new Date()), 2000);

        Activity main = run.start(HealthTripMainActivity.class);
        TextView state = main.findViewById(R.id.tv_state);
        assertTrue(run.waitFor(() -> state.getText().toString().equals("蓝牙已连接"), 5000));
        patch.status(72, 11, 80, 0);
        assertTrue(run.waitFor(() -> AppRunner.texts(main).contains("72"), 5000));
        assertEquals("正常心搏", state.getText().toString());
        assertEquals("80%", ((TextView) main.findViewById(R.id.tv_power)).getText().toString());
        assertTrue(AppRunner.texts(main).toString(), AppRunner.texts(main).containsAll(java.util.Arrays.asList("周八", "MR-000041", "22.9正常", "你的基础代谢量：1696.00大卡/天")));

        main.findViewById(R.id.ll_map).performClick();
        Activity map = run.await(HealthTripMapActivity.class, 5000);
        assertTrue(AppRunner.texts(map).containsAll(java.util.Arrays.asList("2000步", "1.3km")));
    }

    @Test
    public void goalsAreChosenAndStored() {
        Activity main = run.start(HealthTripMainActivity.class);
        main.findViewById(R.id.tv_target_add).performClick();
        Activity target = run.await(HealthTripTargetActivity.class, 5000);
        GridView grid = target.findViewById(R.id.gv);
        run.waitFor(() -> grid.getChildCount() == 6, 2000);
        // two fixed goals at most
        for (int i = 0; i < 3; i++) ((CheckBox) grid.getChildAt(i).findViewById(R.id.check_box)).performClick();
        assertTrue(AppRunner.texts(target).contains("确定"));
        target.findViewById(R.id.tv_right).performClick();
        assertTrue(run.waitFor(target::isFinishing, 5000));
        assertEquals("控制疾病,健康饮食", HealthTripApi.targets.get(PHONE));
        run.resumeTop();
        assertTrue(AppRunner.texts(main).containsAll(java.util.Arrays.asList("控制疾病", "健康饮食")));
    }

    @Test
    public void guideBindsThePatchByItsCode() {
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:12:34:56", "MR-123456").on();
        Activity guide = run.start(HealthTripGuideActivity.class);
        guide.findViewById(R.id.ll_num).performClick();
        run.idle();
        PopupWindow keys = shadowOf(run.app()).getLatestPopupWindow();
        ViewGroup grid = (ViewGroup) keys.getContentView();
        for (char c : "123456".toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button b = (Button) grid.getChildAt(i);
                if (b.getText().toString().equals("" + c)) b.performClick();
            }
        }
        assertTrue(run.waitFor(patch::advertise, 5000));
        TextView tips = guide.findViewById(R.id.tv_tips);
        assertTrue(run.waitFor(() -> tips.getText().toString().equals("蓝牙连接成功"), 5000));
        assertEquals("C0:FF:EE:12:34:56", new SPUtil(run.app()).getBluetoothAddr());
        assertNotNull(run.await(HomeActivity.class, 5000));
    }

    @Test
    public void stepFourVideoThenRoleAndProfile() {
        Activity step4 = run.start(HealthTripStep4Activity.class);
        step4.findViewById(R.id.iv_play).performClick();
        run.idle();
        assertEquals("http://video.sample-host.example/guide.mp4", shadowOf((android.widget.VideoView) step4.findViewById(R.id.video_view)).getVideoURIString());
        step4.findViewById(R.id.btn_next).performClick();
        Activity role = run.await(HealthTripRoleActivity.class, 5000);

        // a role of one's own
        role.findViewById(R.id.tv_add).performClick();
        Activity tag = run.await(AddTagActivity.class, 5000);
        ((EditText) tag.findViewById(R.id.et_tag)).setText("父亲");
        tag.findViewById(R.id.tv_confirm).performClick();
        shadowOf(role).receiveResult(new Intent(role, AddTagActivity.class), 999, shadowOf(tag).getResultIntent());
        run.idle();
        assertTrue(AppRunner.texts(role).toString(), AppRunner.texts(role).contains("父亲"));
        role.findViewById(R.id.btn_next).performClick();
        Activity info = run.await(HealthTripInfoActivity.class, 5000);
        assertEquals("周八", ((EditText) info.findViewById(R.id.et_fullname)).getText().toString());
        ((TextView) info.findViewById(R.id.tv_birthday)).setText("1980-5-1");
        ((EditText) info.findViewById(R.id.et_height)).setText("170");
        ((EditText) info.findViewById(R.id.et_weight)).setText("60");
        info.findViewById(R.id.rb_woman).performClick();
        info.findViewById(R.id.btn_next).performClick();
        assertTrue(run.waitFor(info::isFinishing, 5000));
        AccountApi.Account a = AccountApi.accounts.get(PHONE);
        assertEquals("1980-5-1", a.birthday);
        assertEquals(170, UserData.getInstance(run.app()).getInt("height"));
        assertEquals(1, UserData.getInstance(run.app()).getInt("sex"));
    }

    @Test
    public void videoDialogPlaysTheGuide() {
        Activity dialog = run.start(HealthTripDialogVideoActivity.class);
        dialog.findViewById(R.id.iv_play).performClick();
        run.idle();
        assertEquals("http://video.example/guide.mp4", shadowOf((android.widget.VideoView) dialog.findViewById(R.id.video_view)).getVideoURIString());
        dialog.findViewById(R.id.iv_close).performClick();
        run.idle();
        assertTrue(dialog.isFinishing());
    }
}

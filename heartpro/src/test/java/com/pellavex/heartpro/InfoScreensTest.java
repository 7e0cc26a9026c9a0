package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.CustomerServiceEntity;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.AgreementActivity;
import com.pellavex.heartpro.ui.activity.AlertWindowActivity;
import com.pellavex.heartpro.ui.activity.ConflictLoginActivity;
import com.pellavex.heartpro.ui.activity.CustomerServiceIntroActivity;
import com.pellavex.heartpro.ui.activity.DialogWenHao2Activity;
import com.pellavex.heartpro.ui.activity.HealthTripBmiActivity;
import com.pellavex.heartpro.ui.activity.HealthTripBmrActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.LoginOrRegisterActivity;
import com.pellavex.heartpro.ui.activity.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that show what they are handed or hold: terms, help tabs, BMI/BMR, the customer-service card, and the
 * logged-out alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void agreementShowsTheTerms() {
        Activity a = new AppRunner().start(AgreementActivity.class);
        String all = AppRunner.texts(a).toString();
        assertTrue(all.contains("服务条款"));
        assertTrue(all.contains("用户服务协议"));
    }

    @Test
    public void helpDialogShowsEachTabsText() {
        Activity a = new AppRunner().start(DialogWenHao2Activity.class);
        assertTrue(AppRunner.texts(a).contains(a.getString(R.string.arr_content1)));
        a.findViewById(R.id.tab_6).performClick();
        assertTrue(AppRunner.texts(a).contains(a.getString(R.string.arr_content6)));
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bmiAndBmrExplainTheValues() {
        AppRunner run = new AppRunner();
        Activity bmi = run.start(HealthTripBmiActivity.class, new Intent(run.app(), HealthTripBmiActivity.class).putExtra("bmi", 25.0));
        assertTrue(AppRunner.texts(bmi).toString(), AppRunner.texts(bmi).contains("25.0(过重)"));
        Activity bmr = run.start(HealthTripBmrActivity.class, new Intent(run.app(), HealthTripBmrActivity.class).putExtra("bmr", 1500.0));
        assertTrue(AppRunner.texts(bmr).contains("你的基础代谢量：1500.00大卡/天"));
    }

    @Test
    public void customerServiceIntroShowsTheCardAndOpensReward() {
        AppRunner run = new AppRunner();
        CustomerServiceEntity cs = new CustomerServiceEntity();
        cs.nickNmame = "小心";
        cs.sex = 1;
        cs.csType = "健康管家";
        cs.introduce = "耐心,专业";
        Activity a = run.start(CustomerServiceIntroActivity.class, new Intent(run.app(), CustomerServiceIntroActivity.class).putExtra("model", cs));
        List<String> texts = AppRunner.texts(a);
        assertTrue(texts.toString(), texts.contains("小心") && texts.contains("一个美丽的姑娘") && texts.contains("专业"));
        a.findViewById(R.id.iv_reward).performClick();
        assertEquals(RewardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conflictLoginLogsOutAndLeadsToLogin() {
        AppRunner run = new AppRunner();
        Activity a = run.start(ConflictLoginActivity.class, new Intent(run.app(), ConflictLoginActivity.class).putExtra("type", "android"));
        assertTrue(AppRunner.texts(a).contains("您的账号已在另一台Android设备上登录!"));
        assertEquals("1", IMConfig.IS_ACTIVE_LOGINOUT);
        clickText(a, "退出");
        assertNotNull(run.await(LoginOrRegisterActivity.class, 5000));
        IMConfig.IS_ACTIVE_LOGINOUT = "0";
    }

    @Test
    public void alertWindowGoesHomeOrStopsAlerting() {
        AppRunner run = new AppRunner();
        Activity a = run.start(AlertWindowActivity.class);
        clickText(a, "不再提醒");
        assertTrue(a.isFinishing());
        assertTrue(SpDataUtils.getInstance(run.app()).getBoolean("notAlert"));
        Activity b = run.start(AlertWindowActivity.class);
        clickText(b, "确定");
        assertNotNull(run.await(HomeActivity.class, 5000));
    }

    /** Clicks the shown view whose text is the given one. */
    static void clickText(Activity a, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no " + text + " in " + AppRunner.texts(a), !found.isEmpty());
        found.get(0).performClick();
    }
}

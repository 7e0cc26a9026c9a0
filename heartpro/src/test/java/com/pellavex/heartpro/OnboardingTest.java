package com.pellavex.heartpro;

import android.support.v4.view.ViewPager;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.Login2Activity;
import com.pellavex.heartpro.ui.indicator.IndicatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The onboarding pages (started by their intent: no screen of the app opens them): the last page's skip leaves them for the login. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    AppRunner run = new AppRunner();

    @Test
    public void lastPageSkipsToTheLogin() {
        IndicatorActivity pages = run.start(IndicatorActivity.class);
        ViewPager pager = pages.findViewById(R.id.vpIndicator);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        run.settle(200, 2000);
        pager.findViewById(R.id.tvSkip).performClick();
        assertNotNull(run.await(Login2Activity.class, 5000));
        assertTrue(pages.isFinishing());
        assertTrue(SpDataUtils.getInstance(run.app()).getBoolean("isinstalled"));
    }
}

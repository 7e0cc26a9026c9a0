package com.jalnovel.pellavex;

import android.content.Intent;
import android.widget.TextView;

import com.iss.electrocardiogram.context.EventActivity;
import com.iss.electrocardiogram.context.HrPageActivity;
import com.iss.electrocardiogram.context.SportanalyzeActivity;
import com.iss.electrocardiogram.context.TagActivity;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.iss.electrocardiogram.util.BluetoothUtil;
import com.iss.electrocardiogram.util.DataUtil;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.service.MairuiService;
import com.pellavex.heartpro.Patches;
import com.pellavex.heartpro.ui.activity.FindDeviceActivity;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.OlderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart-rate page: the bound patch's live heart rate, battery, lead state and alarms, with the patch service started at boot. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {
    OlderRun run = new OlderRun();

    /** The patch service's reading thread, the page's bus subscription and the link end with the test. */
    @After
    public void unbind() throws Exception {
        new SPUtil(run.app()).clear();
        MairuiService service = MairuiService.getInstance();
        if (service != null) {
            Field running = MairuiService.class.getDeclaredField("sdkThreadRunning");
            running.setAccessible(true);
            running.set(service, false);
        }
        if (HrPageActivity.getInstance() != null) EventBus.getDefault().unregister(HrPageActivity.getInstance());
        BluetoothUtil link = new BluetoothUtil(run.app());
        link.disconnect();
        link.close();
        DataUtil.hr60m.clear();
    }

    @Test
    public void pageShowsWhatThePatchMeasures() {
        run.signIn("13700000011", "韩六");
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:01:01");
        sp.setBluetoothName("MR-100101");
        sp.setType("Mindray");
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:01:01", "MR-100101").on();
        run.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(run.waitFor(() -> MairuiService.getInstance() != null && MairuiService.getInstance().isConnect, 5000));
        // the service reads the patch in the background: its heart rates of the last hour
        short[] wave = new short[128];
        for (int i = 0; i < wave.length; i++) wave[i] = (short) (1000 * Math.sin(i / 4.0));
        patch.status(68, 11, 90, 0);
        patch.ecg(wave);
        assertTrue(run.waitFor(() -> DataUtil.hr60m.contains(68), 5000));

        MainActivity home = run.start(MainActivity.class);
        run.settle(300, 3000);
        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.ll_heartrate).performClick();
        assertTrue(run.waitFor(() -> HrPageActivity.getInstance() != null, 3000));
        HrPageActivity page = HrPageActivity.getInstance();
        run.settle(300, 3000);
        // the page counts a second by 50 samples
        patch.status(72, 11, 80, 0);
        patch.ecg(wave);
        TextView hr = page.findViewById(R.id.textView_value);
        assertTrue(hr.getText().toString(), run.waitFor(() -> "72".equals(hr.getText().toString()), 5000));
        assertEquals("80%", ((TextView) page.findViewById(R.id.tv_power)).getText().toString());
        assertEquals("导联连接", ((TextView) page.findViewById(R.id.textView_ok)).getText().toString());
        // an abnormal rhythm raises the alarm and is reported to the server
        patch.status(150, 6, 80, 0);
        patch.ecg(wave);
        TextView state = page.findViewById(R.id.textView_state);
        assertTrue(run.waitFor(() -> "警报！房颤".equals(state.getText().toString()), 5000));
        assertTrue(run.waitFor(() -> OlderApi.abnormalEvents.stream().anyMatch(e -> "6".equals(e.getString("type")) && e.getString("createTime") != null), 5000));
    }

    @Test
    public void withoutAPatchThe30sEventOpensTheDeviceList() {
        HrPageActivity page = run.start(HrPageActivity.class);
        run.settle(300, 3000);
        page.findViewById(R.id.tv_30s).performClick();
        assertEquals(FindDeviceActivity.class.getName(), shadowOf(run.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sportModeEndsInItsAnalysis() {
        run.signIn("13700000012", "杨七");
        new SPUtil(run.app()).setBluetoothAddr("C0:FF:EE:00:01:02");
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:01:02", "MR-100102").on();
        HrPageActivity page = run.start(HrPageActivity.class);
        assertTrue(run.waitFor(() -> page.isConnect, 5000));
        run.settle(300, 3000);
        // with the patch linked the 30 s event starts, and sport mode starts with its type
        page.findViewById(R.id.tv_30s).performClick();
        assertEquals(EventActivity.class.getName(), shadowOf(run.app()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tv_sport).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        TagActivity tags = run.start(TagActivity.class, pick);
        OlderRun.byText(tags, "跑步").performClick();
        assertTrue(tags.isFinishing());
        shadowOf(page).receiveResult(pick, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("停止运动", ((TextView) page.findViewById(R.id.tv_sport)).getText().toString());
        assertTrue(DataUtil.writeSportData);
        page.findViewById(R.id.tv_sport).performClick();
        SportanalyzeActivity analysis = run.await(SportanalyzeActivity.class, 3000);
        assertNotNull(analysis);
        assertEquals("跑步", ((TextView) analysis.findViewById(R.id.textView_yundong)).getText().toString());
        assertEquals("开始运动", ((TextView) page.findViewById(R.id.tv_sport)).getText().toString());
        // sport again, the page left: the patch service (started at boot) takes the patch and sends the sport's ECG,
        // which the server keeps for the signed-in account
        page.findViewById(R.id.tv_sport).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        page.findViewById(R.id.imageView_back).performClick();
        run.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        run.settle(300, 3000);
        assertTrue(run.waitFor(() -> MairuiService.getInstance().isConnect, 5000));
        patch.status(75, 11, 80, 0);
        patch.ecg(new short[128]);
        assertTrue(run.waitFor(() -> OlderApi.ecgData.getOrDefault("13700000012", new java.util.ArrayList<>()).stream()
                .anyMatch(e -> "75".equals(e.getString("hrr")) && !e.getJSONArray("ecg").isEmpty()), 5000));
    }

    @Test
    public void the30sRecordingKeepsTheSecondLead() {
        run.signIn("13700000013", "朱八");
        new SPUtil(run.app()).setBluetoothAddr("C0:FF:EE:00:01:03");
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:01:03", "MR-100103").on();
        run.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(run.waitFor(() -> MairuiService.getInstance() != null && MairuiService.getInstance().isConnect, 5000));
        DataUtil.hr30sDataList1.clear();
        DataUtil.hr30sDataList2.clear();
        DataUtil.write30sData = true;
        try {
            // sample pairs: lead 1, lead 2
            patch.ecg((short) 100, (short) -300, (short) 100, (short) -300);
            assertTrue(run.waitFor(() -> DataUtil.hr30sDataList2.contains(-30), 5000));
            assertFalse(DataUtil.hr30sDataList1.contains(-30));
        } finally {
            DataUtil.write30sData = false;
        }
    }
}

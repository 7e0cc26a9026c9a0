package com.pellavex.dralafen;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brirotro.sdk.model.SampleData;
import com.dralafen.ECGFragment;
import com.google.gson.Gson;
import com.pellavex.dralafen.entity.Battery;
import com.pellavex.dralafen.entity.BleConnectStatus;
import com.pellavex.dralafen.entity.EcgEntity;
import com.pellavex.dralafen.entity.FlashData;
import com.pellavex.dralafen.entity.IsMonitoringStatus;
import com.pellavex.dralafen.entity.LocalEcgData;
import com.pellavex.dralafen.network.ResultData;
import com.pellavex.dralafen.network.Token;
import com.pellavex.dralafen.dialog.AlertDialogFragment;
import com.pellavex.dralafen.ui.MainActivity;
import com.pellavex.dralafen.ui.home.HomeFragment;
import com.pellavex.dralafen.ui.home.ConnectFragment;
import com.pellavex.dralafen.util.MediaPlayerService;
import com.pellavex.dralafen.util.ObjectBox;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.dralafen.DralafenApi;
import standin.dralafen.DralafenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The ECG page of a saved patch. The SDK's licence check keeps a real patch away, so these begin behind it: the
 * patch's events (connection, samples, battery, flash) are posted the way BluetoothService posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgTest {

    private final AppRunner run = new AppRunner();
    private MainActivity main;

    @Before
    public void start() {
        DralafenServer.get();
        SharePreferencesUtils.setPrivacyAgree(run.app(), true);
        SharePreferencesUtils.saveDevice(run.app(), "AA:BB:CC:00:11:22", "DLF/0001");
    }

    private ECGFragment ecg() {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof ECGFragment && f.isVisible()) return (ECGFragment) f;
            }
        }
        return null;
    }

    private View page() {
        main = run.start(MainActivity.class);
        assertTrue(run.waitFor(() -> ecg() != null, 5000));
        return ecg().getView();
    }

    private List<String> dialogTexts(Fragment host) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return AppRunner.texts(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        return null;
    }

    static SampleData sample(boolean leadOn, int hr) {
        SampleData s = new SampleData();
        s.setTime(System.currentTimeMillis());
        s.setDeviceName("DLF/0001");
        s.setFlash(false);
        s.putData("leadOn", leadOn);
        s.putData("hr", hr);
        s.putData("fwVer", "1.2.3");
        s.putData("ecg", new int[]{10, 20, 30, 20, 10});
        return s;
    }

    @Test
    public void liveValuesShowAndLeadOffAlerts() {
        View page = page();
        EventBus.getDefault().post(new BleConnectStatus(513));
        run.idle();
        assertTrue(AppRunner.texts(page).contains("连接成功，等待数据..."));

        EventBus.getDefault().post(sample(true, 72));
        EventBus.getDefault().post(new Battery(80));
        EventBus.getDefault().post(new LocalEcgData(30));
        run.idle();
        List<String> texts = AppRunner.texts(page);
        assertTrue(texts.toString(), texts.contains("1.2.3"));
        assertTrue(texts.toString(), texts.contains("0001"));
        assertTrue(texts.toString(), texts.contains("30"));
        assertEquals(72, (int) ReflectionHelpers.getField(page.findViewById(R.id.dashboardView), "mValue"));
        assertEquals(0.8f, (float) ReflectionHelpers.getField(page.findViewById(R.id.battery), "mBatteryRatio"), 0.001f);

        EventBus.getDefault().post(sample(false, 0));
        run.idle();
        assertEquals(0, (int) ReflectionHelpers.getField(page.findViewById(R.id.dashboardView), "mValue"));
        assertTrue(dialogTexts(ecg()).contains("心卫士传感器已脱落，请重新检查佩戴！"));
    }

    private static int count(List<Fragment> fragments, Class<?> type) {
        int n = 0;
        for (Fragment f : fragments) if (type.isInstance(f)) n++;
        return n;
    }

    @Test
    public void leadOffAlertsOnceAndThePageOutlivesARotation() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        assertTrue(run.waitFor(() -> ecg() != null, 5000));
        EventBus.getDefault().post(sample(false, 0));
        EventBus.getDefault().post(sample(false, 0));
        run.idle();
        assertEquals(1, count(ecg().getChildFragmentManager().getFragments(), AlertDialogFragment.class));

        screen.recreate();
        main = screen.get();
        run.idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertEquals(1, count(shown, HomeFragment.class));
        for (Fragment home : shown) {
            if (home instanceof HomeFragment) assertEquals(1, count(home.getChildFragmentManager().getFragments(), ECGFragment.class));
        }
        assertEquals(1, count(ecg().getChildFragmentManager().getFragments(), AlertDialogFragment.class));
    }

    @Test
    public void monitoringNeedsAConnectedPatch() {
        View page = page();
        page.findViewById(R.id.monitor).performClick();
        assertEquals("设备未连接，请先连接设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedMonitoringUploadsTheRecordingAndGetsAReport() {
        DralafenApi api = DralafenServer.get().api;
        DralafenApi.Account account = new DralafenApi.Account();
        account.phone = "13800000001";
        account.uniqueId = "200001";
        api.accounts.put(account.phone, account);
        api.tokens.put("token-ecg", account.phone);
        SharePreferencesUtils.saveTokenObject(run.app(), new ResultData<>(new Token("token-ecg", "200001", "app", "2592000"), null, "", "", ""));
        SharePreferencesUtils.setIsMonitoring(run.app(), true);
        int reports = api.reports.size();
        View page = page();
        assertTrue(AppRunner.texts(page).contains("结束监测"));
        // the patch's recording, as BluetoothService hands each sample to the upload manager
        ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).removeAll();
        for (int i = 0; i < 3; i++) {
            SampleData s = sample(true, 70 + i);
            s.setTime(1_700_000_000_000L + i * 1000);
            ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).put(new EcgEntity(0, String.valueOf(s.getTime()), s.toString()));
        }
        EventBus.getDefault().post(new FlashData(0));
        // what the button posts when monitoring stops
        EventBus.getDefault().post(new IsMonitoringStatus(false, true));
        assertTrue(run.waitFor(() -> "监测已结束".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(AppRunner.texts(page).contains("开始监测"));
        assertEquals(reports + 1, api.reports.size());
        assertEquals(0, ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).count());
    }

    @Test
    public void disconnectDialogForgetsThePatchAndHelpShows() {
        View page = page();
        page.findViewById(R.id.ibInfo).performClick();
        run.idle();
        assertNotNull(dialogTexts(ecg()));

        ECGFragment ecg = ecg();
        page.findViewById(R.id.ibDisconnect).performClick();
        run.idle();
        for (Fragment f : ecg.getChildFragmentManager().getFragments()) {
            if (f instanceof com.pellavex.dralafen.dialog.AlertDialogFragment) {
                AppRunner.withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), "确定").performClick();
            }
        }
        run.step();
        assertEquals("", SharePreferencesUtils.getDevicePid(run.app()));
        assertTrue(run.waitFor(() -> {
            for (Fragment home : main.getSupportFragmentManager().getFragments())
                for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof ConnectFragment && f.isVisible()) return true;
            return false;
        }, 5000));
    }

    @Test
    public void anExerciseRangeSetInItsDialogCuesTheHeartRate() {
        View page = page();
        new com.pellavex.dralafen.dialog.HRSettingDialogFragment().show(main.getSupportFragmentManager(), "hr");
        run.idle();
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("hr")).getDialog().getWindow().getDecorView();
        ((android.widget.EditText) dialog.findViewById(R.id.edMinHr)).setText("100");
        ((android.widget.EditText) dialog.findViewById(R.id.edMaxHr)).setText("140");
        AppRunner.tap(dialog, "确认");
        run.idle();
        // a heart rate inside the range plays the "reached" cue
        EventBus.getDefault().post(sample(true, 120));
        assertTrue(run.waitFor(() -> {
            MediaPlayerService cue = run.service(MediaPlayerService.class);
            Object player = cue == null ? null : ReflectionHelpers.getField(cue, "player");
            return player != null && RawResourceDataSource.buildRawResourceUri(R.raw.reach)
                    .equals(((MediaSource) ReflectionHelpers.getField(player, "source")).getUri());
        }, 10000));
    }
}

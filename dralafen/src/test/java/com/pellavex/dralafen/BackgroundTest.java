package com.pellavex.dralafen;

import android.content.Intent;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dralafen.AddPointWorker;
import com.dralafen.ECGService;
import com.dralafen.UploadPeriodicWork;
import com.google.gson.JsonObject;
import com.pellavex.dralafen.util.Hex;
import com.pellavex.dralafen.entity.BleConnectStatus;
import com.pellavex.dralafen.entity.EcgEntity;
import com.pellavex.dralafen.entity.EcgEntityOnline;
import com.pellavex.dralafen.entity.LocalEcgData;
import com.pellavex.dralafen.util.ObjectBox;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.dralafen.DralafenApi;
import standin.dralafen.DralafenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ECGService, the foreground service that nothing in the app starts, run by the intents it answers. The SDK's
 * licence check keeps a real patch away: scanning ends in its error, and the patch's part begins behind the check,
 * with the calls the SDK makes to the service's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final AppRunner run = new AppRunner();
    private final List<Object> posted = Collections.synchronizedList(new ArrayList<>());

    public class Events {
        @Subscribe
        public void on(BleConnectStatus status) {
            posted.add(status.getAction());
        }

        @Subscribe
        public void on(LocalEcgData local) {
            posted.add(local);
        }
    }

    @Before
    public void start() {
        // the app as it runs after the privacy terms were agreed: its store is open
        run.main();
    }

    // ECGService ends the process when it is destroyed, so it is only ever started here
    private ECGService ecgService(String action) {
        run.app().startService(new Intent(run.app(), ECGService.class).setAction(action));
        run.step();
        return run.service(ECGService.class);
    }

    @Test
    public void ecgServiceRunsInTheForegroundAndItsScanEndsInTheLicenceError() {
        EventBus.getDefault().register(new Events());
        ECGService service = ecgService("com.xiaobiaotie.ACTION_SERVICE_START");
        assertTrue(shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle().toString().endsWith("正在为您的健康保驾护航"));
        ecgService("com.xiaobiaotie.ACTION_SCAN_START");
        assertTrue(run.waitFor(() -> posted.contains(259), 5000));
        assertEquals(false, ReflectionHelpers.getField(service, "isScanning"));
    }

    @Test
    public void aReadyPatchCountsTheWaitingRecordsAndLiveSamplesAreKeptApart() {
        ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).removeAll();
        ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntityOnline.class).removeAll();
        for (int i = 0; i < 2; i++) {
            SampleData recorded = EcgTest.sample(true, 70);
            ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).put(new EcgEntity(0, String.valueOf(recorded.getTime()), recorded.toString()));
        }
        EventBus.getDefault().register(new Events());
        ECGService service = ecgService("com.xiaobiaotie.ACTION_SERVICE_START");
        Device patch = new Device("AA:BB:CC:00:11:33", "DLF/0002", -60);
        BluetoothConnectListener sdkCalls = ReflectionHelpers.getField(service, "mConnectListener");
        sdkCalls.onServiceReady(patch);
        sdkCalls.onDeviceReady(patch);
        assertTrue(run.waitFor(() -> posted.stream().anyMatch(e -> e instanceof LocalEcgData && ((LocalEcgData) e).getSize() == 2), 5000));

        DeviceHub hub = ReflectionHelpers.getField(VitalClient.getInstance(), "mDeviceHub");
        DataReceiveListener receiver = hub.getConnection(patch).getDataReceiveListener();
        SampleData live = EcgTest.sample(true, 75);
        receiver.onReceiveData(patch, Collections.singletonMap("data", live));
        SampleData flash = EcgTest.sample(true, 76);
        flash.setFlash(true);
        receiver.onReceiveData(patch, Collections.singletonMap("data", flash));
        assertTrue(run.waitFor(() -> ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntityOnline.class).count() == 1
                && ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).count() == 3, 5000));
        assertEquals(String.valueOf(live.getTime()), ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntityOnline.class).getAll().get(0).getTime());
    }

    /** WorkManager as the app's start-up provider sets it up (once a process). */
    private WorkManager workManager() {
        try {
            return WorkManager.getInstance(run.app());
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(run.app(), new Configuration.Builder().build());
            return WorkManager.getInstance(run.app());
        }
    }

    private JsonObject point(DralafenApi api, String dataTimestamp) {
        synchronized (api.points) {
            for (JsonObject p : api.points) if (dataTimestamp.equals(p.get("dataTimestamp").getAsString())) return p;
        }
        return null;
    }

    @Test
    public void workersHandSingleRecordsToTheServer() {
        DralafenApi api = DralafenServer.get().api;
        run.signIn("13800000021", "200021");
        ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).removeAll();
        // one record at once
        workManager().enqueue(new OneTimeWorkRequest.Builder(AddPointWorker.class).setInputData(new Data.Builder()
                .putString("data", "{\"hr\":75}").putLong("dataTimestamp", 1_700_000_100_000L).build()).build());
        assertTrue(run.waitFor(() -> point(api, "1700000100000") != null, 20000));
        assertEquals(Hex.stringToHexString("{\"clientType\":\"android\",\"hr\":75}"), point(api, "1700000100000").get("data").getAsString());
        assertEquals(0, ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).count());

        // the records left on the phone, one each run, the last first
        ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).put(new EcgEntity(0, "1700000200000", "{\"hr\":70}"));
        ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).put(new EcgEntity(0, "1700000201000", "{\"hr\":71}"));
        workManager().enqueue(new PeriodicWorkRequest.Builder(UploadPeriodicWork.class, 15, TimeUnit.MINUTES).build());
        assertTrue(run.waitFor(() -> point(api, "1700000201000") != null, 20000));
        assertTrue(run.waitFor(() -> ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).count() == 1, 5000));
        assertEquals("1700000200000", ObjectBox.INSTANCE.getBoxStore().boxFor(EcgEntity.class).getAll().get(0).getTime());
    }
}

package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.model.EventData;
import com.brirotro.sdk.upload.DataUploader;
import com.brirotro.sdk.upload.RtsUploader;
import com.brirotro.sdk.utils.RxTimer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import standin.sdk.SdkCloud;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    static final ExecutorService background = Executors.newSingleThreadExecutor();

    static <T> T inBackground(Callable<T> task) throws Exception {
        return background.submit(task).get();
    }

    /**
     * With saving and upload allowed, the patch's samples are stored, and the uploader takes a
     * token with the app's id and key and sends them to the cloud, which deletes them here.
     */
    @Test
    public void storedSamplesReachTheCloudWithAToken() throws Exception {
        SdkCloud.Server.get();
        PatchPeer patch = new PatchPeer("C0:11:22:33:44:41", "ECGRec_ECGREC0041");
        Device device = patch.connect();
        VitalClient.Builder builder = VitalClient.getInstance().getBuilder();
        builder.allowSaveDataToDB(true).allowUploadDataToCloud(true).setAppId("app-41").setAppKey("key-41").putExtra("projectId", "P41");
        PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchRTSData).addParam("open", true).setTimeout(3000).build());

        patch.sendUnit(false, 70);
        patch.sendUnit(false, 70);
        assertTrue(PatchPeer.waitFor(() -> inBackground(() -> DatabaseManager.getInstance().getVitalDataDao().getCount()) >= 2));

        background.submit(() -> DataUploader.getInstance().checkAndUpload());
        assertTrue(PatchPeer.waitFor(() -> SdkCloud.uploads.containsKey("P41/events")
                && SdkCloud.uploads.get("P41/events").size() >= 2));
        assertTrue(PatchPeer.waitFor(() -> inBackground(() -> DatabaseManager.getInstance().getVitalDataDao().getCount()) == 0));
        List<?> events = SdkCloud.uploads.get("P41/events");
        assertTrue(events.get(0).toString(), events.get(0).toString().contains(device.getId()));
        assertEquals("app-41", SdkCloud.tokens.values().iterator().next());
    }

    /**
     * With live upload allowed, the patch's live samples go to the cloud once five are held.
     */
    @Test
    public void liveSamplesGoToTheCloud() throws Exception {
        SdkCloud.Server.get();
        DeviceHub.getInstance().connections.clear();
        RtsUploader.getInstance().pending.clear();
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        VitalClient.getInstance().getBuilder().allowUploadDataToCloud(true).allowUploadRTSDataToCloud(true)
                .setAppId("app-42").setAppKey("key-42").putExtra("projectId", "P42");
        DataRtsUploader.getInstance().refreshToken(null, true);
        assertTrue(PatchPeer.waitFor(() -> !DataRtsUploader.getToken().isEmpty()));
        PatchPeer patch = new PatchPeer("C0:11:22:33:44:42", "ECGRec_ECGREC0042");
        Device device = patch.connect();
        PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchRTSData).addParam("open", true).setTimeout(3000).build());

        for (int i = 0; i < 6; i++) {
            patch.sendUnit(false, 71);
        }
        assertTrue(PatchPeer.waitFor(() -> SdkCloud.uploads.containsKey("P42/rts") && SdkCloud.uploads.get("P42/rts").stream()
                .filter(sample -> sample.getAsJsonObject("data").get("deviceId").getAsString().equals(patch.address)).count() >= 5));
    }

    /**
     * Stores one old-table row and runs one old-table pass against a cloud that gives the answer;
     * returns the delays the pass asked its next tick to wait.
     */
    static List<Long> oldTablePass(String answer) throws Exception {
        DataUploader uploader = DataUploader.getInstance();
        RxTimer timer = uploader.timer;
        List<Long> delays = new Vector<>();
        uploader.stop();
        uploader.timer = new RxTimer() {
            @Override
            public long timer(long milliseconds, RxAction action) {
                delays.add(milliseconds);
                return 0;
            }
        };
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        VitalClient.getInstance().getBuilder().allowUploadDataToCloud(true).putExtra("projectId", "P43");
        uploader.start();
        CloudApi cloud = uploader.uploadConfig;
        uploader.uploadConfig = new CloudApi() {
            @Override
            public Observable<JsonObject> upload(String token, String projectId, List<EventData> events) {
                return Observable.just(JsonParser.parseString(answer).getAsJsonObject());
            }
        };
        VitalData row = new VitalData();
        row.setDeviceID("ECGREC0043");
        row.setDeviceName("ECGRec_ECGREC0043");
        row.deviceModel = DeviceModel.VV330_1;
        row.time = System.currentTimeMillis();
        try {
            inBackground(() -> {
                DatabaseManager.getInstance().getDataDao().deleteAll();
                DatabaseManager.getInstance().getDataDao().insert(row);
                delays.clear();
                uploader.uploadOldData();
                return null;
            });
        } finally {
            uploader.uploadConfig = cloud;
            uploader.timer = timer;
        }
        return delays;
    }

    /**
     * A batch of the old table that the cloud takes with its ingestion text and no code is
     * deleted here, so the old table drains.
     */
    @Test
    public void oldRowsTakenWithoutACodeAreDeleted() throws Exception {
        oldTablePass("{\"message\":\"Batch ingestion done: 1\"}");
        assertEquals(0L, (long) inBackground(() -> DatabaseManager.getInstance().getDataDao().getCount()));
    }

    /**
     * A batch that the cloud refuses as too many requests keeps its row, and the next pass waits
     * LONG_DELAY_MS instead of starting at once.
     */
    @Test
    public void tooManyRequestsDelaysTheNextPass() throws Exception {
        List<Long> delays = oldTablePass("{\"code\":429,\"message\":\"too many requests\"}");
        assertEquals(1L, (long) inBackground(() -> DatabaseManager.getInstance().getDataDao().getCount()));
        assertEquals(List.of((long) DataUploader.LONG_DELAY_MS), delays);
    }
}

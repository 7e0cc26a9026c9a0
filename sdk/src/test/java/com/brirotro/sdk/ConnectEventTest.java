package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.cache.SensorEventCache;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.open.manager.SubjectManager;
import com.brirotro.sdk.upload.LogUploader;
import com.brirotro.sdk.upload.SubjectUploader;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import standin.sdk.SdkCloud;

@RunWith(RobolectricTestRunner.class)
public class ConnectEventTest {

    /**
     * The connect monitor records the patch's connect and, after disconnectAll, its disconnect as
     * sensor events; the subject uploader sends them and the connect event to the cloud
     * with the token the SDK takes for the app.
     */
    @Test
    public void connectAndDisconnectAllReachTheCloudAsSensorEvents() throws Exception {
        SdkCloud.Server.get();
        // the patches earlier test classes left connected belong to their own app runs
        DeviceHub.getInstance().connections.clear();
        PatchPeer patch = new PatchPeer("C0:11:22:33:44:51", "ECGRec_ECGREC0051");
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        VitalClient.getInstance().getBuilder().allowSaveDataToDB(true).setAppId("app-51").setAppKey("key-51").putExtra("projectId", "P51");
        Device device = patch.connect();

        VitalClient.getInstance().disconnectAll();
        assertTrue(PatchPeer.waitFor(() -> !VitalClient.getInstance().isConnected(device)));

        DataRtsUploader.getInstance().refreshToken(null, true);
        assertTrue(PatchPeer.waitFor(() -> !DataRtsUploader.getToken().isEmpty()));
        SubjectUploader.getInstance().uploadNow();
        assertTrue(PatchPeer.waitFor(() -> SdkCloud.uploads.containsKey("P51/sensor")
                && SdkCloud.uploads.get("P51/sensor").stream().filter(e -> e.get("sensorId").getAsString().equals(patch.name)).count() >= 2));
        List<JsonObject> sensor = SdkCloud.uploads.get("P51/sensor").stream()
                .filter(e -> e.get("sensorId").getAsString().equals(patch.name)).collect(Collectors.toList());
        assertEquals(sensor.toString(), "Connect", sensor.get(0).get("subtype").getAsString());
        assertEquals("Disconnect", sensor.get(1).get("subtype").getAsString());
        assertEquals(1, sensor.get(1).get("manual").getAsInt());
        assertEquals(sensor.get(0).get("recordTime").getAsLong(), sensor.get(1).get("connectTime").getAsLong());
        assertTrue(PatchPeer.waitFor(() -> SdkCloud.uploadKeys().toString().contains("P51/connect")));
    }

    /**
     * The SDK's log of a connection (connected, ready) is stored and the log uploader sends it.
     */
    @Test
    public void theConnectionLogReachesTheCloud() throws Exception {
        SdkCloud.Server.get();
        DeviceHub.getInstance().connections.clear();
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        VitalClient.getInstance().getBuilder().allowSaveDataToDB(true).allowUploadDataToCloud(true)
                .setAppId("app-52").setAppKey("key-52").putExtra("projectId", "P52");
        new PatchPeer("C0:11:22:33:44:52", "ECGRec_ECGREC0052").connect();
        DataRtsUploader.getInstance().refreshToken(null, true);
        assertTrue(PatchPeer.waitFor(() -> !DataRtsUploader.getToken().isEmpty()));

        UploadTest.background.submit(() -> LogUploader.getInstance().uploadLogs());
        assertTrue(PatchPeer.waitFor(() -> SdkCloud.uploads.containsKey("P52/logs") && SdkCloud.uploads.get("P52/logs").stream()
                .anyMatch(log -> log.getAsJsonObject("data").get("eventType").getAsString().equals("connection")
                        && log.getAsJsonObject("data").get("deviceID").getAsString().equals("C0:11:22:33:44:52"))));
    }

    /**
     * Once a subject is registered, each connected patch gets a Connect event of its own.
     */
    @Test
    public void eachConnectedPatchGetsItsOwnConnectEventForANewSubject() throws Exception {
        DeviceHub.getInstance().connections.clear();
        PatchPeer first = new PatchPeer("C0:11:22:33:44:53", "ECGRec_ECGREC0053");
        PatchPeer second = new PatchPeer("C0:11:22:33:44:54", "ECGRec_ECGREC0054");
        first.connect();
        second.connect();
        VitalClient.getInstance().putExtra("subjectId", "S53");
        new SubjectManager().reportConnectedDevices();
        assertEquals(first.name, SensorEventCache.get(first.name).getSensorId());
        assertEquals(second.name, SensorEventCache.get(second.name).getSensorId());
    }
}

package com.pellavex.heartpro.screens;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.core.widgets.ECGRuningView;
import com.pellavex.heartpro.ui.activity.WeCardioActivity;
import com.rentara.activity.RentaRaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live ECG page finds the patch offering the ECG service, turns its notifications on, and draws the strip
 * from what the patch sends (the patch is a stand-in peer on Robolectric's Bluetooth).
 */
@RunWith(RobolectricTestRunner.class)
public class WeCardioTest {
    static final UUID SERVICE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    static final UUID ECG = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    AppRunner run = new AppRunner();
    WeCardioActivity page;

    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @After
    @SuppressWarnings("deprecation")
    public void stopThePolling() throws Exception {
        // the page's poll thread runs until the page is destroyed, which the strip test leaves open
        if (page != null) ((Thread) field(page, WeCardioActivity.class, "pollThread")).stop();
    }

    @Test
    public void stripIsDrawnFromThePatch() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) run.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        page = run.start(WeCardioActivity.class);
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());

        BluetoothDevice patch = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        scan.onScanResult(ScanSettingsCallbackType.ALL, new ScanResult(patch, null, -50, 0));
        BluetoothGatt gatt = shadowOf(patch).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ecg = new BluetoothGattCharacteristic(ECG, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE);
        ecg.addDescriptor(ccc);
        service.addCharacteristic(ecg);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        // the stack answers the discovery the page asks for
        assertEquals(service, gatt.getService(SERVICE));
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, ccc.getValue());

        ECGRuningView strip = page.findViewById(R.id.eCGRuningView1);
        float start = (float) field(strip, ECGRuningView.class, "xOldGap");
        byte[] samples = {0, 10, 0, 40, 1, 0, 0, 20, -1, -16, 0, 0};
        ecg.setValue(samples);
        // the patch's notification, as the stack hands it over
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ecg);
        run.idle();
        assertArrayEquals(samples, (byte[]) field(page, WeCardioActivity.class, "ecgBytes"));
        assertTrue((float) field(strip, ECGRuningView.class, "xOldGap") > start);
    }

    /** Closing the page ends its poll thread. */
    @Test
    public void closingThePageEndsItsPolling() throws Exception {
        shadowOf(((BluetoothManager) run.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        ActivityController<WeCardioActivity> c = Robolectric.buildActivity(WeCardioActivity.class).setup();
        Thread poll = (Thread) field(c.get(), WeCardioActivity.class, "pollThread");
        assertTrue(poll.isAlive());
        c.pause().stop().destroy();
        poll.join(3000);
        assertFalse(poll.isAlive());
    }

    /** The heart-rate service page (started by its intent: no screen opens it) links the first "rentara" patch and draws its samples. */
    @Test
    public void heartRateServiceStripIsDrawnFromThePatch() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) run.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        RentaRaActivity rentara = run.start(RentaRaActivity.class);
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:AA:01");
        shadowOf(other).setName("band");
        scan.onLeScan(other, -40, new byte[0]);
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        BluetoothDevice patch = adapter.getRemoteDevice("00:11:22:33:AA:02");
        shadowOf(patch).setName("rentara-01");
        scan.onLeScan(patch, -50, new byte[0]);
        BluetoothGatt gatt = shadowOf(patch).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic hr = new BluetoothGattCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE);
        hr.addDescriptor(ccc);
        service.addCharacteristic(hr);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, ccc.getValue());

        ECGRuningView strip = rentara.findViewById(R.id.eCGRuningView1);
        float start = (float) field(strip, ECGRuningView.class, "xOldGap");
        // a packet: two header bytes and eight 16-bit samples
        hr.setValue(new byte[]{0, 0, 0, 10, 0, 40, 1, 0, 0, 20, -1, -16, 0, 0, 0, 5, 0, 7});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, hr);
        run.idle();
        assertTrue((float) field(strip, ECGRuningView.class, "xOldGap") > start);
        // the packet's eight samples move the strip on by eight steps
        assertEquals(8 * (float) field(strip, ECGRuningView.class, "xGap"), (float) field(strip, ECGRuningView.class, "xOldGap") - start, 0.01f);
    }

    /** Leaving the heart-rate service page ends its scan, or its link once the patch is found. */
    @Test
    public void leavingTheHeartRatePageEndsItsScanAndLink() {
        BluetoothAdapter adapter = ((BluetoothManager) run.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        Robolectric.buildActivity(RentaRaActivity.class).setup().pause().stop().destroy();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        ActivityController<RentaRaActivity> c = Robolectric.buildActivity(RentaRaActivity.class).setup();
        BluetoothDevice patch = adapter.getRemoteDevice("00:11:22:33:AA:03");
        shadowOf(patch).setName("rentara-02");
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(patch, -50, new byte[0]);
        c.pause().stop().destroy();
        assertTrue(shadowOf(shadowOf(patch).getBluetoothGatts().get(0)).isClosed());
    }

    /** ScanSettings' callback type for every match. */
    static class ScanSettingsCallbackType {
        static final int ALL = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }
}

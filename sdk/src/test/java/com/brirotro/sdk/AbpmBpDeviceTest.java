package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.brirotro.sdk.abpm.AbpmBpDevice;
import com.brirotro.sdk.ble.BleDeviceManager;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.device.BleSigBpDeviceMaster;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.devicecommands.BleSigBpDataCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AbpmBpDeviceTest {

    /**
     * The recorder is set up only once the phone has bonded with it: a link to an unbonded one
     * waits, and the bond event starts the set-up.
     */
    @Test
    public void recorderIsSetUpOnceBonded() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        DevicePeer peer = new DevicePeer("00:11:22:33:4C:01",
                DevicePeer.deviceInformation("TM2441", "TM-1", "A&D"),
                DevicePeer.service(BleSigBpDeviceMaster.BLOOD_PRESSURE_SERVICE, new UUID[]{BleSigBpDeviceMaster.BLOOD_PRESSURE_MEASUREMENT}),
                DevicePeer.service(AbpmBpDevice.ABPM_SERVICE_UUID, new UUID[]{AbpmBpDevice.ABPM_DATA_UUID}),
                DevicePeer.service(AbpmBpDevice.ABPM_CONTROL_SERVICE_UUID, new UUID[]{AbpmBpDevice.ABPM_CONTROL_UUID}));
        Device device = new Device("00:11:22:33:4C:01", "BP_TM-4C01", -60);
        device.setModel(DeviceModel.ABPM);
        List<String> events = new ArrayList<>();
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().build(), new BluetoothConnectListener() {
            @Override
            public void onServiceReady(Device device) {
                events.add("serviceReady");
            }

            @Override
            public void onDeviceReady(Device device) {
                events.add("ready");
            }
        });
        peer.accept();
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[serviceReady]", events.toString());

        Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bonded.putExtra(BluetoothDevice.EXTRA_DEVICE, peer.device);
        bonded.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        // the system hands the bond change to the receiver the SDK registered at its start
        BleDeviceManager.getInstance().bondStateReceiver.onReceive(RuntimeEnvironment.getApplication(), bonded);
        PatchPeer.waitFor(() -> events.size() > 1);

        assertEquals("[serviceReady, ready]", events.toString());
        PatchPeer.waitFor(() -> peer.enabled.contains(AbpmBpDevice.ABPM_DATA_UUID));
        assertEquals(true, peer.enabled.contains(BleSigBpDeviceMaster.BLOOD_PRESSURE_MEASUREMENT));
    }

    /**
     * A stored block stamped 2024-12-25 10:30:15 (month 12 in the header's 4-bit month field)
     * keeps that date.
     */
    @Test
    public void storedBlockKeepsItsMonth() {
        Device device = new Device("00:11:22:33:4C:02", "BP_TM-4C02", -60);
        BleSigBpDataCommand command = new BleSigBpDataCommand(device, new CommandRequest.Builder().setType(10012).build(), false, false, new Callback() {
        });
        long expected = new GregorianCalendar(2024, Calendar.DECEMBER, 25, 10, 30, 15).getTimeInMillis();
        assertEquals(expected, command.parseTimestamp(new byte[]{0x79, (byte) 0x95, 0x3C, 0x7A}));
    }
}

/*
 * Drives a SpiroLink device over BLE with CRLF-terminated, comma-separated text messages on a
 * single characteristic. onServiceReady stores the address and enables notifications. Incoming
 * bytes are decoded to text, cut into complete messages and dispatched by handleMessage. A match
 * request is answered with a frame built from spiroData. A report is acknowledged with a reply
 * frame, then stored as VitalData and passed to the status dispatcher. Every write goes through
 * writeBytes, which targets the address that onServiceReady sets.
 */
package com.brirotro.sdk.pef;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BleDeviceManager;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DateFormat;
import com.brirotro.sdk.utils.LogCommon;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SpiroLinkDevice extends DeviceConnection {
    public static final String TAG = "DeviceMaster_SpiroLink";
    /**
     * The notification subscription and every write both use this one service and characteristic
     * pair.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805f9b34fb");
    /**
     * Filled once with fixed values by initSpiroData and used to build both match and report
     * replies.
     */
    public SpiroData spiroData = new SpiroData();
    public StringBuffer receiveBuffer = new StringBuffer();
    /**
     * writeBytes sends to this address, so writes only reach the device after onServiceReady has
     * set it.
     */
    public String address = "";

    public SpiroLinkDevice(Context context, DeviceHub hub, Device device) {
        super(context, hub, device);
        initSpiroData();
    }

    /**
     * Sends a time command and completes after a 20 ms pause; the completion map carries the
     * phone's own clock, since no device reply is awaited.
     */
    public void syncTime(Callback callback) {
        callback.onStart();

        // Drops the first three characters of the device name, so "ABC123" gives "123"; a name
        // shorter than three characters throws StringIndexOutOfBoundsException.
        String sn = getDevice().getName().substring(3);
        StringBuffer time_data = new StringBuffer();
        time_data.append("#db_sk_b1_cmd,");
        time_data.append("0b1,");
        time_data.append(sn).append(",");
        time_data.append("B8.01,");
        time_data.append("1,");
        time_data.append("7,");
        time_data.append("0\r\n");
        // The frame reads "#db_sk_b1_cmd,0b1,<sn>,B8.01,1,7,0" followed by CRLF.
        writeBytes(time_data.toString().getBytes());

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("currentTime", System.currentTimeMillis());
        callback.onComplete(map);
    }

    /**
     * Same frame as syncTime except that the fifth field is 2, and it likewise reports the phone's
     * clock rather than a time read from the device.
     */
    public void queryTime(Callback callback) {
        callback.onStart();

        String sn = getDevice().getName().substring(3);
        StringBuffer time_data = new StringBuffer();
        time_data.append("#db_sk_b1_cmd,");
        time_data.append("0b1,");
        time_data.append(sn).append(",");
        time_data.append("B8.01,");
        time_data.append("2,");
        time_data.append("7,");
        time_data.append("0\r\n");
        writeBytes(time_data.toString().getBytes());

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("currentTime", System.currentTimeMillis());
        callback.onComplete(map);
    }

    /**
     * The calibration fields and isUpdate keep 0, while crc and deviceVersion keep null.
     */
    public final void initSpiroData() {
        spiroData.setId(33);
        spiroData.setAge(23);
        spiroData.setPef(659);
        spiroData.setFvc(4.56f);
        spiroData.setFev1(3.56f);
        spiroData.setGender(1);
        spiroData.setHeight(183);
        spiroData.setWeight(78);
    }

    @Override
    public void onCharacteristicReceived(Device device, BluetoothGattCharacteristic characteristic, byte[] data) {
        super.onCharacteristicReceived(device, characteristic, data);
        String hexString = PefDataCodec.bytesToHex(data);
        receiveBuffer.append(PefDataCodec.hexToString(hexString));
        // Each message up to and including a CRLF is handled on its own and removed; bytes after
        // the last CRLF stay for the next notification.
        int idx = receiveBuffer.indexOf("\r\n");
        while (-1 != idx) {
            // For a buffer "A,1\r\nB" idx is 3, so the message is "A,1\r\n" (idx + 2 keeps the
            // CRLF) and "B" is left.
            String message = receiveBuffer.substring(0, idx + 2);
            LogUtils.i("Receive Msg: " + message);
            // A copy is handed over, so deleting from receiveBuffer afterwards cannot change what
            // the handler sees.
            handleMessage(new StringBuffer(message));
            receiveBuffer.delete(0, idx + 2);
            idx = receiveBuffer.indexOf("\r\n");
        }
    }

    @Override
    public void onServiceReady(String address) {
        super.onServiceReady(address);

        this.address = address;


        // These notifications feed onCharacteristicReceived; the callbacks here only log the
        // outcome.
        enableNotification(new NotifyRequest.NotifyListener() {
            @Override
            public void onComplete(boolean result) {
                LogUtils.i(LogCommon.getPrefix(SpiroLinkDevice.this.device, this) + ", enableNotification onComplete: " + result);
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.w(LogCommon.getPrefix(SpiroLinkDevice.this.device, this) + ", enableNotification onError(code = " + errorCode + ", msg = " + message + ")");
            }

            @Override
            public void onStart() {
                LogUtils.d("onStart Device: " + address);
            }
        }, SERVICE_UUID, CHARACTERISTIC_UUID, true);

    }

    /**
     * Dispatches on the first comma field. It returns false for an unknown command or when the
     * match frame cannot be built, and true otherwise. The message still ends in CRLF, so the last
     * entry of dataArr carries it.
     */
    public final boolean handleMessage(StringBuffer msg) {
        boolean result;
        String[] dataArr = msg.toString().split(",");
        String command = dataArr[0];
        switch (command) {
            case "#db_sk_b1_ip":
                String[] respArr;
                try {
                    LogUtils.i("Start match device: ", spiroData.toString(), new Object[0]);
                    // Any exception here ends handling with false before anything is written.
                    respArr = PefDataCodec.buildFrame(dataArr, spiroData);
                } catch (Exception exception) {
                    LogUtils.d("Error code 40001");
                    result = false;
                    break;
                }
                for (int i = 0; i < respArr.length; i++) {
                    // Puts the commas back on every piece but the last, so ["a","b"] is written as
                    // "a," then "b".
                    String piece = i != respArr.length - 1 ? respArr[i] + "," : respArr[i];
                    try {
                        this.writeBytes(piece.getBytes());
                        // Pieces go out 30 ms apart; a NullPointerException from one write is
                        // logged and the loop goes on to the next piece.
                        Thread.sleep(30);
                    } catch (NullPointerException e) {
                        LogUtils.d(TAG, "Error code 40002", new Object[0]);
                        e.printStackTrace();
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                result = true;
                break;
            case "#db_sk_report_info_b1":
                PefDataBean pefBean = PefDataCodec.parsePefData(msg);
                String pefFrame = PefDataCodec.buildReport(dataArr, pefBean, spiroData);
                String[] pefFrames = pefFrame.split(",");
                for (int i = 0; i < pefFrames.length; i++) {
                    String piece = i != pefFrames.length - 1 ? pefFrames[i] + "," : pefFrames[i];
                    // frames longer than 20 bytes are sent in two halves
                    if (piece.getBytes().length > 20) {
                        // Half the byte length serves as a char index, which matches only for
                        // one-byte characters: a 30-byte ASCII piece goes out as characters 0 to
                        // 14, then 15 onward.
                        this.writeBytes(piece.substring(0, piece.getBytes().length / 2).getBytes());
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        this.writeBytes(piece.substring(piece.getBytes().length / 2).getBytes());
                    } else {
                        this.writeBytes(piece.getBytes());
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                // The reply is written before the reading is checked and stored.
                saveVitalData(pefBean);
                result = true;
                break;
            case "#db_sk_update":
                // Recognised, but nothing is sent or stored.
                result = true;
                break;
            default:
                result = false;
                LogUtils.d("Unknown command: " + msg.toString());
                break;
        }
        return result;
    }

    @Override
    public void release() {
        super.release();
    }


    public final void saveVitalData(PefDataBean mVitalBean) {
        // Stops before storing anything when the PEF is exactly 0 or the date string is empty.
        if (mVitalBean == null || mVitalBean.getPefValue() == 0.0f || mVitalBean.getDate().isEmpty()) {
            LogUtils.e("Illegal PEF data");
            return;
        }
        long receiveTime = System.currentTimeMillis();
        VitalData data = new VitalData();
        data.deviceID = device.getId();
        data.deviceModel = DeviceModel.SpiroLink;
        data.deviceId = device.getId();
        data.putData(DataType.DataKey.deviceType, data.deviceModel);
        data.deviceName = device.getName();
        data.recordTime =receiveTime;
        data.deviceSN = TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn();

        data.putData(DataType.DataKey.deviceType, mVitalBean.getType());
        data.putData(DataType.DataKey.receiveTime, receiveTime);

        try {
            // A parsed device date replaces the receive time. A reading dated 30 s before receipt
            // counts as live (flash false), and one from 2 minutes before is flagged flash true.
            long time = DateFormat.parse(mVitalBean.getDate(), "yyyy-MM-dd HH:mm:ss");
            data.time = time;
            data.recordTime = time;
            data.putData(DataType.DataKey.time, time);

            if ((receiveTime - time) < 1 * 60 * 1000) {
                data.putData(DataType.DataKey.flash, false);
            } else {
                data.putData(DataType.DataKey.flash, true);
            }
        } catch (Exception e) {
            // When the date does not parse, the record is flagged flash and recordTime stays at
            // the receive time.
            data.putData(DataType.DataKey.flash, true);
        }
        data.putData(DataType.DataKey.battery, -1);//软件给固定值
        data.putData(DataType.DataKey.pef, String.valueOf(mVitalBean.getPefValue()));
        data.putData(DataType.DataKey.fev1, String.valueOf(mVitalBean.getFev1Value()));
        data.putData(DataType.DataKey.fvc, String.valueOf(mVitalBean.getFvcValue()));
        data.putData(DataType.DataKey.mef25, String.valueOf(mVitalBean.getMef25Value()));
        data.putData(DataType.DataKey.mef50, String.valueOf(mVitalBean.getMef50Value()));
        data.putData(DataType.DataKey.mef75, String.valueOf(mVitalBean.getMef75Value()));
        data.putData(DataType.DataKey.mmef, String.valueOf(mVitalBean.getMmefValue()));
        DatabaseManager.saveVitalData(new VitalData(data));
        if (null != statusDispatcher) {
            // pefGroups is added after the save call, and only when a dispatcher is set.
            data.putData(DataType.DataKey.pefGroups, mVitalBean.getValues());
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            statusDispatcher.onReceiveData(device, map);
        }
    }

    public final void writeBytes(byte[] data) {
        CharacterWrite.CharacterWriteListener characterWriteListener =
                (gatt, characteristic, data1) -> LogUtils.i( "write bytes to device OK.");
        // The listener only logs success; the final true is passed through to writeCharacteristic
        // unchanged.
        BleDeviceManager.getInstance().writeCharacteristic(address, SERVICE_UUID, CHARACTERISTIC_UUID, data, characterWriteListener, true);
    }
}

/*
 * Decodes a message made of length-prefixed units, each tagged by a type byte, into ECG records
 * and grouped acceleration records. parse walks the units once. Type 0x6B yields a standalone
 * EcgUnit, and type 0x6C opens a group by storing its timestamp and bytes in VivaLINKMMKV under
 * keys built from the device id. The acceleration types append matching units to that group until
 * its last record, when the stored bytes are decoded as one ComposeUnit. Because the group lives
 * in that store and not in this object, it can span several frames.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class ComposeFrame extends BaseFrame implements Serializable {
    public final Device device2;
    public ComposeFrame(Device mDevice, DeviceProtocol protocol) {
        super(mDevice, protocol);
        this.device2 = mDevice;
    }

    public byte frameType;

    /**
     * Filled by parse; prepare must run first because it creates both lists.
     */
    public ArrayList<EcgUnit> sensorDataList;
    public ArrayList<ComposeUnit> accDataList;


    @Override
    public void prepare(int length, int mtu, int CRC_LEN) {
        super.prepare(length, mtu, CRC_LEN);
        sensorDataList = new ArrayList<>();
        accDataList = new ArrayList<>();
    }

    /**
     * Returns null when no group bytes are stored for the device.
     */
    public final byte[] loadBytes(Device mDevice) {
        return VivaLINKMMKV.defaultMMKV().getBytes(bytesKey(mDevice), null);
    }


    public final void clearCache(Device mDevice) {
        VivaLINKMMKV.defaultMMKV().remove(bytesKey(mDevice));
    }


    public AccUnit parseRecord(byte type, int len, byte[] buf, int offset) {
        AccUnit data = new AccUnit(protocol, type);
        data.parseBody(len, buf, offset);
        return data;
    }


    public EcgUnit parseDataRecord(int len, byte[] buf, int offset) {
        EcgUnit data = new EcgUnit(protocol);
        data.parse(len, buf, offset);
        return data;
    }


    public OffsetUnit parseHeaderRecord(int len, byte[] buf, int offset) {
        OffsetUnit data = new OffsetUnit();
        data.parseBody(len, buf, offset);
        return data;
    }

    public static final String LOG_TAG = "Data_0x48";

    /**
     * Each record gets the crc flag before conversion; ECG records come first in the list under
     * "data", followed by the acceleration groups.
     */
    @Override
    public Map<String, Object> toMap(boolean hasCrc) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < sensorDataList.size(); i++) {
            EcgUnit ecgUnit = sensorDataList.get(i);
            ecgUnit.getValues().put(DataType.DataKey.crc, hasCrc);
            Map<String, Object> record = protocol.toDeviceData(device2, ecgUnit.getValues());
            list.add(record);
        }
        for (int i = 0; i < accDataList.size(); i++) {
            ComposeUnit accData = accDataList.get(i);
            accData.toMap().put(DataType.DataKey.crc, hasCrc);
            Map<String, Object> record = protocol.toDeviceData(device2, accData.toMap());
            list.add(record);
        }
        map.put("data", list);
        return map;
    }

    public final String timeKey(Device mDevice) {
        return mDevice.getId() + "_compose_time";
    }

    /**
     * The size adds only the CRC bytes, without the base class's extra 2.
     */
    @Override
    public int calcLength(int length, int mtu, int CRC_LEN) {
        return length + CRC_LEN;
    }

    @Override
    public void parse(DeviceProtocol protocol) {
        if (payload.length < 4) {
            throw new RuntimeException("too short bytes, length = " + payload.length);
        }

        frameType = payload[0];
        int sub_length = ByteUtils.byte2UnsignedInt(payload[1], payload[2]);
        // The loop runs while the next unit's length is non-zero and its end stays before the last
        // 2 bytes of totalLength; body keeps the 2-byte length prefix, so the type sits at body[2]
        // and units parse from offset 2.
        int offset = 1;
        // each unit: 2-byte length, type byte, then the unit body
        while ((offset + 1) + sub_length < totalLength - 2 && sub_length > 0) {
            int sub_offset = offset + 1;
            byte type = payload[offset + 2];
            int unit_len = ByteUtils.byte2UnsignedInt(payload[offset], payload[sub_offset]);
            byte[] body = Arrays.copyOfRange(payload, offset, offset + 2 + unit_len);
            switch (0xFF & type) {
                // A 0x6B unit needs at least 27 bytes, prefix included, and is added directly
                // without touching the stored group.
                case 0x6B: {
                    if (body.length < 27) {
                        break;
                    }
                    EcgUnit unit = new EcgUnit(protocol);
                    unit.parse(unit_len, body, 2);
                    sensorDataList.add(unit);
                    break;
                }
                // A 0x6C unit discards any unfinished group and starts a new one: its timestamp
                // becomes the group time and its bytes become the first stored bytes.
                case 0x6C: {
                    if (body.length < 27) {
                        break;
                    }
                    clearCache(device2);
                    EcgUnit header = parseDataRecord(unit_len, body, 2);
                    VivaLINKMMKV.defaultMMKV().putLong(timeKey(device2), header.timestampSeconds);
                    appendBytes(device2, body);
                    break;
                }
                // A 0x47 unit is ignored unless a group is open. Record index 6, read from
                // body[7], marks the last record and is parsed as an OffsetUnit, while the other
                // records are parsed as AccUnit. A unit whose timestamp differs from the group
                // time is only logged and not stored.
                case 0x47: {
                    if (body.length < 8) {
                        break;
                    }
                    long preHeaderTime = VivaLINKMMKV.defaultMMKV().getLong(timeKey(device2), -1);
                    if (loadBytes(device2) == null || preHeaderTime == -1) {
                        break;
                    }
                    int recordIndex = 0xFF & body[7];
                    if (recordIndex == 0x06) {
                        OffsetUnit offsetAcc = parseHeaderRecord(unit_len, body, 2);
                        long seconds = offsetAcc.timestamp;
                        if (seconds == preHeaderTime) {
                            appendBytes(device2, body);
                        } else
                            LogUtils.w(LOG_TAG, String.format("type: 0x47, accOffset seconds %s not match pre header seconds %s", seconds, preHeaderTime));
                    } else {
                        AccUnit acc = parseRecord(type, unit_len, body, 2);
                        long seconds = acc.timestamp;

                        if (seconds == preHeaderTime) {
                            appendBytes(device2, body);
                        } else
                            LogUtils.w(LOG_TAG, String.format("type: 0x47, acc seconds %s not match pre header seconds %s", seconds, preHeaderTime));
                    }
                    // On record 6 the group is decoded and cleared even when that unit's time did
                    // not match, and the group time key is left in place.
                    if (recordIndex == 0x06) {
                        ComposeUnit composeUnit = new ComposeUnit(protocol);
                        composeUnit.parse(loadBytes(device2));
                        clearCache(device2);
                        accDataList.add(composeUnit);
                    }
                    break;
                }
                // For these types a time mismatch drops the whole group, both time and bytes, so
                // later records are ignored until a new 0x6C unit arrives.
                case 0x0A:
                case 0x19:
                case 0x32:
                case 0x7D: {
                    if (body.length < 8) {
                        break;
                    }
                    long preHeaderTime;
                    preHeaderTime = VivaLINKMMKV.defaultMMKV().getLong(timeKey(device2), -1);
                    if (loadBytes(device2) == null || preHeaderTime == -1) {
                        break;
                    }
                    AccUnit acc = parseRecord(type, unit_len, body, 2);
                    long seconds = acc.timestamp;
                    if (seconds == preHeaderTime) {
                        appendBytes(device2, body);
                        int recordIndex = 0xFF & body[7];
                        // The last record index is ceil(frameCountOf(type) / 45) - 1. For example,
                        // 0x7D gives 125 / 45 = 2 remainder 35, so 3 records and last index 2;
                        // 0x0A gives index 0, so its single record completes the group at once.
                        if (recordIndex == (frameCountOf(type) / 45 + (frameCountOf(type) % 45 == 0 ? 0 : 1)) - 1) {

                            ComposeUnit composeUnit = new ComposeUnit(protocol);
                            composeUnit.parse(loadBytes(device2));
                            clearCache(device2);
                            accDataList.add(composeUnit);
                        }
                    } else {
                        LogUtils.w(LOG_TAG, String.format("type: %s, acc seconds %s not match pre header seconds %s", type, seconds, preHeaderTime));
                        VivaLINKMMKV.defaultMMKV().remove(timeKey(device2));
                        clearCache(device2);
                    }
                    break;
                }
            }
            // Stops when fewer than 2 bytes remain before the last 2 bytes of totalLength, so the
            // next length read stays inside the body.
            offset += unit_len + 2;
            if (offset + 1 >= totalLength - 2) {
                break;
            }
            sub_length = ByteUtils.byte2UnsignedInt(new byte[]{payload[offset], payload[offset + 1]});
        }
    }

    public final String bytesKey(Device mDevice) {
        return mDevice.getId() + "_compose_bytes";
    }

    /**
     * ArrayUtils.addAll copies body alone when nothing is stored, so the first append needs no
     * special case.
     */
    public final void appendBytes(Device mDevice, byte[] body) {
        byte[] array = ArrayUtils.addAll(loadBytes(mDevice), body);
        VivaLINKMMKV.defaultMMKV().putBytes(bytesKey(mDevice), array);
    }

    /**
     * Maps a type byte to the record count used for the group's last index; unknown types give 5.
     */
    public final int frameCountOf(byte type) {
        switch (0xFF & type) {
            case 0x0A:
                return 10;
            case 0x19:
                return 25;
            case 0x32:
                return 50;
            case 0x47:
                return 250;
            case 0x7D:
                return 125;
            default:
                return 5;
        }
    }
}

/*
 * Decodes a data frame whose payload holds a type byte followed by length-prefixed subpackets, and
 * turns them into ComposeUnit records. A single-packet record is a 0x6b header, completed by a
 * 0x70 status subpacket that follows it in the same frame. A multi-packet record starts with a
 * 0x6c header and is built up across frames in a per-device key-value cache, along with the header
 * time. Acceleration frames with the same time are appended, and the frame with the last sequence
 * triggers decoding. prepare creates the units list that parse fills and toMap reads.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.command3.FrameAssembler;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.parser.SampleDataKeys;
import com.brirotro.sdk.parser.SensorStatus;
import com.brirotro.sdk.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class Data0x50Parser extends BaseFrame implements Serializable {
    // region static
    public static final String DATA_TAG = "Data_0x50";
    // endregion

    // region object
    public byte type;
    /**
     * Records completed while parsing this frame; reset by prepare.
     */
    public ArrayList<ComposeUnit> units;
    // endregion

    public Data0x50Parser(Device device, DeviceProtocol protocol) {
        super(device, protocol);
    }

    /**
     * Cached bytes live under a key built from the device id, so each device has its own pending
     * multi-packet record, kept across frames.
     */
    private byte[] loadBytes(Device device) {
        return VivaLINKMMKV.defaultMMKV().getBytes(composeBytesKey(device), null);
    }

    private void clearCache(Device device) {
        VivaLINKMMKV.defaultMMKV().remove(composeBytesKey(device));
    }

    // region prepare
    @Override
    public void prepare(int dataLen, int mtu, int crcLen) {
        super.prepare(dataLen, mtu, crcLen);

        units = new ArrayList<>();
    }
    // endregion

    // region decode
    @Override
    public void parse(DeviceProtocol protocol) {
        // Needs the type byte, a two-byte length and at least one more byte.
        if (payload.length < 4) {
            throw new RuntimeException("too short bytes, length = " + payload.length);
        }
        type = payload[0];

        // each sub packet: 2 length bytes, then "length" bytes starting with the type byte
        int subLengthIndex = 1, subTypeIndex = 3;
        int subLength = ByteUtils.byte2UnsignedInt(payload[subLengthIndex], payload[subLengthIndex + 1]);
        // Subpacket parsing stops two bytes before totalLength; a subpacket reaching that point
        // ends the loop.
        int crcIndex = totalLength - 2;
        ComposeUnit composeUnit = null;
        while (subLengthIndex + 1 + subLength < crcIndex && subLength > 0) {
            byte subTypeByte = payload[subTypeIndex];
            int subType = subTypeByte & 0xff;
            // Unlike in ComposeUnit.parse, subBytes here include the two length bytes, so the type
            // is at index 2, the time at 3 to 6 and the sequence at 7; this is the layout
            // ComposeUnit.parse expects from the cache.
            byte[] subBytes = Arrays.copyOfRange(payload, subLengthIndex, subTypeIndex + subLength);

            if (subType == 0x6b) { // compose header
                if (subBytes.length < 27) {
                } else {
                    // The header is held until a 0x70 status subpacket in this frame completes it;
                    // without one it is dropped when parse returns.
                    composeUnit = new ComposeUnit(protocol);
                    composeUnit.parse(subBytes);
                }
            } else if (subType == 0x6c) { // multi-package compose header
                if (subBytes.length < 27) {
                } else {
                    clearCache(device);// 清除上一次多包组拼(丢包数据)
                    VivaLINKMMKV.defaultMMKV().putLong(composeTimeKey(device), readTime(subBytes, 2)); // 保存当前坐标序列包时间
                    appendBytes(device, subBytes); // 缓存坐标序列包数据

                    // Drops any pending single-packet header, so a 0x70 that follows goes to the
                    // cache instead.
                    composeUnit = null;
                }
            } else if (ArrayUtils.contains(new int[]{0x0a, 0x19, 0x32, 0x7d, 0x47}, subType)) { // acc package
                if (subBytes.length < 8) {

                } else {

                    // -1 means no multi-packet header time is stored for this device.
                    long lastTime = VivaLINKMMKV.defaultMMKV().getLong(composeTimeKey(device), -1);

                    //region compose acc
                    int frameSequenceNumber = subBytes[7] & 0xff; // 该数据包的帧序列号
                    long packageTime = readTime(subBytes, 2);
                    // Acceleration frames arriving with no cached header are dropped.
                    if (loadBytes(device) == null || lastTime == -1) {
                        // cache is clear
                    } else if (packageTime == lastTime) { // 多包组拼
                        appendBytes(device, subBytes); // 继续组拼
                        int totalCount = subType == 0x47 ? 7 : (unitSize(subTypeByte) / 45 + (unitSize(subTypeByte) % 45 == 0 ? 0 : 1)); // 组包总帧数
                        // The frame count follows the sample total: 0x7d has 125 samples, so 3
                        // frames, and decoding happens on sequence 2. 0x47 uses 7 frames, its six
                        // acceleration frames plus the offset frame with sequence 6.
                        if (frameSequenceNumber == totalCount - 1) { // compose decode
                            ComposeUnit unit = new ComposeUnit(protocol);
                            unit.parse(loadBytes(device));

                            // After clearing, further frames with this time find no cached bytes
                            // and are dropped.
                            clearCache(device); // clear
                            units.add(unit); // add one
                        }
                    } else {
                        // A time mismatch discards the whole pending record, so a frame cannot
                        // join a different header's record.
                        LogUtils.w(DATA_TAG, String.format("type: %s, acc seconds %s not match pre header seconds %s", subTypeByte, packageTime, lastTime));
                        VivaLINKMMKV.defaultMMKV().remove(composeTimeKey(device));// clear last header
                        clearCache(device);
                    }
                    //endregion

                }
            } else if (subType == 0x70) { // temperature package
                if (subBytes.length < 12) {

                } else {
                    // With no single-packet header pending, the status bytes are cached for a
                    // multi-packet record instead.
                    if (composeUnit == null) {
                        appendBytes(device, subBytes);
                    } else {
                        // Status bytes start at index 3, after the two length bytes and the type
                        // byte.
                        composeUnit.meta = (SensorStatus) protocol.parseValue(SampleDataKeys.temperatureAndStepsKey,
                                FrameAssembler.concat(new byte[]{}, subBytes, 3, 9));
                        units.add(composeUnit);
                        composeUnit = null;
                    }
                }
            } else {
                // do nothing
            }

            subLengthIndex = subTypeIndex + subLength;
            subTypeIndex = subLengthIndex + 2;

            // Stops when the next length field would reach the checksum bytes.
            if (subLengthIndex + 1 >= crcIndex) {
                break;
            }

            // read next sub length
            subLength = ByteUtils.byte2UnsignedInt(payload[subLengthIndex], payload[subLengthIndex + 1]);
        }
    }
    // endregion

    public final long readTime(byte[] subBytes, int start) {
        // start points at the type byte; the four bytes after it hold the time.
        return TimeUtils.bytes2Time(subBytes[start + 1], subBytes[start + 2], subBytes[start + 3], subBytes[start + 4]);
    }

    private String composeTimeKey(Device device) {
        return String.valueOf(device.getId()) + "_compose_time";
    }

    private String composeBytesKey(Device device) {
        return String.valueOf(device.getId()) + "_compose_bytes";
    }


    // region parse
    public EcgUnit parseEcgUnit(int length, byte[] dataBytes, int start) {
        EcgUnit ecgUnit = new EcgUnit(protocol);
        ecgUnit.parse(length, dataBytes, start);
        return ecgUnit;
    }

    /**
     * Reads, appends and writes back the whole buffer; with nothing cached, addAll with a null
     * first array returns a copy of the new bytes.
     */
    private void appendBytes(Device device, byte[] append) {
        byte[] current = loadBytes(device);
        byte[] result = ArrayUtils.addAll(current, append);
        VivaLINKMMKV.defaultMMKV().putBytes(composeBytesKey(device), result);
    }

    /**
     * Same sample counts as AccUnit.samplesForType, including 5 for unlisted types.
     */
    private int unitSize(byte type) {
        switch (type & 0xff) {
            case 0x0a:
                return 10;
            case 0x19:
                return 25;
            case 0x32:
                return 50;
            case 0x47:
                return 250;
            case 0x7d:
                return 125;
        }
        return 5;
    }

    public AccUnit parseAccUnit(byte type, int length, byte[] dataBytes, int start) {
        AccUnit accUnit = new AccUnit(protocol, type);
        accUnit.parseBody(length, dataBytes, start);
        return accUnit;
    }

    public OffsetUnit parseOffsetUnit(int length, byte[] dataBytes, int start) {
        OffsetUnit offsetUnit = new OffsetUnit();
        offsetUnit.parseBody(length, dataBytes, start);
        return offsetUnit;
    }
    // endregion

    // region data
    @Override
    public int calcLength(int dataLen, int mtu, int crcLen) {
        // The length ignores mtu: data bytes plus checksum bytes.
        return dataLen + crcLen;
    }

    @Override
    public Map<String, Object> toMap(boolean crc) {
        Map<String, Object> map = new HashMap<>();
        List<Object> array = new ArrayList<>();
        // Each completed record becomes one entry in the data list, tagged with the crc flag
        // passed in.
        for (int i = 0; i < units.size(); i++) {
            Map<String, Object> value = units.get(i).toMap();
            value.put(DataType.DataKey.crc, crc);
            array.add(protocol.buildRecord(device, value));
        }
        map.put("data", array);
        return map;
    }
    // endregion
}

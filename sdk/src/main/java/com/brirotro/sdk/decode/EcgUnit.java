/*
 * Decodes one ECG unit from a device frame buffer into a key/value map. The constructor keeps the
 * protocol and reads the ACC sampling frequency for the device's current connection. parse checks
 * the length and bounds, then reads a type byte, a 4-byte seconds value, a 2-byte milliseconds
 * value and a flag byte. Next comes a block whose layout depends on the firmware version, then the
 * ACC length at offset 25, the ACC bytes, and the remaining bytes as ECG samples. getValues only
 * returns data after a successful parse.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.command3.FrameAssembler;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.common.DataType.DataKey;
import com.brirotro.sdk.parser.SampleDataKeys;
import com.brirotro.sdk.utils.LogCommon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EcgUnit implements Serializable {
    public final static String TAG_UNIT_ECG = "UnitEcg";

    public long timestampSeconds;
    public long timeMillis;
    /**
     * Stays empty if parse rejects the length or the ACC size, because both checks return before
     * any put.
     */
    public Map<String, Object> values = new HashMap<>();
    /**
     * Transient, so it is not serialized; a deserialized unit has a null protocol.
     */
    public transient DeviceProtocol protocol;
    public byte unitType;
    public int typeBytesLen;
    public int accSamplingFrequency;


    public EcgUnit(DeviceProtocol protocol) {
        this.protocol = protocol;
        // Read once at construction, so later changes to the device info do not affect this unit.
        this.accSamplingFrequency = DeviceInfoUtils.getAccSamplingFrequency(
                DeviceHub.getInstance().getConnection(protocol.getDevice()).getDevice());
    }

    public void parse(int unitLen, byte[] buf, int start) {
        // The last condition keeps the whole unit inside buf; for example, with buf length 200 and
        // unitLen 169, start may be at most 31.
        boolean check = (unitLen >= 169) && (unitLen <= 312)
                && buf != null && start >= 0 && start <= buf.length - unitLen;
        if (check) {
            typeBytesLen = unitLen;
            this.unitType = buf[start];

            long sec = (long) protocol.parseValue(SampleDataKeys.secondsKey,
                    FrameAssembler.concat(new byte[0], buf, start + 1, 4));

            this.timestampSeconds = sec;

            int timeMillis = (int) protocol.parseValue(SampleDataKeys.millisKey,
                    FrameAssembler.concat(new byte[0], buf, start + 5, 2));
            // For example, sec 10 and timeMillis 250 give 10250 ms.
            long totalTimeTioMillis = sec * 1000 + timeMillis;
            this.timeMillis = totalTimeTioMillis;


            // leadOn and activity are both read from the same byte at offset 7; the protocol
            // extracts a different value for each key.
            boolean leadOn = (boolean) protocol.parseValue(DataKey.leadOn,
                    FrameAssembler.concat(new byte[0], buf, start + 7, 1));

            boolean activity = (boolean) protocol.parseValue(DataKey.activity,
                    FrameAssembler.concat(new byte[0], buf, start + 7, 1));
            String fwVersion = DeviceInfoUtils.getFwVersion(protocol.getDevice());
            // These defaults are stored as they are whenever the branch below does not fill them:
            // rri zeros, hr and rwl -1, and multiple, unipolar and fwError null.
            int[] rriArray = {0, 0, 0, 0, 0};
            int hr = -1;
            int[] rwlArray = {-1, -1, -1, -1, -1};
            Integer multiple = null;
            Integer unipolar = null;
            Boolean fwError = null;
            int battery = -1;

            // the bytes between the flags and the acc length depend on the firmware version
            int compare = VersionUtils.compareVersion(fwVersion, "3.0.0");
            // Below 3.0.0, offsets 8–24 hold rri (10 bytes), hr (2 bytes) and rwl (5 bytes).
            if (compare < 0) {
                rriArray = (int[]) protocol.parseValue(DataKey.rri,
                        FrameAssembler.concat(new byte[0], buf, start + 8, 10));


                hr = (int) protocol.parseValue(DataKey.hr,
                        FrameAssembler.concat(new byte[0], buf, start + 18, 2));


                rwlArray = (int[]) protocol.parseValue(DataKey.rwl,
                        FrameAssembler.concat(new byte[0], buf, start + 20, 5));


            } else {
                // From 3.0.0 up to 3.2.0, byte 8 bit 0 is fwError, bytes 9–10 are battery and the
                // low nibble of byte 11 is multiple. Version 3.2.0 and above reads the same bytes
                // and adds bytes 12–15 as unipolar.
                if (VersionUtils.compareVersion(fwVersion, "3.2.0") < 0) {
                    byte[] bomBytes = FrameAssembler.concat(new byte[0], buf, start + 8, 1);
                    fwError = (bomBytes[0] & 0x01) == 1;

                    battery = (int) protocol.parseValue(DataKey.battery,
                            FrameAssembler.concat(new byte[0], buf, start + 9, 2));

                    byte[] multipleBytes = FrameAssembler.concat(new byte[0], buf, start + 11, 1);
                    // Keeps only the low four bits; for example, byte 0x23 gives 3.
                    multiple = multipleBytes[0] & 0x0f;
                } else {

                    byte[] bomBytes = FrameAssembler.concat(new byte[0], buf, start + 8, 1);

                    fwError = (bomBytes[0] & 0x01) == 1;

                    battery = (int) protocol.parseValue(DataKey.battery,
                            FrameAssembler.concat(new byte[0], buf, start + 9, 2));

                    byte[] multipleBytes = FrameAssembler.concat(new byte[0], buf, start + 11, 1);
                    multiple = multipleBytes[0] & 0x0f;

                    long unipolarLong = (long) ByteUtils.byte2UnsignedInt(FrameAssembler.concat(new byte[0], buf, start + 12, 4));
                    // The unsigned 32-bit value is narrowed to int, so values above
                    // Integer.MAX_VALUE become negative.
                    unipolar = (int) unipolarLong;
                }


            }

            // Read as unsigned, so the ACC length ranges from 0 to 255.
            int accSize = ByteUtils.byte2UnsignedInt(buf[start + 25]);
            // The ACC bytes must fit after the 26-byte header; with unitLen 169 the largest
            // allowed accSize is 143.
            if (accSize > unitLen - 26) {
                LogUtils.d(TAG_UNIT_ECG, LogCommon.getPrefix(protocol.getDevice()) + ", error ecg unit accSize = " + accSize + ", typeBytesLen = " + unitLen);
                return;
            }

        /* Parse ACC data */
            int unitAccLen = accSize;
            byte[] accData = FrameAssembler.concat(new byte[0], buf, start + 26, unitAccLen);
            Motion[] acc = SampleDecoder.decodeAcc(accData);

        /* Parse ECG data */
            int unitEcgLen = unitLen - 26 - unitAccLen;

            int[] ecgData = SampleDecoder.decodeEcg(
                    FrameAssembler.concat(new byte[0], buf, start + 26 + unitAccLen, unitEcgLen));

            values.put(DataKey.time, this.timeMillis);
            values.put(DataKey.leadOn, leadOn);
            values.put(DataKey.activity, activity);
            values.put(DataKey.rri, rriArray);
            values.put(DataKey.hr, hr);
            values.put(DataKey.rwl, rwlArray);
            values.put(DataKey.acc, acc);
            values.put(DataKey.ecg, ecgData);

            values.put(DataKey.battery, battery);

            values.put(SampleDataKeys.fwErrorKey, fwError);
            values.put(DataKey.multiple, multiple);
            // unipolar is stored under the timezone key, and it is only non-null for firmware
            // 3.2.0 and above.
            values.put(DataKey.timezone, unipolar);

            // For these protocol types, the fwError entry written above is replaced: it becomes
            // true only when the whole byte at offset 8 equals 1, not just bit 0.
            if ("0x51".equals(protocol.getType()) || "0x52".equals(protocol.getType()) || "0x53".equals(protocol.getType())) {
                boolean isError = (buf[start + 8] & 0xff) == 1;

                values.put(SampleDataKeys.fwErrorKey, isError);
            }

            values.put(DataKey.accFrequency, accSamplingFrequency);

        }else {
            // A rejected unit is only logged; typeBytesLen and every other field keep their
            // earlier values.
            LogUtils.d(TAG_UNIT_ECG,LogCommon.getPrefix(protocol.getDevice())+", error ecg unit typeBytesLen = "+unitLen);
        }

    }

    public Map<String, Object> getValues() {
        // Returns the live map, so changes made by the caller change this unit's data.
        return this.values;
    }
}

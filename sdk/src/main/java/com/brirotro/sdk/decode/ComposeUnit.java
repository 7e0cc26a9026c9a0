/*
 * Collects the subpackets of one composed sample record and merges them into a single map. parse
 * walks a buffer of length-prefixed subpackets and dispatches each one by its type byte. The
 * targets are an ECG unit, acceleration frames, an offset unit or a status block. toMap then joins
 * several values: the ECG values, the acceleration frames in sequence order with per-sample
 * offsets applied, the sampling frequency and the status values.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.command3.FrameAssembler;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.parser.SampleDataKeys;
import com.brirotro.sdk.parser.SensorStatus;
import com.brirotro.sdk.utils.LogCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class ComposeUnit implements Serializable {
    // region static
    public final static String TAG = "UnitCompose";
    // endregion

    // region obj
    public ArrayList<AccUnit> accUnits = new ArrayList<>();
    public EcgUnit ecg;
    public SensorStatus meta;
    /**
     * Set from a 0x49 subpacket or from a 0x47 subpacket whose sequence byte is 6; a later one
     * replaces an earlier one.
     */
    public OffsetUnit offset;
    public int accFrequency;
    /**
     * Needed by the parse helpers; as a transient field it is not written when the unit is
     * serialized.
     */
    public transient DeviceProtocol protocol;
    // endregion

    public ComposeUnit(DeviceProtocol protocol) {
        this.protocol = protocol;
        this.accFrequency = DeviceInfoUtils.getAccSamplingFrequency(DeviceHub.getInstance().getConnection(protocol.getDevice()).getDevice());
    }

    // region decode
    public void parse(final byte[] lenTypeBytes) {
        // At least two length bytes and a type byte are needed before the first subpacket can be
        // read.
        if (lenTypeBytes.length < 3) {
            throw new RuntimeException("too short lenTypeBytes, length = " + lenTypeBytes.length);
        }
        // each sub packet: 2 length bytes, then "length" bytes starting with the type byte
        int subLengthIndex = 0, subTypeIndex = 2;
        int subLength = ByteUtils.byte2UnsignedInt(lenTypeBytes[subLengthIndex], lenTypeBytes[subLengthIndex + 1]);
        // A zero length ends the walk, and so does a subpacket that would run past the buffer end;
        // subpackets already handled stay applied.
        while (subLength > 0) {
            if (subTypeIndex + subLength > lenTypeBytes.length) {
                break;
            }

            int subType = lenTypeBytes[subTypeIndex] & 0xff;
            // subBytes starts at the type byte, so the unit parsers get start 0, and index 5 is
            // the sequence byte.
            byte[] subBytes = Arrays.copyOfRange(lenTypeBytes, subTypeIndex, subTypeIndex + subLength);

            // classify
            if (subType == 0x6b || subType == 0x6c) {
                setEcg(parseEcg(subLength, subBytes, 0));
            } else if (ArrayUtils.contains(new int[]{0x0a, 0x19, 0x32, 0x7d}, subType)) {
                addAccUnit(parseAccUnit((byte) subType, subLength, subBytes, 0));
            } else if (subType == 0x47) {
                // For 0x47 the sequence byte decides: sequence 6 carries offsets, and lower
                // sequences carry acceleration frames.
                int flag = subBytes[5] & 0xff;
                if (flag == 6) {
                    OffsetUnit offset = parseOffset(subLength, subBytes, 0);
                    setOffset(offset);
                } else {
                    addAccUnit(parseAccUnit((byte) subType, subLength, subBytes, 0));
                }
            } else if (subType == 0x70) {
                // A status block must be exactly 10 bytes: the type byte plus the 9 bytes handed
                // to the protocol's temperature-and-steps parser; any other length is logged and
                // skipped.
                if (subLength != 10) {
                    LogUtils.d(TAG, LogCommon.getPrefix(protocol.getDevice()) + ", error 0x70 len = " + subLength);
                } else {
                    meta = (SensorStatus) protocol.parseValue(SampleDataKeys.temperatureAndStepsKey, FrameAssembler.concat(new byte[]{}, subBytes, 1, 9));
                }
            } else if (subType == 0x49) {
                setOffset(parseOffset(subLength, subBytes, 0));
            } else {
                // do nothing
            }

            // read next sub length
            subLengthIndex = subTypeIndex + subLength;
            subTypeIndex = subLengthIndex + 2;

            // Stops when fewer than two bytes remain for the next length field, e.g.
            // subLengthIndex 19 in a 20-byte buffer.
            if (subLengthIndex + 1 >= lenTypeBytes.length) {
                break;
            }

            subLength = ByteUtils.byte2UnsignedInt(lenTypeBytes[subLengthIndex], lenTypeBytes[subLengthIndex + 1]);
        }
    }

    public void setEcg(EcgUnit ecg) {
        this.ecg = ecg;
    }

    public void setOffset(OffsetUnit offset) {
        this.offset = offset;
    }

    /**
     * Re-sorts after each insert; Collections.sort is stable, so frames with equal sequence keep
     * their arrival order and both are kept.
     */
    public void addAccUnit(AccUnit unit) {
        accUnits.add(unit);
        Collections.sort(accUnits, new Comparator<AccUnit>() {
            @Override
            public int compare(AccUnit lhs, AccUnit rhs) {
                return lhs.sequence - rhs.sequence;
            }
        });
    }
    // endregion

    // region parse
    public AccUnit parseAccUnit(byte type, int length, byte[] dataBytes, int start) {
        AccUnit accUnit = new AccUnit(protocol, type);
        accUnit.parseBody(length, dataBytes, start);
        return accUnit;
    }

    public OffsetUnit parseOffset(int length, byte[] dataBytes, int start) {
        OffsetUnit units = new OffsetUnit();
        units.parseBody(length, dataBytes, start);
        return units;
    }

    public EcgUnit parseEcg(int subLength, byte[] subBytes, int start) {
        EcgUnit ecgUnit = new EcgUnit(protocol);
        ecgUnit.parse(subLength, subBytes, start);
        return ecgUnit;
    }
    // endregion

    // region data
    public Map<String, Object> toMap() {
        // Later puts override earlier ones on equal keys, so acceleration and status entries win
        // over ECG entries with the same key.
        Map<String, Object> map = new HashMap<>();

        if (ecg != null && ecg.values != null) {
            map.putAll(ecg.values);
        }

        // Acceleration keys are written only when at least one frame was added.
        if (!ListUtils.isEmpty(accUnits)) {
            Motion[] acc = new Motion[0];
            for (int i = 0; i < accUnits.size(); i++) {
                // A frame with null motions (body outside the size range) adds nothing, since
                // addAll with a null second array returns a copy of the first.
                acc = ArrayUtils.addAll(acc, accUnits.get(i).motions);
            }
            if (offset != null && offset.offsets != null) {
                if (acc.length != offset.length) {
                    LogUtils.w("length not match, time = " + map.get(DataType.DataKey.time) + ", accOffset.length = " + offset.length + ", acc.length = " + acc.length);
                }
                final int[] offsets = offset.offsets;
                // Only the first min(acc, offsets) motions get an offset, so a count mismatch
                // never indexes past either array; e.g. 125 motions and 120 offsets leave the last
                // 5 motions unchanged.
                final int count = Math.min(acc.length, offsets.length);
                for (int i = 0; i < count; i++) {
                    acc[i].setOffset(offsets[i]);
                }
                map.put(DataType.DataKey.accOffset, offset);
            }
            map.put(DataType.DataKey.acc, acc);
            map.put(DataType.DataKey.accFrequency, accFrequency);
        }

        if (meta != null) {
            map.putAll(meta.toMap());
        }
        return map;
    }
    // endregion
}

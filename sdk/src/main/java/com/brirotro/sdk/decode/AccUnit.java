/*
 * Decodes one acceleration subpacket into motion samples. The constructor sets the expected sample
 * total and frame count from the type byte, and the sampling frequency from the device. parseBody
 * then reads the timestamp, the sequence and the compressed samples. It keeps at most 45 motions
 * per frame and cuts the last frame of a series down to the samples left over.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.command3.FrameAssembler;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.parser.SampleDataKeys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class AccUnit implements Serializable {
    // region static
    public static final String TAG = "UnitAcc";
    // endregion

    // region variable
    public byte type;
    /**
     * Subpacket length passed to parseBody, counted from the type byte on; stored even when it is
     * too short to decode.
     */
    public int length;
    public long timestamp;
    /**
     * Frame index within the series, read from the byte at start + 5; it is 0-based, so the last
     * frame has sequence unitCount - 1.
     */
    public int sequence;
    /**
     * Stays null unless parseBody reaches a body of valid size.
     */
    public Motion[] motions;
    public Map<String, Object> params = new HashMap<>();
    public int accFrequency;
    public int unitCount;
    public int totalSamples;
    public transient FrameAssembler codec = new FrameAssembler();
    // endregion

    public AccUnit(DeviceProtocol protocol, byte type) {
        // Frequency is looked up through the device's connection in DeviceHub, so that connection
        // is needed when the unit is built.
        accFrequency = DeviceInfoUtils.getAccSamplingFrequency(DeviceHub.getInstance().getConnection(protocol.getDevice()).getDevice());
        this.type = type;
        this.unitCount = unitCount(type);
        this.totalSamples = samplesForType(type);
    }

    /**
     * Ceiling of samples / 45: for type 0x7d, 125 / 45 = 2 with remainder 35, giving 3 frames;
     * unlisted types count 5 samples, giving 1 frame.
     */
    public static int unitCount(byte type) {
        return samplesForType(type) / 45 + (samplesForType(type) % 45 == 0 ? 0 : 1);
    }

    public void parseBody(int length, byte[] bytes, int start) {
        this.length = length;
        if (length < 6) {
            return;
        }

        // The byte at start is the type byte and is skipped; the next four bytes are decoded as
        // the seconds timestamp.
        timestamp = (long) codec.parse(SampleDataKeys.secondsKey, FrameAssembler.concat(new byte[]{}, bytes, start + 1, 4));
        sequence = ByteUtils.byte2UnsignedInt(FrameAssembler.concat(new byte[]{}, bytes, start + 5, 1));
        int typeBytesLen = length - 6;
        // The compressed sample bytes must be 15 to 270 long; outside that range the unit keeps
        // its timestamp and sequence but gets no motions or params.
        if (typeBytesLen < 15 || typeBytesLen > 270) {
            LogUtils.d(TAG, "error acc unit typeBytesLen = " + typeBytesLen);
            return;
        }
        Motion[] motions = SampleDecoder.decodeAcc(FrameAssembler.concat(new byte[]{}, bytes, start + 6, typeBytesLen));
        this.motions = motions;

        //region if sequence is last, then calculate right length
        int fitSize = 45;
        // Only the last frame is trimmed to the remainder: for 0x7d the frame with sequence 2
        // keeps 125 % 45 = 35 motions, and earlier frames keep 45.
        if (sequence == unitCount - 1) {
            int reserve = totalSamples % 45;
            fitSize = reserve;
        }
        if (motions.length > fitSize) {
            this.motions = ArrayUtils.subarray(motions, 0, fitSize);
        }
        //endregion

        params.put(DataType.DataKey.accFrequency, accFrequency);
        params.put(DataType.DataKey.acc, this.motions);

    }

    // region basic
    public static int samplesForType(byte type) {
        switch (type) {
            case 0x0a:
                return 10;
            case 0x19:
                return 25;
            case 0x32:
                return 50;
            case 0x7d:
                return 125;
            case 0x47:
                return 250;
        }
        return 5;
    }
    // endregion
}

/*
 * Downloads one block of recorded samples from the device and stores it as SampleData records.
 * getRequestData asks for either the first or the next block, depending on isNext. onResponse
 * sorts each reply by its length: 12-byte replies set blockNumber and remainingBlocks, and 20-byte
 * packets pile up in dataBuffer. When the buffer holds exactly 520 bytes, appendPacket decodes a
 * timestamp, a temperature and 160 motion triples. It saves them as eight samples and then
 * completes. Saved samples carry the block counters only if a 12-byte reply arrived before the
 * buffer filled.
 */
package com.brirotro.sdk.devicecommands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.checkmeo2.PackageData;
import com.brirotro.sdk.command4.WriteResponseCommand;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.sig.bp.BleSigBPConstants;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleSigBpDataCommand extends WriteResponseCommand {
    /**
     * Chooses between the two request layouts in getRequestData and is read nowhere else.
     */
    public boolean isNext;
    /**
     * Set only by a 12-byte reply, then copied into every saved sample and into the result of a
     * full block; it stays 0 if no such reply came first.
     */
    public int remainingBlocks = 0;
    public int blockNumber = 0;
    /**
     * Holds each 20-byte packet in arrival order; appendPacket decodes it once its size is exactly
     * 520, that is after 26 packets.
     */
    public List<Byte> dataBuffer = new ArrayList<>();
    /**
     * When false, saveSamples still builds each SampleData but does not hand it to
     * DatabaseManager.
     */
    public boolean allowUpload;

    public BleSigBpDataCommand(Device device, CommandRequest request, boolean isNext, boolean allowUpload, Callback callback) {
        super(device, request, callback);
        this.priority = RealCommand.Priority.LOW;
        this.isNext = isNext;
        this.allowUpload = allowUpload;
    }

    @Override
    public byte[] getRequestData() {
        // In both layouts the first byte added equals the count of bytes added after it: 7 for the
        // isNext form (1, 83, 1 and four zeros) and 8 for the other form (1, 83 and six zeros).
        PackageData packageData = new PackageData();
        if (isNext) {
            packageData.addBytes((byte) 7);
        } else {
            packageData.addBytes((byte) 8);
        }
        packageData.addBytes((byte) 1);
        //"S"
        packageData.addBytes((byte) 83);
        if (isNext) {
            packageData.addBytes((byte) 1);
        } else {
            packageData.addBytes((byte) 0);
            packageData.addBytes((byte) 0);
        }
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        return packageData.getData();
    }

    @Override
    public void onResponse(byte[] data) {
        // Replies are told apart by size alone: 20 is a data packet, 12 carries block counters and
        // 5 ends the transfer; any other length fails with -3 and leaves the buffer and counters
        // unchanged.
        if (data.length != 20 && data.length != 12 && data.length != 5) {
            onError(-3, "unknow error");
            return;
        }
        if (data.length == 20) {
            appendPacket(data);
        } else if (data.length == 12) {
            // Offsets 4-7 hold the block number and 8-11 the remaining count, each big-endian; for
            // example bytes 0, 0, 0, 3 at 8-11 set remainingBlocks to 3.
            blockNumber = readBigEndianInt(data, 4);
            remainingBlocks = readBigEndianInt(data, 8);
        } else if (data.length == 5) {
            // A 5-byte reply completes with remaining_num 0 and no timestamp, and leaves
            // dataBuffer as it is.
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("remaining_num", 0);
            onComplete(responseData);
        }
    }

    /**
     * Builds one SampleData for a group of 20 motions, tagged with the device id, name, model, the
     * batteryLevel extra and the current block counters; time is used both as the sample time and
     * as recordTime.
     */
    public final void saveSamples(long time, Motion[] motions, float temperature) {
        SampleData sampleData = new SampleData();
        sampleData.deviceID = device.getId();
        sampleData.deviceId = device.getId();
        sampleData.setTime(time);
        sampleData.putData(DataType.DataKey.deviceType, "ABPM ACC");
        sampleData.deviceModel = DeviceModel.BleSig_BP;
        sampleData.deviceName = device.getName();
        sampleData.putData(DataType.DataKey.acc, motions);
        sampleData.putData(DataType.DataKey.recordTime, time);
        sampleData.putData(DataType.DataKey.temperature, temperature);
        Object battery = device.getExtras().get("batteryLevel");
        sampleData.putData(DataType.DataKey.battery, battery);
        sampleData.putData(BleSigBPConstants.DataKeys.remainingBlocks, remainingBlocks);
        sampleData.putData(BleSigBPConstants.DataKeys.blockNumber, blockNumber);
        if (allowUpload) {
            DatabaseManager.saveVitalData(new VitalData(sampleData));
        }
    }

    /**
     * Appends the packet; when the buffer size is then exactly 520 it decodes fields at fixed
     * offsets and reports completion, and at any other size it just returns and waits for more
     * packets.
     */
    public final void appendPacket(byte[] data) {
        for (byte b : data) {
            dataBuffer.add(b);
        }
        if (dataBuffer.size() == 520) {
            // Bytes 2-5 of the buffer hold the bit-packed timestamp that parseTimestamp decodes.
            byte[] timeBytes = new byte[4];
            timeBytes[0] = dataBuffer.get(2);
            timeBytes[1] = dataBuffer.get(3);
            timeBytes[2] = dataBuffer.get(4);
            timeBytes[3] = dataBuffer.get(5);
            long time = parseTimestamp(timeBytes);
            byte[] batteryBytes = new byte[2];
            batteryBytes[0] = dataBuffer.get(17);
            batteryBytes[1] = dataBuffer.get(18);
            // Bytes 17-18 form an unsigned big-endian value in tenths; for example 0x01, 0x6D is
            // 365, which gives 36.5.
            float temperature = ((float) (ByteBuffer.wrap(batteryBytes).getShort() & 0xFFFF)) / 10f;
            int motionSize = 160;
            Motion[] motions = new Motion[motionSize];
            // Each Motion takes three unsigned bytes starting at offset 31; the last one, i = 159,
            // reads offsets 508-510, which lie inside the 520-byte buffer.
            for (int i = 0; i < motionSize; i++) {
                int x = dataBuffer.get(31 + i * 3) & 0xFF;
                int y = dataBuffer.get(32 + i * 3) & 0xFF;
                int z = dataBuffer.get(33 + i * 3) & 0xFF;
                motions[i] = new Motion(x, y, z);
            }
            // The 160 motions become eight groups of 20, stamped one second apart; group 7, for
            // example, is stored at time + 7000 ms.
            for (int i = 0; i < 8; i++) {
                Motion[] ms = new Motion[20];
                for (int j = 0; j < 20; j++) {
                    ms[j] = motions[i * 20 + j];
                }
                saveSamples(time + i * 1000, ms, temperature);
            }
            // The result carries remainingBlocks from the latest 12-byte reply and the block time
            // in epoch milliseconds.
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("remaining_num", remainingBlocks);
            responseData.put("timestamp", time);
            onComplete(responseData);
        }
    }

    // Decodes the bit-packed date and time fields of the block header
    public final long parseTimestamp(byte[] data) {
        // The four bytes become a 32-character bit string, each byte left-padded to eight digits,
        // so index 0 is the top bit of data[0]; for example 0x05 adds "00000101".
        StringBuffer timeBits = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            timeBits.append(String.format("%8s", Integer.toBinaryString(data[i] & 0xFF)).replace(' ', '0'));
        }
        // The year is a six-bit value: the last three bits (29-31) form the high part and the
        // first three (0-2) the low part, plus 2005; for example last "000" and first "010" give
        // 2, so 2007, within a range of 2005 to 2068.
        String FiveBitDay = timeBits.substring(timeBits.length() - 3, timeBits.length()) + timeBits.substring(0, 3);
        int day = Integer.parseInt(FiveBitDay, 2);
        day += 2005;
        // The Calendar starts at the current instant, but every field down to MILLISECOND is
        // overwritten, so the result depends only on the bits and the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, day);
        // The 4-bit month counts from 1, so 1 is subtracted for Calendar.MONTH, where January is
        // 0. Day uses bits 7-11, hour 12-16, minute 17-22 and second 23-28. The result is in the
        // default time zone.
        calendar.set(Calendar.MONTH, Integer.parseInt(timeBits.substring(3, 7), 2) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(timeBits.substring(7, 12), 2));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeBits.substring(12, 17), 2));
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeBits.substring(17, 23), 2));
        calendar.set(Calendar.SECOND, Integer.parseInt(timeBits.substring(23, 29), 2));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Joins four bytes, high byte first, and masks each shifted byte so sign extension cannot
     * spill into the others; for example 0, 0, 1, 2 gives 258, and a first byte of 0x80 or more
     * yields a negative int.
     */
    public int readBigEndianInt(byte[] bytes, int start) {
        return (bytes[start + 3] & 0xFF) |
                ((bytes[start + 2] << 8) & 0xFF00) |
                ((bytes[start + 1] << 16) & 0xFF0000) |
                ((bytes[start] << 24) & 0xFF000000);
    }

    @Override
    public int getType() {
        return 10012;
    }
}

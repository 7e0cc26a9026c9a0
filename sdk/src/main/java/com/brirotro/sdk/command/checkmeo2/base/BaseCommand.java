package com.brirotro.sdk.command.checkmeo2.base;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.checkmeo2.PackageData;
import com.brirotro.sdk.command.checkmeo2.utils.CRC8;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.Arrays;

/**
 * A Checkme O2 command. Its frame is the request type as command code, its inverse, a package
 * number and a payload length (both little endian), the payload and a CRC-8 over all bytes before
 * it; requests start with 0xAA, answers with 0x55 and carry a status (0 is success) in place of the
 * code. An answer may span several notifications: they are joined until the length is reached.
 */
public abstract class BaseCommand extends RealCommand {

    public static final int REQUEST_HEADER = 0xAA;
    public static final int RESPONSE_HEADER = 0x55;

    public PackageData response;

    public BaseCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return request.getType();
    }

    public int getPackageNumber() {
        return 0;
    }

    public byte[] getPayload() {
        return new byte[0];
    }

    @Override
    public byte[] getRequestData() {
        byte[] payload = getPayload();
        int number = getPackageNumber();
        byte[] frame = new byte[8 + payload.length];
        frame[0] = (byte) REQUEST_HEADER;
        frame[1] = (byte) getType();
        frame[2] = (byte) ~getType();
        frame[3] = (byte) number;
        frame[4] = (byte) (number >> 8);
        frame[5] = (byte) payload.length;
        frame[6] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 7, payload.length);
        frame[frame.length - 1] = CRC8.crc8(Arrays.copyOf(frame, frame.length - 1));
        return frame;
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        if (response == null) {
            if ((data[0] & 0xFF) != RESPONSE_HEADER || data.length < 7) {
                return;
            }
            response = new PackageData();
            response.totalSize = 8 + ((data[5] & 0xFF) | (data[6] & 0xFF) << 8);
        }
        response.addBytes(data);
        if (!response.isFull()) {
            return;
        }
        byte[] frame = response.getData();
        response = null;
        if (CRC8.crc8(Arrays.copyOf(frame, frame.length - 1)) != frame[frame.length - 1]) {
            onError(4001, "crc error: " + ByteUtils.byteToString(frame));
            return;
        }
        if (frame[1] != 0) {
            onError(4013, "device answered status " + (frame[1] & 0xFF));
            return;
        }
        parse(Arrays.copyOfRange(frame, 7, frame.length - 1));
    }
}

/*
 * Base for frames that rebuild one message from several transport frames, each frame starting with
 * a 2-byte header. prepare sizes the message and must run first. addFrame then stores each frame
 * whole in rawBytes and without its header in payload, and isLastFrame tells the caller when the
 * last one has arrived. After that, subclasses decode payload in parse and expose it through
 * toMap, and writeTo hands the collected bytes to a FrameAssembler.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.command3.FrameAssembler;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.parser.SampleDataKeys;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseFrame implements Serializable {

    public DeviceProtocol protocol;
    public Device device;

    public int lastIndex;
    public int mtu;
    public byte[] payload;
    public int totalLength;
    public byte[] rawBytes;
    public int encodedLength;

    public BaseFrame(Device mDevice, DeviceProtocol protocol) {
        device = mDevice;
        this.protocol = protocol;
    }

    /**
     * Example: length 100, mtu 20 and CRC_LEN 2 give bodyLength 104 with this class's calcLength;
     * 104 / 18 is 5 remainder 14, so 6 frames, lastIndex 5 and encodedLength 116, which adds 2
     * header bytes per frame; mtu must exceed 2.
     */
    public void prepare(int length, int mtu, int CRC_LEN) {
        int bodyLength = calcLength(length, mtu, CRC_LEN);
        totalLength = bodyLength;
        this.mtu = mtu;
        int frameCount = 0;
        if (bodyLength % (mtu - 2) == 0) {
            frameCount = bodyLength / (mtu - 2);
        } else {
            frameCount = bodyLength / (mtu - 2) + 1;
        }
        this.lastIndex = frameCount - 1;
        this.payload = new byte[0];
        this.encodedLength = bodyLength + frameCount * 2;
        this.rawBytes = new byte[0];
    }

    public void addFrame(byte[] frame) {
        this.payload = FrameAssembler.concat(this.payload, frame, 2, frame.length - 2);
        this.rawBytes = FrameAssembler.concat(this.rawBytes, frame, 0, frame.length);
    }

    public void writeTo(FrameAssembler parser) {
        if (isPartial()) {
            byte[] bytes = new byte[this.encodedLength - 2];
            System.arraycopy(this.rawBytes, 0, bytes, 0, bytes.length);
            bytes[this.encodedLength - 4] = 0;
            parser.append(SampleDataKeys.crc16BytesKey, bytes, 0, bytes.length);
        } else {
            parser.append(SampleDataKeys.crc16BytesKey, this.rawBytes, 0, this.encodedLength - 2);
        }
        // The last 2 bytes of the rebuilt body are appended under their own key, after the raw
        // bytes.
        parser.append(SampleDataKeys.crc16FwKey, this.payload, this.totalLength - 2, 2);
    }

    public boolean isPartial() {
        return this.totalLength % (this.mtu - 2) == 1;
    }

    public boolean isLastFrame(byte[] frame) {
        int fid = frame[1] & 0xff;
        return fid == this.lastIndex;
    }

    public int calcLength(int length, int mtu, int CRC_LEN) {
        return length + 2 + CRC_LEN;
    }

    public abstract void parse(DeviceProtocol protocol);

    public abstract Map<String, Object> toMap(boolean hasCrc);
}

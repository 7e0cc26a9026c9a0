/*
 * Frames outgoing command bytes, writes them to a CommonDevice one packet at a time, and forwards
 * incoming bytes to ProtocolParser. packageData builds a frame of 0xB0, a two-byte big-endian
 * length equal to the payload size plus 1, a sequence byte, the payload and a checksum. A frame
 * longer than maxPacketSize is cut into pieces of that size. The pieces go into frameQueue;
 * sendNextFrame writes one and sets waiting, and each packageDataFinish call writes the next or
 * clears waiting, so only one write is outstanding at a time.
 */
package com.ellelor.sdk.command.base.flow;

import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.sdk.command.base.CommonBaseProtocol;
import com.ellelor.sdk.command.callback.CommandParseCallback;
import com.ellelor.sdk.controller.CommonDevice;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 通讯协议包装类
 */
public class ProtocolWrapper implements CommonBaseProtocol {

    private final static String logTag = ProtocolWrapper.class.getSimpleName();
    private CommonDevice device;
    /**
     * The sequence starts at 1 and grows by 2 per frame, so the sequence byte runs 1, 3, 5 and so
     * on, and the 0xFF mask wraps it from 255 back to 1.
     */
    private int sequence = 0x01;
    private Queue<Byte> payload = new LinkedList<>();
    private Queue<Frame> frameQueue = new LinkedList<>();
    private int maxPacketSize = 20;
    private ProtocolParser parser;

    private ProtocolWrapper() {
        maxPacketSize = 20;
        waiting = false;
    }

    /**
     * 初始化
     *
     * @param device           蓝牙操作类
     * @param mtu              mtu
     * @param commandCallback 命令解析结果回调
     */
    public ProtocolWrapper(
            CommonDevice device, int mtu, CommandParseCallback commandCallback) {
        waiting = false;
        this.device = device;
        // The mtu argument is used directly as the size of the largest packet written.
        maxPacketSize = mtu;
        parser = new ProtocolParser(commandCallback);
    }

    private synchronized void advanceSequence(int offset) {
        sequence += offset;
    }

    /**
     * currentSequence
     */
    private synchronized byte currentSequence() {
        return (byte) (sequence & 0xFF);
    }

    /**
     * checksum
     */
    private byte checksum(byte[] data) {
        int total = 0;
        // This uses the same range as the parser's checksum: bytes from index 3 to the
        // second-to-last, keeping the low 8 bits, so the sequence byte is included.
        for (int i = 3; i < data.length - 1; i++) {
            total += data[i];
        }
        return (byte) total;
    }

    /**
     * Payload小于MTU,进行封包
     */
    private void packageSingle() {
        int payloadLength = payload.size();
        byte[] packet = new byte[payloadLength + 5];
        int counter = payload.size() + 1;
        packet[0] = (byte) 0xB0;
        packet[1] = (byte) ((counter & 0xFF00) >> 8);
        packet[2] = (byte) (counter & 0x00FF);
        packet[3] = currentSequence();
        for (int n = 0; n < payloadLength; n++) {
            packet[4 + n] = payload.poll();
        }
        packet[packet.length - 1] = checksum(packet);
        // Byte 5 is the second payload byte, which the parser also reads as the command.
        int product = packet[5];
        Frame frame = new Frame();
        frame.data = packet;
        frame.command = (byte) product;
        frameQueue.offer(frame);
        advanceSequence(2);
        if (!isWaiting()) {
            sendNextFrame();
        }
    }

    /**
     * Payload大于MTU,进行数据拆包
     */
    private void packageMultiple() {
        int payloadLength = payload.size();
        // This is the index of the checksum, the last byte of the frame of payloadLength+5 bytes.
        int segments = payloadLength + 4; // 校验和位置
        int[] segmentInfo = splitLengths(payloadLength);
        byte[] data = new byte[payloadLength + 5];
        int command = payloadLength + 1;
        data[0] = (byte) 0xB0;
        data[1] = (byte) ((command & 0xFF00) >> 8);
        data[2] = (byte) (command & 0x00FF);
        data[3] = currentSequence();
        for (int i = 0; i < payloadLength; i++) {
            data[4 + i] = payload.poll();
        }
        data[segments] = checksum(data);
        advanceSequence(2);
        int producer = data[5];
        // Piece i is copied from offset maxPacketSize*i of the full frame.
        for (int i = 0; i < segmentInfo.length; i++) {
            byte[] frames = new byte[segmentInfo[i]];
            for (int j = 0; j < segmentInfo[i]; j++) {
                frames[j] = data[maxPacketSize * i + j];
            }
            Frame frame = new Frame();
            frame.command = (byte) producer;
            frame.data = frames;
            frameQueue.offer(frame);
        }
        if (!isWaiting()) {
            sendNextFrame();
        }
    }

    /**
     * SplitLengths
     *
     * @param length length
     * @return int[]
     */
    private int[] splitLengths(int length) {
        // The first piece holds 4 header bytes and maxPacketSize-4 payload bytes. The rest of the
        // payload is cut into full pieces plus a last piece that carries the checksum. Example
        // with maxPacketSize 20 and 40 payload bytes: counter is 24, full is 1 and closing is 4,
        // giving lengths 20, 20 and 5, which add up to the 45-byte frame.
        int offset = maxPacketSize - 4;
        int counter = length - offset;
        int full = counter / maxPacketSize; // 满包数
        int closing = counter % maxPacketSize; // 最后一包长度
        int[] numbers = new int[full + 2];
        numbers[0] = maxPacketSize;
        for (int i = 1; i < numbers.length - 1; i++) {
            numbers[i] = maxPacketSize;
        }
        numbers[numbers.length - 1] = closing + 1; // 校验和
        return numbers;
    }

    private boolean waiting = false;

    private boolean isWaiting() {
        return waiting;
    }

    private void setWaiting(boolean wait) {
        this.waiting = wait;
    }

    /**
     * sendData
     */
    private void sendNextFrame() {
        setWaiting(true);
        byte[] data = frameQueue.poll().data;
        Log.i(logTag, "sendData()" + ByteBufferUtil.Bytes2HexString(data));
        device.write(data);
    }

    @Override
    public synchronized void packageData(byte[] data) {
        payload.clear();
        for (byte element : data) {
            payload.offer(element);
        }
        // A frame is payload+5 bytes, so up to maxPacketSize-5 payload bytes fit in one packet.
        if (payload.size() <= maxPacketSize - 5) {
            packageSingle();
        } else {
            packageMultiple();
        }
    }

    @Override
    public void packageDataAsk(byte[] data) {
    }

    @Override
    public synchronized void packageDataFinish() {
        // Writes the next queued piece, or clears waiting when none remain so that the next
        // packageData writes at once.
        if (frameQueue.size() > 0) {
            sendNextFrame();
        } else {
            setWaiting(false);
        }
    }

    @Override
    public void unPackageDataUuid(String uuid, byte[] data) {
    }

    @Override
    public synchronized void unPackageData(byte[] response) {
        parser.parseCommand(response);
    }

    public class Frame {
        byte command;
        byte[] data;
    }
}

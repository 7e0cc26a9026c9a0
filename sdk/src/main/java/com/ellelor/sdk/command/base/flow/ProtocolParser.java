/*
 * Reassembles inbound byte chunks into frames and hands each valid frame to a
 * CommandParseCallback. A frame's total size is the big-endian length in bytes 1-2 plus 4. A chunk
 * may hold exactly one frame, part of one (kept in buffer until expectedLength bytes arrive), or
 * one frame plus the start of others, which are split off and parsed recursively. dispatchFrame
 * then checks the 0xA0 header and the checksum before the callback receives the command byte taken
 * from index 5.
 */
package com.ellelor.sdk.command.base.flow;

import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.sdk.command.callback.CommandParseCallback;

import java.util.LinkedList;
import java.util.Queue;

public class ProtocolParser {

    private final static String logTag = ProtocolParser.class.getSimpleName();

    private final CommandParseCallback callback;
    /**
     * This is the total size of the frame being buffered; it only matters while buffer is
     * non-empty.
     */
    private int expectedLength = 0;
    private final Queue<Byte> buffer = new LinkedList<>();

    public ProtocolParser(CommandParseCallback callback) {
        this.callback = callback;
    }

    /**
     * 累加和校验
     *
     * @param data data
     * @return byte
     */
    private byte checksum(byte[] data) {
        int total = 0;
        // Adds the signed bytes from index 3 up to, but not including, the last byte, and keeps
        // the low 8 bits. For example, the bytes 10 20 30 in that range give 0x60, and sums past
        // 0xFF wrap.
        for (int i = 3; i < data.length - 1; i++) {
            total += data[i];
        }
        return (byte) total;
    }

    /**
     * 根据协议调用处理方法
     *
     * @param data data
     * @param cmd  cmd
     */
    private void dispatchFrame(byte[] data, int cmd) {
        String formatCommand = String.format("0x%02X", cmd);
        String receivePacket = ByteBufferUtil.Bytes2HexString(data);
        byte[] bytes = data;
        // A frame is dropped silently if it is 6 bytes or shorter, lacks the 0xA0 header, or has a
        // last byte that differs from checksum.
        if (bytes.length <= 6 || ((bytes[0] & 0xff) != 0xA0)
                || bytes[bytes.length - 1] != checksum(bytes)) {
            return;
        }
        bytes = ByteBufferUtil.bytesCuttForProductProtocol(6, bytes);
        callback.onCommandParse(cmd, bytes);
    }

    /**
     * parseCommand
     *
     * @param data data
     */
    public synchronized void parseCommand(byte[] data) {
        if (buffer.size() == 0) { // 首次接收数据包
            if (data == null || data.length < 3) {
                return;
            }
            int payloadLength = 0;
            int highByte = 0;
            int lowByte = 0;
            highByte = (0x00ff & data[1]);
            lowByte = (0x00ff & data[2]);
            // Example: data[1]=0x01 and data[2]=0x02 give 258, so the whole frame is 262 bytes
            // long.
            payloadLength = highByte * 256 + lowByte;
            if (data.length == payloadLength + 4) { // 解析单个命令
                if (data.length > 5) {
                    int cmd = (0x00FF & data[5]);
                    byte[] payload = data;
                    dispatchFrame(payload, cmd);
                }
            }
            // When the chunk is shorter than a whole frame, its bytes are kept and the parser
            // waits for the rest.
            if (data.length < payloadLength + 4) { // 保存至缓存
                for (byte element : data) {
                    buffer.add(element);
                }
                expectedLength = payloadLength + 4;
            }
            // When the chunk is longer, the first frame is dispatched and the tail is reparsed as
            // a fresh start.
            if (data.length > payloadLength + 4) { // 截取命令
                byte[] current = new byte[payloadLength + 4];
                System.arraycopy(data, 0, current, 0, current.length);
                if (current.length > 5) {
                    int cmd = (0x00FF & current[5]);
                    byte[] payload = current;
                    dispatchFrame(payload, cmd);
                }
                // 继续截取
                byte[] remain = new byte[data.length - current.length];
                System.arraycopy(data, current.length, remain, 0, remain.length);
                parseCommand(remain);
            }
        } else { // 继续接收数据包
            // Later chunks are appended whole; nothing is checked until the frame is complete.
            for (byte element : data) {
                buffer.add(element);
            }
            if (buffer.size() >= expectedLength) { // 解析数据
                // Exactly expectedLength bytes are taken. Any surplus is parsed again as the start
                // of the next frame.
                byte[] payload = new byte[expectedLength];
                for (int k = 0; k < expectedLength; k++) {
                    payload[k] = pollByte(buffer);
                }
                if (payload.length > 5) {
                    int cmd = (0x00FF & payload[5]);
                    dispatchFrame(payload, cmd);
                }
                if (!buffer.isEmpty()) {
                    byte[] remain = new byte[buffer.size()];
                    for (int k = 0; k < remain.length; k++) {
                        remain[k] = pollByte(buffer);
                    }
                    parseCommand(remain);
                }
            }
        }
    }

    /**
     * pollByte
     *
     * @param queue queue
     * @return byte
     */
    private byte pollByte(Queue<Byte> queue) {
        if (!queue.isEmpty()) {
            byte result = queue.element();
            queue.remove();
            return result;
        }
        return 0;
    }
}

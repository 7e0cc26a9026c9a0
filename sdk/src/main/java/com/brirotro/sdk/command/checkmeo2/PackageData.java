/*
 * Accumulates the bytes of one message from a checkmeo2 device until the expected total length
 * arrives. addBytes appends each chunk and cuts off anything past totalSize, and isFull reports
 * completion once the length equals totalSize exactly. The private parsers turn a payload into a
 * map passed to a Callback, either JSON device info or fixed-offset real-time fields.
 */
package com.brirotro.sdk.command.checkmeo2;

import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.utils.ArrayUtils;
import com.brirotro.sdk.utils.GSON;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * checkmeo2设备的收到的数据.
 * 收到的字节数可能大于totalSize,超出部分会被截掉,
 * 用数据长度等于totalSize来判断完整消息是否接收完毕
 *
 */
public class PackageData {
    //类型标志
    public byte header;
    //命令号
    public byte CMD;
    //实时完整包的标志
    public int bufSize;
    //包的数量
    public int packageNumber;
    //校验和
    public byte nCMD;
    //数据
    public byte[] buf = new byte[0];
    //CRC8校验
    public byte crc8;

    //预期的数据总长度
    public int totalSize = Integer.MAX_VALUE;

    /**
     * Starts empty; getSize and isFull read its length.
     */
    public byte[] data = new byte[0];

    public void addBytes(byte... bytes) {
        this.data = ArrayUtils.concat(this.data, bytes);

        // Example: with totalSize 10 and 8 bytes held, adding 5 gives 13, which is cut back to 10,
        // so isFull becomes true. With the default Integer.MAX_VALUE nothing is cut, and isFull
        // stays false in practice.
        if (this.data.length > totalSize) {
            this.data = Arrays.copyOfRange(this.data, 0, totalSize);
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public int getSize() {
        return this.data.length;
    }

    public boolean isFull() {
        return this.data.length == totalSize;
    }

    /**
     * DeviceInfo结果解析.
     */
    private void parseDeviceInfo(byte[] mBytes, Callback callback) {
        // Decoded with the platform default charset; trim also removes trailing NUL bytes, because
        // they are below the space character.
        String deviceInfoStr = new String(mBytes).trim();

        Map<String, Object> maps = GSON.fromJson(deviceInfoStr, sMapType);
        if (callback != null) {
            callback.onComplete(maps);
        }
    }

    /**
     * 实时数据
     */
    private void parserRealTimeData(byte[] mBytes, Callback callback) {
        // Layout: byte 0 is spo2, bytes 1–2 are pr, 3–6 are steps, 7 is battery, 8 is
        // chargerStatus and 9–12 are reserve. The multi-byte fields are little-endian, so the
        // payload needs at least 13 bytes.
        byte spo2 = ByteBuffer.wrap(Arrays.copyOfRange(mBytes, 0, 1)).get();
        short pr = ByteBuffer.wrap(Arrays.copyOfRange(mBytes, 1, 3)).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int steps = ByteBuffer.wrap(Arrays.copyOfRange(mBytes, 3, 7)).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte battery = ByteBuffer.wrap(Arrays.copyOfRange(mBytes, 7, 8)).get();
        byte chargerStatus = ByteBuffer.wrap(Arrays.copyOfRange(mBytes, 8, 9)).get();
        int reserve = ByteBuffer.wrap(Arrays.copyOfRange(mBytes, 9, 13)).order(ByteOrder.LITTLE_ENDIAN).getInt();

        Map<String, Object> map = new LinkedHashMap<>();
        // Masking reads the byte as unsigned 0–255; for example, a stored byte of -56 becomes 200.
        map.put("spo2", spo2 & 0xff);
        map.put("pr", pr & 0xff);
        map.put("steps", steps);
        map.put("battery", battery & 0xff);
        map.put("chargerStatus", chargerStatus & 0xff);
        map.put("reserve", reserve & 0xff);
        if (callback != null) {
            callback.onComplete(map);
        }
    }

    /**
     * Holds the generic type LinkedHashMap<String, Object> for GSON.fromJson. Being static, it is
     * set when the class loads, before parseDeviceInfo can use it, even though it is declared
     * last.
     */
    private static Type sMapType = new TypeToken<LinkedHashMap<String, Object>>() {
    }.getType();
}

/*
 * Identifies AOJ devices from advertising data and computes the one-byte checksum used in AOJ
 * frames. getDeviceType tries the known broadcast names first and falls back to the first byte of
 * the scan record; calcCrc is used by AojPacket.encode.
 */
package com.pridevan.plugin.ble.device.protocol;

import com.pridevan.plugin.ble.data.BTDeviceType;
import com.pridevan.plugin.ble.utils.ByteUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class AojDeviceHelper {
	/**
	 * Keys are uppercase model names so lookups can upper-case the incoming name.
	 */
	private static Map<String, BTDeviceType> deviceTypes = new ConcurrentSkipListMap<>();

	static {
		deviceTypes.put("AOJ-20A", BTDeviceType.Thermometer);
		deviceTypes.put("AOJ-70A", BTDeviceType.Oximeter);
		deviceTypes.put("AOJ-70B", BTDeviceType.Oximeter);
		deviceTypes.put("AOJ-70C", BTDeviceType.Oximeter);
		deviceTypes.put("AOJ-70D", BTDeviceType.Oximeter);
		deviceTypes.put("AOJ-30B", BTDeviceType.BloodPressureMeter);
	}


	/**
	 * Name matching ignores case, so "aoj-70b" maps to Oximeter. An unknown name falls through to
	 * the scan record. A missing record, or one shorter than 7 bytes, gives Unknown; otherwise the
	 * raw first byte (0..255) is returned without a lookup.
	 */
	public static int getDeviceType(String broadcastName, String scanRecord) {

		//first parse broadcast name
		if (broadcastName != null && broadcastName.length() > 0) {
			broadcastName = broadcastName.toUpperCase();
			if (deviceTypes.containsKey(broadcastName)) {
				return deviceTypes.get(broadcastName).getValue();
			}
		}

		//second parse scanRecord.
		if (scanRecord == null || scanRecord.length() == 0)
			return BTDeviceType.Unknown.getValue();

		byte[] bytes = ByteUtils2.hexToBytes(scanRecord);
		if (bytes == null || bytes.length < 7) {
			return BTDeviceType.Unknown.getValue();
		}

		int index = 0;
		//Marketing ID
		int marketingID = ByteUtils2.toUnsigned(bytes[index]);

		return marketingID;
	}

	/**
	 * Bitwise 8-bit CRC, least significant bit first: it starts at 0 and XORs 0x8C whenever a 1
	 * bit is shifted out. Only the first length bytes are used, so length must not exceed
	 * data.length. Example: {0x01} gives 0x5E.
	 */
	public static int calcCrc(byte[] data, int length) {

		int ret_crc = 0;
		int i = 0, j = 0;
		for (i = 0; i < length; ++i) {
			ret_crc ^= ByteUtils2.toUnsigned(data[i]);
			for (j = 0; j < 8; ++j) {
				int flag = ret_crc & 0x01;
				ret_crc >>= 1;
				if (flag == 1) {
					ret_crc = ByteUtils2.toUnsigned((byte) (ret_crc ^ 0x8C));
				}
			}
		}

		return ret_crc;
	}

}

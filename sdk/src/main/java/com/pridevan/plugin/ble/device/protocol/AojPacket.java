/*
 * Decodes one AOJ notification into a typed data object chosen by the header byte, and builds
 * outgoing command frames. The constructor reads the header and hands the rest to the temperature,
 * blood pressure or pulse oximeter parser. Each parser checks lengths before reading and leaves
 * getData() null on short, empty or unknown packets. Only temperature packets record a command,
 * which AojDevice2 uses to detect the end of a history sync. encode wraps a command body in a
 * fixed header, a length byte and calcCrc's checksum.
 */
package com.pridevan.plugin.ble.device.protocol;

import com.pridevan.plugin.ble.data.IDeviceData;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfigData;
import com.pridevan.plugin.ble.data.bpm.AHBpmData;
import com.pridevan.plugin.ble.data.bpm.AHBpmDeviceSn;
import com.pridevan.plugin.ble.data.bpm.AHBpmErrorData;
import com.pridevan.plugin.ble.data.bpm.AHBpmProcessData;
import com.pridevan.plugin.ble.data.bpm.AHBpmStatus;
import com.pridevan.plugin.ble.data.bpm.AHBpmSyncResp;
import com.pridevan.plugin.ble.data.po.AHPlethysmogram;
import com.pridevan.plugin.ble.data.po.AHSpO2;
import com.pridevan.plugin.ble.data.po.AHSpO2Alarm;
import com.pridevan.plugin.ble.data.temp.AHTempCmd;
import com.pridevan.plugin.ble.data.temp.AHTempData;
import com.pridevan.plugin.ble.data.temp.AHTempErrorData;
import com.pridevan.plugin.ble.data.temp.AHTempModeData;
import com.pridevan.plugin.ble.data.temp.AHTempStatus;
import com.pridevan.plugin.ble.utils.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AojPacket {
	public static final int PACKET_CMD_PO = 0x80;
	public static final int PACKET_CMD_TEMP = 0xAA;
	public static final int PACKET_CMD_BPM = 0xD0;

	/**
	 * type and checkNum are read only from temperature packets (and checkNum also from 0x80
	 * packets) and are used only by toString.
	 */
	private int type;
	private AHTempCmd cmd;
	private int checkNum;

	/**
	 * The raw bytes are kept even when parsing fails, so callers can forward the unparsed packet.
	 */
	private byte[] srcData;
	private int packetType;
	private byte[] payload;
	private IDeviceData dataObj;

	public IDeviceData getData() {
		return dataObj;
	}

	public byte[] getSrcData() {
		return srcData;
	}

	public AojPacket(byte[] data) {

		srcData = data;

		if (data == null || data.length == 0) {
			return;
		}

		ByteBuffer buffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);

		packetType = ByteUtils2.toUnsigned(buffer.get());

		// temperature and BPM headers also have the 0x80 bit set, so they are checked first
		if (packetType == PACKET_CMD_TEMP) {
			parseTempPacket(buffer, data.length);
		}
		else if (packetType == PACKET_CMD_BPM) {
			// BPM frame: header, one skipped byte, length byte, payload, check byte. For D0 xx 02
			// p1 p2 cs, 3 bytes remain after the length byte, 2 + 1 fit, and the payload is {p1,
			// p2}.
			if (buffer.remaining() < 2) {
				return;
			}
			ByteUtils2.toUnsigned(buffer.get());
			int len = ByteUtils2.toUnsigned(buffer.get());

			// payload plus check num must fit in the packet
			if (len + 1 > buffer.remaining()) {
				return;
			}

			payload = new byte[len];
			System.err.println("len =" + len + "; size=" + data.length + "; pos=" + buffer.position());
			buffer.get(payload, 0, payload.length);

			//checknum
			ByteUtils2.toUnsigned(buffer.get());

			// A zero-length payload consumes the frame but yields no data object.
			if (len > 0) {
				parseBpmPacket(payload);
			}

		}
		else if ((packetType & PACKET_CMD_PO) == PACKET_CMD_PO) {
			parseSpo2Packet(packetType, buffer, data.length);
		}
	}


	/**
	 * A 2-byte payload always becomes config data, whatever its first byte. Otherwise the first
	 * byte picks the type, and an unlisted value leaves dataObj unset.
	 */
	private void parseBpmPacket(byte[] data) {

		System.err.println("parseBpmPacket >> " + ByteUtils2.toHexString(data));
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
		int first = ByteUtils2.toUnsigned(buffer.get());

		IDeviceData obj = null;
		if (data.length == 2) {
			obj = new AHBpmConfigData(data);
		}
		else if (first == 203) {
			obj = new AHBpmProcessData(data);
		}
		else if (first == 204) {
			//payload maybe error code.
			obj = new AHBpmData(data);
			// A measurement flagged as an error is replaced by an error object built from its
			// systolic field.
			if (((AHBpmData) obj).isError()) {
				obj = new AHBpmErrorData(((AHBpmData) obj).getSystolic());
			}
		}
		else if (first == 216) {
			obj = new AHBpmStatus(data);
		}
		else if (first == 215) {
			obj = new AHBpmSyncResp(data);
		}
		else if (first == 214) {
			obj = new AHBpmDeviceSn(data);
		}
		else if (first == 217) {
			obj = new AHBpmConfigData(first, data);
		}

		if (obj != null) {

			this.dataObj = obj;
		}
	}

	/**
	 * Returns null for commands with no decoder, which leaves the packet without data.
	 */
	private IDeviceData buildTempData(AHTempCmd cmd, byte[] data) {
		IDeviceData obj = null;
		switch (cmd) {
			case NewSyncDataResp:
				obj = new AHTempData(cmd, data);
				break;
			case StartMeasuringResp:
			case SyncDataResp:
			case NewStartMeasuringResp:
				obj = new AHTempData(data);
				break;
			case ErrorDataResp:
				obj = new AHTempErrorData(data);
				break;
			case QueryStatusResp:
				obj = new AHTempStatus(data);
				break;
			case ConfigModeResp:
				obj = new AHTempModeData(data);
				break;
			default:
				break;
		}
		return obj;
	}

	private void parseTempPacket(ByteBuffer buffer, int length) {

		if (buffer.remaining() < 2) {
			return;
		}
		type = ByteUtils2.toUnsigned(buffer.get());
		cmd = AHTempCmd.getCmd(ByteUtils2.toUnsigned(buffer.get()));

		// These responses carry no length byte: the payload is everything between the command byte
		// and the final check byte, so an 8-byte packet gives 8 - 3 - 1 = 4 bytes.
		if (cmd == AHTempCmd.StartMeasuringResp
			|| cmd == AHTempCmd.ErrorDataResp
			|| cmd == AHTempCmd.NewStartMeasuringResp) {
			int size = srcData.length - buffer.position() - 1;
			if (size < 0) {
				return;
			}
			payload = new byte[size];
			buffer.get(payload, 0, payload.length);

			dataObj = buildTempData(cmd, payload);

		}
		else if (cmd == AHTempCmd.NewSyncDataResp) {
			// No length byte here either: header, type and command take 3 bytes and the check byte
			// takes 1, so a 10-byte packet yields 6 payload bytes.
			if (length < 4) {
				return;
			}
			payload = new byte[length - 4];
			buffer.get(payload, 0, payload.length);
			dataObj = buildTempData(cmd, payload);
		}
		else {

			//length
			if (!buffer.hasRemaining()) {
				return;
			}
			// Covers the remaining commands, including SyncDataResp. A zero length skips the
			// payload, so no data object is built.
			int nLen = ByteUtils2.toUnsigned(buffer.get());
			// payload plus check num must fit in the packet
			if (nLen + 1 > buffer.remaining()) {
				return;
			}
			if (nLen > 0) {
				payload = new byte[nLen];
				buffer.get(payload, 0, payload.length);
				dataObj = buildTempData(cmd, payload);

			}
		}
		//check num
		checkNum = ByteUtils2.toUnsigned(buffer.get());

	}


	/**
	 * packetType is the full header byte. 0x80 carries a trailing check byte, while 0x81 and 0x82 do not.
	 * Other headers with the 0x80 bit set produce no data.
	 */
	private void parseSpo2Packet(int packetType, ByteBuffer buffer, int length) {


		// In a 0x80 packet, length - 2 bytes of waveform data follow the header, then the check
		// byte; a 6-byte packet gives 4.
		if (packetType == PACKET_CMD_PO) {

			if (length < 2) {
				return;
			}
			byte[] d = new byte[length - 2];
			buffer.get(d, 0, d.length);

			//checknum
			checkNum = ByteUtils2.toUnsigned(buffer.get());

			dataObj = new AHPlethysmogram(d);

		}
		else if (packetType == PACKET_CMD_PO + 1) {
			// 0x81 and 0x82 packets use every byte after the header, so a 6-byte packet gives 5.
			byte[] d = new byte[length - 1];
			buffer.get(d, 0, d.length);

			dataObj = new AHSpO2(d);

		}
		else if (packetType == PACKET_CMD_PO + 2) {
			byte[] d = new byte[length - 1];
			buffer.get(d, 0, d.length);

			dataObj = new AHSpO2Alarm(d);

		}
	}


	/**
	 * The output is cmdData.length + 4 bytes: BE B0, the length, the body, and a CRC over all
	 * preceding bytes. A body over 17 bytes overflows the 20-byte buffer and throws
	 * BufferOverflowException; null or empty input returns null.
	 */
	public static byte[] encode(byte[] cmdData) {

		if (cmdData == null || cmdData.length == 0)
			return null;

		ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN);

		buffer.put((byte) 0xBE); // Start HEADER
		buffer.put((byte) 0xB0); // Start HEADER
		buffer.put((byte) cmdData.length); // Length
		buffer.put(cmdData); // load

		byte[] temp = Arrays.copyOf(buffer.array(), buffer.position());

		int checkNum = AojDeviceHelper.calcCrc(temp, temp.length);

		ByteBuffer outBuffer = ByteBuffer.allocate(temp.length + 1).order(ByteOrder.BIG_ENDIAN);
		outBuffer.put(temp);

		outBuffer.put((byte) checkNum);
		return Arrays.copyOf(outBuffer.array(), outBuffer.position());
	}


	public AHTempCmd getCmd() {
		return cmd;
	}


	@Override
	public String toString() {
		return "AojPacket{" +
			", srcData=" + Arrays.toString(srcData) +
			", type=" + type +
			", cmd=" + cmd +
			", payload=" + Arrays.toString(payload) +
			", checkNum=" + checkNum +
			", dataObj=" + dataObj +
			'}';
	}
}

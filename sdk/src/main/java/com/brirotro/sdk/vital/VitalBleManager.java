/*
 * Routes bytes arriving from a VV330 patch connection. Command replies go to the supplied command.
 * Framed records are checksum-checked and decoded here. Sampled data goes to a
 * ReceiveDataParser_VV330, which the other VitalCommandListener callbacks (profile, baseline,
 * error thresholds, start, stop) configure. Input enters at onDataReceived, which picks a dispatch
 * path by model and firmware, then passes through handleCommandResponse to handleDataReceived.
 * Patch status packets drive flash-count tracking through preFlashNum, reporting changes and the
 * drop to zero to the listener or the event bus.
 */
package com.brirotro.sdk.vital;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.IdentityLogger;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.utils.DateFormat;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.HashMap;

public class VitalBleManager implements VitalCommandListener, IdentityLogger {

    public static final String TAG = "VV330_VitalBleManager";
    public EcgDeviceMaster deviceMaster;
    public ReceiveDataParser_VV330 parser;
    public DeviceDataListener listener;
    public Device device;
    /**
     * Counts patch status packets (id 0x34) so that only every sixth one writes a battery event;
     * onStop and onReset leave it untouched.
     */
    public long packetCount = 0;

    public VitalBleManager(EcgDeviceMaster deviceMaster, Device device, DeviceDataListener deviceDataListener) {
        this.device = device;
        this.listener = deviceDataListener;
        this.deviceMaster = deviceMaster;
        this.parser = new ReceiveDataParser_VV330(deviceMaster, device, deviceDataListener);
    }

    @Override
    public void onBaselineChanged(Device device, boolean baseline) {
        parser.setBaseline(device, baseline);
    }

    @Override
    public void setAutoAck(boolean autoAck) {
        parser.setAutoAck(autoAck);
    }

    /**
     * Flash count from the previous status packet. Null means no packet has been seen yet, so the
     * first packet only records a baseline. onStop sets it to 0, not null.
     */
    public Integer preFlashNum = null;

    /**
     * Decides whether drained flash is posted as a FlashEmptyEvent instead of an upload finish. It
     * is true only when the connection is ready, both patch flags are stored as extra info, and at
     * least one of them is false. A missing flag gives false.
     */
    public final boolean shouldPostEmptyFlashEvent() {
        DeviceConnection conn = DeviceHub.getInstance().getConnection(device);
        if (!conn.isReady()) {
            return false;
        }
        // The flags are read from the device held by the hub connection; this local hides the
        // field of the same name.
        Device device = conn.getDevice();
        Boolean patchLeadStatus = (Boolean) device.getExtraInfo("patchLeadStatus");
        Boolean patchSamplingStatus = (Boolean) device.getExtraInfo("patchSamplingStatus");
        if (patchLeadStatus == null || patchSamplingStatus == null) {
            return false;
        }
        return !patchLeadStatus || !patchSamplingStatus;
    }

    /**
     * Decodes a framed record whose command id sits at index 2; nothing happens until deviceMaster
     * reports ready. Ids other than 0x07, 0x33 and 0x34, such as 0x0d, match no branch and have no
     * effect.
     */
    public final void handleDataReceived(byte[] btValues) {
        if (!deviceMaster.isReady()) {
            return;
        }
        int commandId = btValues[2] & 0xFF;
        // 原始数据帧
        if (commandId == 0x07) {
            parser.onValuesReceived(btValues);
        }
        // 导联状态
        else if (commandId == 0x33) {
            // Byte 3 is treated as a flag: any nonzero value reports true.
            boolean leadStatus = btValues[3] != 0;
            logI(TAG, LogCommon.getPrefix(device, VitalBleManager.this) + ", handleDataReceived -- onLeadStatusChange:" + leadStatus);
            if (listener != null) {
                listener.onLeadStatusChange(device, leadStatus);
            }
        }
        // Patch 状态上报
        else if (commandId == 0x34) {
            int cpuStatus = btValues[3] & 0xFF;
            // Bytes 4 to 7 hold the time in seconds, scaled by 1000 for millisecond use, so 60
            // becomes 60000.
            long timeStamp = TimeUtils.bytes2Time(btValues[4], btValues[5], btValues[6], btValues[7]);
            deviceMaster.setLastReceiveTime(timeStamp * 1000);
            int flashStart = ByteUtils.byte2UnsignedInt(btValues[8], btValues[9]);
            int flashEnd = ByteUtils.byte2UnsignedInt(btValues[10], btValues[11]);
            // The three flash-count bytes are passed with byte 15 first, then 12 and 13.
            int flashNum = ByteUtils.byte2UnsignedInt(btValues[15], btValues[12], btValues[13]);
            int ackStatus = ByteUtils.byte2UnsignedInt(btValues[14]);

            // 每 6 个状态包记录一次
            if (packetCount % 6 == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("flashStart", flashStart);
                map.put("flashEnd", flashEnd);
                map.put("flashNum", flashNum);
                map.put("ackStatus", ackStatus);
                // Any failure fetching battery info is swallowed, and batteryMessage is then left
                // out of the logged map.
                try {
                    BatteryInfo batteryInfo = (BatteryInfo) deviceMaster.newDataMap().get("batteryInfo");
                    map.put("batteryMessage", batteryInfo.getEventMap());
                } catch (Exception ignored) {
                }
                EventLogger.logEventWithExtras(device, "batteryInfo", GSON.toJson(map));
            }
            packetCount++;

            logD(TAG, LogCommon.getPrefix(device, this) + ", PATCH STATUS: cpuStatus = " + cpuStatus
                    + ", timeStamp = " + timeStamp + "[" + org.apache.commons.lang3.time.DateFormatUtils.format(timeStamp * 1000, DateFormat.sPattern)
                    + "], flashStart = " + flashStart + ", flashEnd = " + flashEnd
                    + ", flashNum = " + flashNum + ", ackStatus = " + ackStatus + ", preFlashNum = " + preFlashNum);
            // Status fields are stored on every packet, before the flash checks, so the baseline
            // packet is stored too.
            deviceMaster.putExtraInfo("cpuStatus", cpuStatus);
            deviceMaster.putExtraInfo("timeStamp", timeStamp);
            deviceMaster.putExtraInfo("flashNum", flashNum);
            deviceMaster.putExtraInfo("ackStatus", ackStatus);

            if (preFlashNum == null) {
                preFlashNum = flashNum;
                return;
            }
            // preFlashNum is unboxed here, so values are compared, not Integer references.
            if (listener != null && preFlashNum != flashNum) {
                // 2.1.0.0007 及之前版本 flashNum 上报需要 * 16
                String version = DeviceInfoUtils.getFwVersion(device);
                // Firmware at or below 2.1.0.0007 is scaled by 16, so a raw 5 is reported as 80.
                // This test includes that version, while the test in onDataReceived excludes it.
                if (VersionUtils.compareVersion(version, "2.1.0.0007") <= 0) {
                    listener.onFlashStatusChange(device, (flashNum * 16));
                } else {
                    listener.onFlashStatusChange(device, flashNum);
                }
            }
            // A drop from nonzero to zero marks the end of the flash upload. After onStop sets
            // preFlashNum to 0, a following 0 does not fire this.
            if (preFlashNum != 0 && flashNum == 0) {
                logI(TAG, LogCommon.getPrefix(device, VitalBleManager.this) + ", handleDataReceived -- onFlashUploadFinish");
                boolean shouldPostEmptyEvent = shouldPostEmptyFlashEvent();
                if (shouldPostEmptyEvent) {
                    logI(TAG, LogCommon.getPrefix(device, VitalBleManager.this) + ", handleDataReceived -- shouldPostEmptyFlashEvent is true, eventbus post FlashEmptyEvent");
                    EventBusHelper.getDefault().post(new FlashEmptyEvent(device));
                } else {
                    logI(TAG, LogCommon.getPrefix(device, VitalBleManager.this) + ", handleDataReceived -- shouldPostEmptyFlashEvent is false, listener call onFlashUploadFinish");
                    if (listener != null) {
                        listener.onFlashUploadFinish(device);
                    }
                }
            }
            preFlashNum = flashNum;
        }
    }

    /**
     * Posted on the default bus when flash empties while the lead or sampling flag is off; it
     * carries the device the packet came from.
     */
    public static class FlashEmptyEvent {
        public Device device;

        public FlashEmptyEvent(Device device) {
            this.device = device;
        }
    }

    @Override
    public void onErrorStatistics(long gap, long fullTime, long timeOut) {
        parser.setErrorCheck(gap, fullTime, timeOut);
    }

    @Override
    public void setUseAlgorithm(boolean b) {
        parser.setUseAlgorithm(b);
    }

    @Override
    public boolean isEnabled() {
        return parser.isRunning();
    }

    /**
     * 重置属性
     */
    @Override
    public void onReset() {
        parser.release();
    }

    @Override
    public void onStart() {
        parser.startParsing();
    }

    @Override
    public void onStop() {
        // Zero rather than null means the next status packet is compared against 0. A nonzero
        // count is then reported as a change, and no upload finish can fire until the count has
        // risen again.
        preFlashNum = 0;
        parser.onReset();
        parser.stopParsing();
    }

    @Override
    public void onDataReceived(DeviceConnection conn, RealCommand command, byte[] btValues) {
        // Null or empty input is only logged.
        if (btValues != null && btValues.length > 0) {
            // 针对 VV330 1.0 版本兼容
            if (DeviceInfoUtils.isVV330_1(device) && VersionUtils.compareVersion(device.getFwVersion(), "2.1.0.0007") < 0) {
                dispatchVV330_1(conn, command, btValues);
            } else {
                dispatchVerified(conn, command, btValues);
            }
        } else {
            logW(TAG, LogCommon.getPrefix(device, this) + ", empty btValues ...");
        }
    }

    /**
     * The order matters: framed headers and 0x37 status packets are claimed first, and only bytes
     * matching neither are offered to parser.parseData. Bytes it rejects are logged as confused
     * data. The array must hold at least two bytes.
     */
    public final void dispatchVerified(DeviceConnection conn, RealCommand command, byte[] btValues) {
        if (isFrameHeader(btValues)) {
            handleCommandResponse(command, btValues);
            return;
        }
        if (isStatusPacket(btValues)) {
            handleCommandResponse(command, btValues);
            return;
        }
        boolean isData = parser.parseData(btValues);
        if (isData) {
            parser.onFrameReceived(btValues);
            return;
        }
        logW(TAG, LogCommon.getPrefix(device, this) + ", confuse data: " + ByteUtils.byteToString(btValues));
    }

    public final void dispatchVV330_1(DeviceConnection conn, RealCommand command, byte[] btValues) {
        // On this path anything longer than 20 bytes is taken as sampled data without inspection.
        // Shorter packets must be either a framed header whose checksum equals the payload sum, or
        // a status packet.
        if (btValues.length > 20) {
            parser.onFrameReceived(btValues);
            return;
        }
        int checksumValue = com.brirotro.sdk.codec.PacketUtils.readChecksum(btValues);
        int payloadsum = com.brirotro.sdk.codec.PacketUtils.sumPayload(btValues);
        if (isFrameHeader(btValues) && checksumValue == payloadsum) {
            handleCommandResponse(command, btValues);
            return;
        }
        if (isStatusPacket(btValues)) {
            handleCommandResponse(command, btValues);
            return;
        }
        logW(TAG, LogCommon.getPrefix(device, this) + ", confuse data: " + ByteUtils.byteToString(btValues));
    }

    public final boolean isFrameHeader(byte[] btValues) {
        return (btValues[0] & 0xFF) == 0xFF && (btValues[1] & 0xFF) == 0xFE;
    }

    /**
     * Status packets start with 0x37 followed by 0x00 to 0x03; any other second byte is rejected.
     */
    public final boolean isStatusPacket(byte[] btValues) {
        if ((btValues[0] & 0xFF) == 0x37) {
            switch (btValues[1] & 0xFF) {
                case 0x00:
                case 0x01:
                case 0x02:
                case 0x03:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Framed records marked 0x07, 0x0d, 0x33 or 0x34 are decoded only when PacketUtils validates
     * the checksum, and invalid ones are dropped. Either way these records never reach the
     * command. Everything else, including other marks and status packets, goes to the given
     * command's parseResponse, or is logged when the command is null.
     */
    public final void handleCommandResponse(RealCommand command, byte[] btValues) {
        if ((btValues[0] & 0xFF) == 0xFF && (btValues[1] & 0xFF) == 0xFE) {
            int mark = btValues[2] & 0xFF;
            if (mark == 0x07 || mark == 0x0d || mark == 0x33 || mark == 0x34) {
                if (com.brirotro.sdk.codec.PacketUtils.isChecksumValid(btValues)) {
                    handleDataReceived(btValues);
                }
                return;
            }
        }
        if (command != null) {
            command.parseResponse(btValues);
        } else {
            logW(TAG, LogCommon.getPrefix(device, this) + ", command is null");
        }
    }

    /**
     * 设置配置清单
     */
    @Override
    public void onProfileChanged(Profile profile) {
        parser.setProfile(profile);
    }

    @Override
    public void setMultiple(int multiple) {
        parser.onMultipleSet(multiple);
    }

    @Override
    public void onRawData(byte[] data) {
        // Feeds bytes straight to the parser, skipping the header, mark and checksum checks that
        // 0x07 frames go through.
        parser.onValuesReceived(data);
    }

    /**
     * Seeds the flash baseline, so the next status packet is compared against it instead of only
     * being recorded.
     */
    public void setPreFlashNum(int preFlashNum) {
        this.preFlashNum = preFlashNum;
    }

    @Override
    public BatteryInfo getBatteryInfo(byte curAccChargeCurrent, byte curBatteryLevel, byte[] allBatteryvoltage) {
        return parser.parseBatteryInfo(curAccChargeCurrent, curBatteryLevel, allBatteryvoltage);
    }
}

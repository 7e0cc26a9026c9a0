/*
 * Routes incoming packets for general devices: data packets go to the DeviceProtocolHandler after
 * a checksum check, replies with the FF FE header go to the pending command, and three FF FE
 * status types are checked and reported. Status 0x0d reports a finished flash upload, 0x33 a
 * lead-status change, and 0x07 is passed to the handler. Battery decoding, stop and raw-data
 * handling are all delegated to the same handler.
 */
package com.brirotro.sdk.vital;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.codec.PacketUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.protocol.DeviceProtocolHandler;

/**
 * VitalCommandListener impl that passes received packets to the protocol handler
 * or the command parser and handles the device status packets.
 */
public class GeneralVitalManager implements VitalCommandListener {

    public DeviceDataListener listener;
    public Device device;
    public DeviceProtocolHandler protocolHandler;

    public GeneralVitalManager(DeviceConnection master, Device device, DeviceDataListener listener) {
        this.protocolHandler = new DeviceProtocolHandler(master, device, listener);
        this.device = device;
        this.listener = listener;
    }

    @Override
    public BatteryInfo getBatteryInfo(byte chargeState, byte voltageLevel, byte[] voltageByteArray) {
        // Overrides the interface default, which returns null.
        return this.protocolHandler.getBatteryInfo(chargeState, voltageLevel, voltageByteArray);
    }

    @Override
    public void onDataReceived(DeviceConnection deviceMaster, RealCommand command, byte[] value) {
        if (value != null && value.length > 0) {
            // Data packets always return here, and a packet with a bad checksum is dropped with no
            // error.
            if (DeviceProtocolHandler.isDataPacket(value)) {
                if (PacketUtils.isChecksumValid(value)) {
                    this.protocolHandler.handleDataPacket(value);
                }
                return;
            }
            if ((value[0] & 0xFF) == 0xff && (value[1] & 0xFF) == 0xfe) {
                // These three status types fall through to the checksum check; any other FF FE
                // packet goes to the command parser without checksum validation.
                if ((value[2] == 0x33 || value[2] == 0x0d || value[2] == 0x07)) {//Device status messages
                    //Handled below
                } else {
                    if (command != null) {
                        command.parseResponse(value);
                    }
                    return;
                }
            }

            //Need a valid checksum from here on
            if (!PacketUtils.isChecksumValid(value)) {
                return;
            }

            //Handle the status messages here
            if ((value[0] & 0xFF) == 0xff && (value[1] & 0xFF) == 0xfe) {
                if ((value[2] & 0xFF) == 0x0d) {
                    LogUtils.i("handleDataReceived -- onFlashUploadFinish");
                    if (listener != null) {
                        listener.onFlashUploadFinish(device);
                    }
                } else if ((value[2] & 0xFF) == 0x33) {
                    // Byte 3 is the lead flag: any nonzero value means true.
                    LogUtils.i("handleDataReceived -- onLeadStatusChange:" + (value[3] != 0x00));
                    if (listener != null) {
                        listener.onLeadStatusChange(device, value[3] != 0x00);
                    }
                } else if ((value[2] & 0xFF) == 0x07) {
                    this.protocolHandler.handlePacket(value);
                }
            }
        }
    }

    @Override
    public void onStop() {
        protocolHandler.stop();
    }

    @Override
    public void onRawData(byte[] btValues) {
        // Raw bytes go straight to the handler with none of the checksum or header checks in
        // onDataReceived.
        this.protocolHandler.handlePacket(btValues);
    }


}

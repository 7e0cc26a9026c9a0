package com.brirotro.sdk.command.checkmeo2.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.common.DataType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the current values: SpO2 (byte 0), pulse rate (1-2), steps (3-6), battery (7), charger
 * status (8) and lead state (9, 1 while the finger is in), little endian; the time is the phone's.
 */
public class GetRealTimeData extends BaseCommand {

    public GetRealTimeData(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void onResponse(byte[] data) {
        if (data.length < 10) {
            onError(4001, "real time data length " + data.length);
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, Object> map = new HashMap<>();
        map.put(CheckmeO2Constants.DataKeys.spo2, buffer.get(0) & 0xFF);
        map.put(CheckmeO2Constants.DataKeys.pr, buffer.getShort(1) & 0xFFFF);
        map.put(CheckmeO2Constants.DataKeys.steps, buffer.getInt(3));
        map.put(DataType.DataKey.battery, buffer.get(7) & 0xFF);
        map.put(CheckmeO2Constants.DataKeys.chargerStatus, buffer.get(8) & 0xFF);
        map.put(CheckmeO2Constants.DataKeys.leadOnCheckMe, buffer.get(9) & 0xFF);
        map.put(DataType.DataKey.time, System.currentTimeMillis());
        onComplete(map);
    }
}

package com.brirotro.sdk.command.checkmeo2.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the latest pulse wave: one unsigned byte a sample.
 */
public class GetRealTimeWaveform extends BaseCommand {

    public GetRealTimeWaveform(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void onResponse(byte[] data) {
        int[] waveform = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            waveform[i] = data[i] & 0xFF;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(CheckmeO2Constants.DataKeys.waveform, waveform);
        onComplete(map);
    }
}

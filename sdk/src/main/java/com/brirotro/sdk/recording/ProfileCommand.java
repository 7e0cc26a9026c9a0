package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the wearer profile ("profile"): age, gender (0 male, 1 female), height in cm and weight
 * in kg, one byte each.
 */
public class ProfileCommand extends RealCommand {

    public ProfileCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public boolean isParameterOK() {
        return isTypeParameterOK(Profile.class, params.get("profile"), "profile");
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[9];
        result[0] = 255;
        result[1] = 254;
        result[2] = 66;
        Profile profile = (Profile) params.get("profile");
        result[3] = profile.age;
        result[4] = profile.gender == Profile.Gender.F ? 1 : 0;
        result[5] = profile.height;
        result[6] = profile.weight;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 66 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 66) {
            Map<String, Object> data = new HashMap<>();
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 2026;
    }
}

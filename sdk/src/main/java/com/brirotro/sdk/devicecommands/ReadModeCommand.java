/*
 * Reads one 16-bit value from the device, with 2 as the final request byte, and returns it as
 * result together with type code 10007. A reply must be exactly 6 bytes; otherwise the command
 * fails with -3. The value comes from offsets 4-5, big-endian and signed.
 */
package com.brirotro.sdk.devicecommands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.PackageData;
import com.brirotro.sdk.command4.WriteResponseCommand;
import com.brirotro.sdk.model.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReadModeCommand extends WriteResponseCommand {

    public ReadModeCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        packageData.addBytes((byte) 5);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x27);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0);
        // This last byte selects what is read: QueryStatusCommand sends 0 here, and
        // SetSleepModeCommand writes to the same item byte, 2.
        packageData.addBytes((byte) 2);
        return packageData.getData();
    }

    @Override
    public void onResponse(byte[] data) {
        if (data.length != 6) {
            onError(-3, "unknow error");
            return;
        }
        byte[] realData = Arrays.copyOfRange(data, 4, 6);
        ByteBuffer byteBuffer = ByteBuffer.wrap(realData);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        // The value is signed, so 0x01, 0x00 gives 256 and 0xFF, 0xFE gives -2.
        short status = byteBuffer.getShort();
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("result",Integer.valueOf(status));
        responseData.put("type",getType());
        onComplete(responseData);
    }

    @Override
    public int getType() {
        return 10007;
    }
}

/*
 * Reads one 16-bit status value from the device. The request is six fixed bytes, and the first
 * byte counts the five that follow. A 6-byte reply yields the signed big-endian value at offsets
 * 4-5 as result, together with the type code; any other length fails with -3.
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

public class QueryStatusCommand extends WriteResponseCommand {

    public QueryStatusCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        packageData.addBytes((byte) 5);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x27);
        // The fourth byte is 1 in the read commands of this package, while the setter commands
        // send 0 there and add two value bytes.
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);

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
        // getShort reads a signed value, so 0x00, 0x05 gives 5 and 0xFF, 0xFF gives -1.
        short status = byteBuffer.getShort();
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("result", Integer.valueOf(status));
        responseData.put("type", getType());
        onComplete(responseData);
    }

    @Override
    public int getType() {
        return 10006;
    }
}

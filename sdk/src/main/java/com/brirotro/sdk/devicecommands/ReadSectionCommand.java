/*
 * Reads the 16-bit value stored for one section, whose request byte is 8 + section. A 6-byte reply
 * yields the signed big-endian value at offsets 4-5 as result, along with the type code and the
 * section that was asked for. Any other length fails with -3.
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

public class ReadSectionCommand extends WriteResponseCommand {
    /**
     * Only shifts the final request byte and is echoed back in the result; no range check is made
     * on it.
     */
    public int section;

    public ReadSectionCommand(Device device, CommandRequest request, int section, Callback callback) {
        super(device, request, callback);
        this.section = section;
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        packageData.addBytes((byte) 5);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x27);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0);
        // For example, section 1 gives item 9. The sum is cast to byte, so values above 247 wrap
        // around. SetSectionIntervalCommand writes to the same 8 + section item.
        packageData.addBytes((byte) (8 + section));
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
        // The value is signed: 0x00, 0x3C gives 60, while 0x80, 0x00 gives -32768.
        short status = byteBuffer.getShort();
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("result", Integer.valueOf(status));
        responseData.put("type", getType());
        // Echoing section lets the caller match each result to the section it asked for.
        responseData.put("section",section);
        onComplete(responseData);
    }

    @Override
    public int getType() {
        return 10009;
    }
}

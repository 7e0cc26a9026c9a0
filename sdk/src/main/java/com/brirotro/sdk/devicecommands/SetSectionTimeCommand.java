/*
 * Writes a 16-bit time value for one section, at item 2 + section, and maps the device's status
 * reply to success or an error. A 6-byte reply carries a signed big-endian status at offsets 4-5.
 * Status 0 completes with the section and time that were sent, statuses 1-3 become errors -1 to
 * -3, and anything else, including a wrong reply length, becomes -4.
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

public class SetSectionTimeCommand extends WriteResponseCommand {
    /**
     * Adds to 2 to form the item byte, which is the same item ReadSectionSettingCommand reads
     * back.
     */
    public int section;
    /**
     * Only its low 16 bits reach the device.
     */
    public int time;

    public SetSectionTimeCommand(Device device, CommandRequest request, int section, int time, Callback callback) {
        super(device, request, callback);
        this.section = section;
        this.time = time;
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        packageData.addBytes((byte) 7);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x27);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        // For example, section 1 gives item 3; section 0 gives item 2, the item
        // SetSleepModeCommand also writes.
        packageData.addBytes((byte) (2+section));
        // Values above 65535 lose their upper bits; for example 65540 goes out as 0, 4.
        packageData.addBytes((byte) (time >> 8));
        // time is sent as two bytes, high byte first, e.g. 260 goes out as 1, 4.
        packageData.addBytes((byte) time);
        return packageData.getData();
    }

    @Override
    public void onResponse(byte[] data) {
        if (data.length != 6) {
            onError(-4, "unknow error");
            return;
        }
        byte[] realData = Arrays.copyOfRange(data, 4, 6);
        ByteBuffer byteBuffer = ByteBuffer.wrap(realData);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        short status = byteBuffer.getShort();

        // Status 0 is success and echoes the requested section and time without reading them back;
        // 1, 2 and 3 map to -1, -2 and -3, and any other value maps to -4.
        if(status==0){
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("section", section);
            responseData.put("time", time);
            onComplete(responseData);
        }else if (status==1){
            onError(-1, "Item error");
        }else if(status==2){
            onError(-2, "Range error");
        }else if(status==3){
            onError(-3, "Reject setting change");
        }else{
            onError(-4, "unknow error");
        }
    }

    @Override
    public int getType() {
        return 10003;
    }
}

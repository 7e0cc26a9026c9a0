/*
 * Switches a device display flag on or off and maps the device's status reply to success or an
 * error code. The request ends in a two-byte value, 0 and then the flag. A 6-byte reply carries a
 * signed big-endian status at offsets 4-5. Status 0 completes with the requested display value,
 * statuses 1-3 become errors -1 to -3, and anything else, including a wrong reply length, becomes
 * -4.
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

public class SetDisplayCommand extends WriteResponseCommand {

    /**
     * Only decides the last request byte, and is echoed back in the result on success.
     */
    public boolean display = false;

    public SetDisplayCommand(Device device, CommandRequest request, boolean display, Callback callback) {
        super(device, request, callback);
        this.display = display;
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        packageData.addBytes((byte) 7);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x27);
        // As in the other setters here, the sixth byte is the item, 0 in this case, and the last
        // two bytes form a value sent high byte first.
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        if (display) {
            packageData.addBytes((byte) 1);
        } else {
            packageData.addBytes((byte) 0);
        }
        return packageData.getData();
    }

    @Override
    public void onResponse(byte[] data) {
        // A wrong length shares code -4 with an unknown status, so the two cases cannot be told
        // apart by code.
        if (data.length != 6) {
            onError(-4, "unknow error");
            return;
        }
        byte[] realData = Arrays.copyOfRange(data, 4, 6);
        ByteBuffer byteBuffer = ByteBuffer.wrap(realData);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        short status = byteBuffer.getShort();

        // Status 0 is success; 1, 2 and 3 map to -1, -2 and -3. Any other value, including
        // negative ones from a top byte of 0x80 or more, goes to -4.
        if(status==0){
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("display", display);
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
        return 10001;
    }
}

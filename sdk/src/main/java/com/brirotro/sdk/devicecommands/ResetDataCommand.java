/*
 * Sends one fixed 16-byte request and reports success on a 5-byte reply. The result map is empty.
 * Any other reply length fails with -4.
 */
package com.brirotro.sdk.devicecommands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.PackageData;
import com.brirotro.sdk.command4.WriteResponseCommand;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;

public class ResetDataCommand extends WriteResponseCommand {

    public ResetDataCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        // The first byte, 15, counts the bytes after it: 1, 0x11 and thirteen zeros.
        packageData.addBytes((byte) 15);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x11);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        packageData.addBytes((byte) 0);
        return packageData.getData();
    }

    @Override
    public void onResponse(byte[] data) {
        // Only the length is checked, so any 5-byte reply completes whatever its content.
        if (data.length != 5) {
            onError(-4, "unknow error");
            return;
        }

        onComplete(new HashMap<>());
    }

    @Override
    public int getType() {
        return 10013;
    }
}

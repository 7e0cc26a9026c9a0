/*
 * Sends a write with no payload on a fixed pair of UUIDs, then turns the device's six-byte reply
 * into completion or an error code.
 */
package com.brirotro.sdk.command4;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.model.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

public class WriteResponseCommand extends RealCommand {

    public WriteResponseCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void doWriteCharacter() {
        doWriteCharacter(
                UUID.fromString("11127000-b364-11e4-ab27-0800200c9a66"),
                UUID.fromString("11127001-b364-11e4-ab27-0800200c9a66")
        );
    }

    @Override
    public byte[] getRequestData() {
        // The command carries no payload bytes.
        return new byte[0];
    }

    @Override
    public void parseResponse(byte[] values) {
        onResponse(values);
    }

    @Override
    public int getType() {
        // No CommandType constant equals 0, so getTypeName returns null for this command.
        return 0;
    }

    @Override
    public String getTypeName() {
        return CommandType.typeNameOf(getType());
    }

    @Override
    public void onResponse(byte[] bytes) {
        if (bytes.length == 6) {
            // Only the last two bytes are read, as a big-endian status, and bytes 0–3 are not
            // checked. For example, a reply ending 0x00, 0x02 gives status 2, which is reported as
            // -2 "Range error".
            short status = ByteBuffer.wrap(Arrays.copyOfRange(bytes, 4, 6))
                    .order(ByteOrder.BIG_ENDIAN)
                    .getShort();
            if (status == 0) {
                onComplete();
            } else if (status == 1) {
                onError(-1, "Item error");
            } else if (status == 2) {
                onError(-2, "Range error");
            } else {
                onError(-3, "unknow error");
            }
        } else {
            // A reply that is not exactly six bytes long is reported the same way as an unknown
            // status, with -3.
            onError(-3, "unknow error");
        }
    }

}

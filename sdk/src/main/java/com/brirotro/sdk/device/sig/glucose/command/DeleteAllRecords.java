package com.brirotro.sdk.device.sig.glucose.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.device.sig.racp.AbsBleSigCommand;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.UUID;

/**
 * Deletes all stored records; the callback completes with an empty map on the RACP success
 * response.
 */
public class DeleteAllRecords extends AbsBleSigCommand {

    public DeleteAllRecords(Device device, UUID service, UUID characteristic, Callback callback) {
        super(device, service, characteristic, callback);
    }

    @Override
    public byte[] getRequestData() {
        return new byte[]{RACP_OP_CODE_DELETE_STORED_RECORDS, 0x01};
    }

    @Override
    public void onComplete() {
        super.onComplete();
        poster.onComplete(new HashMap<>());
    }
}

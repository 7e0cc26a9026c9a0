package com.brirotro.sdk.device.sig.glucose.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.Device;

import java.util.UUID;

/**
 * Reports all stored records.
 */
public class GetAllRecords extends RecordsCommand {

    public GetAllRecords(Device device, UUID service, UUID characteristic, Callback callback) {
        super(device, service, characteristic, callback);
    }

    @Override
    public byte[] getRequestData() {
        return new byte[]{RACP_OP_CODE_REPORT_STORED_RECORDS, 0x01};
    }
}

package com.brirotro.sdk.device.sig.glucose.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.device.sig.glucose.BleSigGlucoseConstants;
import com.brirotro.sdk.model.Device;

import java.util.UUID;

/**
 * Reports the records after the newest one read so far: sequence numbers greater than or equal to
 * the last one kept on the device plus one (all records when none was read).
 */
public class GetNewRecords extends RecordsCommand {

    public GetNewRecords(Device device, UUID service, UUID characteristic, Callback callback) {
        super(device, service, characteristic, callback);
    }

    @Override
    public byte[] getRequestData() {
        Integer last = device.getExtraInfo(BleSigGlucoseConstants.DataKeys.sequenceNumber);
        int next = last == null ? 0 : last + 1;
        // operator "greater than or equal to", filter type sequence number
        return new byte[]{RACP_OP_CODE_REPORT_STORED_RECORDS, 0x03, 0x01, (byte) next, (byte) (next >> 8)};
    }
}

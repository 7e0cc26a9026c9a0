/*
 * Asks the device for the time span of its stored records and turns a 14-byte reply into start and
 * end times in epoch milliseconds, using the default time zone. getRequestData sends a fixed
 * four-byte request. onResponse decodes two five-byte date groups, or reports an empty span as -1
 * values, and fails with -3 on any other length.
 */
package com.brirotro.sdk.devicecommands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.PackageData;
import com.brirotro.sdk.command4.WriteResponseCommand;
import com.brirotro.sdk.model.Device;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GetRecordTimeRangeCommand extends WriteResponseCommand {
    public GetRecordTimeRangeCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        PackageData packageData = new PackageData();
        // The first byte, 3, counts the three bytes that follow it.
        packageData.addBytes((byte) 3);
        packageData.addBytes((byte) 1);
        packageData.addBytes((byte) 0x2A);
        packageData.addBytes((byte) 3);
        return packageData.getData();
    }

    @Override
    public void onResponse(byte[] data) {
        if (data.length == 14) {
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("type", getType());
            // data[4] is signed, so a year byte of 0x80 or above marks an empty span and both
            // times become -1; otherwise the masked year is 0-127, giving 1900 to 2027.
            if (data[4] < 0) {
                responseData.put("start_time", -1L);
                responseData.put("end_time", -1L);
            } else {
                // Bytes 4-8 give the start year since 1900, the month counted from 1, the day, the
                // hour and the minute; for example 124, 3, 15, 8, 30 becomes 2024-03-15 08:30:00.
                // The month is lowered by 1 because Calendar.MONTH counts January as 0.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, (data[4] & 0xFF) + 1900);
                calendar.set(Calendar.MONTH, (data[5] & 0xFF) - 1);
                calendar.set(Calendar.DATE, data[6] & 0xFF);
                calendar.set(Calendar.HOUR_OF_DAY, data[7] & 0xFF);
                calendar.set(Calendar.MINUTE, data[8] & 0xFF);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                responseData.put("start_time", calendar.getTime().getTime());
                // The same Calendar is reused for bytes 9-13, and every field is set again, so
                // nothing from the start time carries over.
                calendar.set(Calendar.YEAR, (data[9] & 0xFF) + 1900);
                calendar.set(Calendar.MONTH, (data[10] & 0xFF) - 1);
                calendar.set(Calendar.DATE, data[11] & 0xFF);
                calendar.set(Calendar.HOUR_OF_DAY, data[12] & 0xFF);
                calendar.set(Calendar.MINUTE, data[13] & 0xFF);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                responseData.put("end_time", calendar.getTime().getTime());
            }
            onComplete(responseData);
            return;
        } else {
            onError(-3, "unkonw");
            return;
        }
    }

    @Override
    public int getType() {
        return 10010;
    }
}

/*
 * Builds and interprets a command that sends a start and end time range to the device and reads
 * its status reply. getRequestData packs the two epoch-millisecond fields into a 14-byte payload:
 * four fixed header bytes, then year, month, day, hour and minute for each end. onResponse maps
 * the device's five-byte reply to the inherited onComplete or onError.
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

public class TimeRangeCommand extends WriteResponseCommand {
    /**
     * Both times are epoch milliseconds; negative values in both fields mean no range.
     */
    public long startTime;
    public long endTime;

    public TimeRangeCommand(Device device, CommandRequest request, long startTimestamp, long endTimestamp, Callback callback) {
        super(device, request, callback);
        this.startTime = startTimestamp;
        this.endTime = endTimestamp;
    }

    @Override
    public int getType() {
        return 10005;
    }


    @Override
    public byte[] getRequestData() {
        // No time range given: fill both times with 0xFF
        if (startTime < 0 && endTime < 0) {
            PackageData data = new PackageData();
            data.addBytes((byte) 0x0d);
            data.addBytes((byte) 0x01);
            data.addBytes((byte) 0x2A);
            data.addBytes((byte) 0x02);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            data.addBytes((byte) -1);
            return data.getData();
        }

        // Calendar uses the default time zone, so the fields are local time. The year is sent as
        // its offset from 1900 and the month is made 1-based, so MONTH 0 becomes 1. Each field is
        // cast to one byte, and seconds and milliseconds are dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int sYear = calendar.get(Calendar.YEAR) - 1900;
        int sMonth = calendar.get(Calendar.MONTH) + 1;
        int sDay = calendar.get(Calendar.DAY_OF_MONTH);
        int sHour = calendar.get(Calendar.HOUR_OF_DAY);
        int sMinute = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endTime);
        int eYear = calendar.get(Calendar.YEAR) - 1900;
        int eMonth = calendar.get(Calendar.MONTH) + 1;
        int eDay = calendar.get(Calendar.DAY_OF_MONTH);
        int eHour = calendar.get(Calendar.HOUR_OF_DAY);
        int eMinute = calendar.get(Calendar.MINUTE);

        PackageData data = new PackageData();
        data.addBytes((byte) 0x0d);
        data.addBytes((byte) 0x01);
        data.addBytes((byte) 0x2A);
        data.addBytes((byte) 0x02);
        data.addBytes((byte) sYear);
        data.addBytes((byte) sMonth);
        data.addBytes((byte) sDay);
        data.addBytes((byte) sHour);
        data.addBytes((byte) sMinute);
        data.addBytes((byte) eYear);
        data.addBytes((byte) eMonth);
        data.addBytes((byte) eDay);
        data.addBytes((byte) eHour);
        data.addBytes((byte) eMinute);
        return data.getData();
    }

    @Override
    public void onResponse(byte[] payload) {
        // Only a five-byte reply is decoded, with the status in its last byte. A five-byte reply
        // with a status other than 0x00 or 0x01 triggers neither callback, and any other length
        // fails with code -3.
        if (payload.length == 5) {
            if (payload[4] == 0x00) {// OK
                Map<String, Object> results = new HashMap<>();
                // The result echoes the requested times, including the negative values of the
                // no-range form.
                results.put("start_time", startTime);
                results.put("end_time", endTime);
                onComplete(results);
            } else if (payload[4] == 0x01) {// NG
                onError(-1, "NG");
            }
        } else {
            onError(-3, "unkonw");
        }
    }
}

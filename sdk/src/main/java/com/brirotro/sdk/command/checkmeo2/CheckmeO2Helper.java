/*
 * Starts a history-data sync for a device by looking up its live connection in DeviceHub and
 * running a GetHistoryData task on that connection's client.
 */
package com.brirotro.sdk.command.checkmeo2;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.command.GetHistoryData;
import com.brirotro.sdk.device.CheckmeO2Connection;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;

/**
 * 考米氧2 帮助类
 *
 */
public class CheckmeO2Helper {


    /**
     * 同步历史数据
     */
    public static void syncHistoryData(Device device, CommandRequest commandRequest, Callback callback) {
        DeviceConnection deviceConnection = DeviceHub.getInstance().getConnection(device);
        // When the connection is null or of another type, nothing happens and the callback is
        // never called.
        if (deviceConnection instanceof CheckmeO2Connection) {
            CheckmeO2Connection checkmeO2Connection = (CheckmeO2Connection) deviceConnection;
            GetHistoryData historyData = new GetHistoryData(checkmeO2Connection.getClient(), device, commandRequest, callback);
            historyData.doWork();
        }
    }

}

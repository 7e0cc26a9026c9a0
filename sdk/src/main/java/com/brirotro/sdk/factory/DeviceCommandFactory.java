/*
 * Builds write-response commands for request types 10001 to 10013. It reads each command's
 * arguments from the request's parameter map by key and passes them to the constructor along with
 * the device, request and callback. Every type in that range has a case, and any other type leaves
 * the command null.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command4.WriteResponseCommand;
import com.brirotro.sdk.devicecommands.BleSigBpDataCommand;
import com.brirotro.sdk.devicecommands.DateTimeSyncCommand;
import com.brirotro.sdk.devicecommands.GetRecordTimeRangeCommand;
import com.brirotro.sdk.devicecommands.QueryStatusCommand;
import com.brirotro.sdk.devicecommands.ReadModeCommand;
import com.brirotro.sdk.devicecommands.ReadSectionCommand;
import com.brirotro.sdk.devicecommands.ReadSectionSettingCommand;
import com.brirotro.sdk.devicecommands.ResetDataCommand;
import com.brirotro.sdk.devicecommands.SetDisplayCommand;
import com.brirotro.sdk.devicecommands.SetSectionIntervalCommand;
import com.brirotro.sdk.devicecommands.SetSectionTimeCommand;
import com.brirotro.sdk.devicecommands.SetSleepModeCommand;
import com.brirotro.sdk.devicecommands.TimeRangeCommand;
import com.brirotro.sdk.model.Device;

public class DeviceCommandFactory implements CommandFactory2 {
    @Override
    public RealCommand createCommand(Device device, CommandRequest request, Callback callback) {
        // Declared as WriteResponseCommand, so each class constructed below must be a subtype of
        // it; the initial null is what unknown types return.
        WriteResponseCommand command = null;
        switch (request.getType()) {
            case 10001:
                // Parameters are read untyped, so each cast is a precondition: the value under the
                // key must be of the cast type, or the cast throws ClassCastException before any
                // command is built.
                command = new SetDisplayCommand(device, request, (Boolean) request.getParams().get("display"), callback);
                break;
            case 10002:
                command = new SetSleepModeCommand(device, request, (Boolean) request.getParams().get("is_sleep_mode"), callback);
                break;
            case 10003:
                // Here start_time must be an Integer, while type 10005 reads the same key as a
                // Long, so the caller must box the value to match the request type. For example, a
                // Long start_time sent with type 10003 fails the cast.
                command = new SetSectionTimeCommand(device, request, (Integer) request.getParams().get("section"), (Integer) request.getParams().get("start_time"), callback);
                break;
            case 10004:
                command = new SetSectionIntervalCommand(device, request, (Integer) request.getParams().get("section"), (Integer) request.getParams().get("interval"), callback);
                break;
            case 10005:
                command = new TimeRangeCommand(device, request, (Long) request.getParams().get("start_time"), (Long) request.getParams().get("end_time"), callback);
                break;
            case 10006:
                command = new QueryStatusCommand(device, request, callback);
                break;
            case 10007:
                command = new ReadModeCommand(device, request, callback);
                break;
            case 10008:
                command = new ReadSectionSettingCommand(device, request, (Integer) request.getParams().get("section"), callback);
                break;
            case 10009:
                command = new ReadSectionCommand(device, request, (Integer) request.getParams().get("section"), callback);
                break;
            case 10010:
                command = new GetRecordTimeRangeCommand(device, request, callback);
                break;
            case 10011:
                command = new DateTimeSyncCommand(device, request, callback);
                break;
            case 10012:
                // Two flags are read, is_next then allow_upload; both are Boolean, so swapping
                // them in the call would still compile and would silently exchange their meaning.
                command = new BleSigBpDataCommand(device, request, (Boolean) request.getParams().get("is_next"), (Boolean) request.getParams().get("allow_upload"), callback);
                break;
            case 10013:
                command = new ResetDataCommand(device, request, callback);
                break;
            // No fallback is built, so command keeps its initial null.
            default:

                break;
        }
        return command;
    }

}

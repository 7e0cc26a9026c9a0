/*
 * Maps a request's numeric type to a new command bound to the given device, request and callback.
 * It covers the command set under the checkmeo2 package. Each recognized type builds one fresh
 * command per call, and any other type yields null, which the caller has to handle.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.command.checkmeo2.command.FactoryReset;
import com.brirotro.sdk.command.checkmeo2.command.GetDeviceInfo;
import com.brirotro.sdk.command.checkmeo2.command.GetFileData;
import com.brirotro.sdk.command.checkmeo2.command.GetFileEnd;
import com.brirotro.sdk.command.checkmeo2.command.GetFileStart;
import com.brirotro.sdk.command.checkmeo2.command.GetRealTimeData;
import com.brirotro.sdk.command.checkmeo2.command.GetRealTimeWaveform;
import com.brirotro.sdk.command.checkmeo2.command.PingDevice;
import com.brirotro.sdk.command.checkmeo2.command.SetParameters;
import com.brirotro.sdk.model.Device;

public class CheckMeo2CommandFactory implements CommandFactory2 {
    @Override
    public RealCommand createCommand(Device device, CommandRequest request, Callback callback) {
        int type = request.getType();
        // Declared as BaseCommand, so every class built below must extend it, and BaseCommand must
        // be assignable to RealCommand for the return to compile.
        BaseCommand command;
        switch (type) {
            case 20:
                command = new GetDeviceInfo(device, request, callback);
                break;
            case 21:
                command = new PingDevice(device, request, callback);
                break;
            case 22:
                command = new SetParameters(device, request, callback);
                break;
            case 23:
                command = new GetRealTimeData(device, request, callback);
                break;
            case 24:
                command = new FactoryReset(device, request, callback);
                break;
            case 27:
                command = new GetRealTimeWaveform(device, request, callback);
                break;
            // Types 3, 4 and 5 sit apart from the 20–27 run; the order of cases has no effect
            // because each one ends in break.
            case 3:
                command = new GetFileStart(device, request, callback);
                break;
            case 4:
                command = new GetFileData(device, request, callback);
                break;
            case 5:
                command = new GetFileEnd(device, request, callback);
                break;
            // Unlisted types land here and return null, including 25 and 26, which fall inside the
            // 20–27 run.
            default:
                command = null;
                break;
        }
        return command;
    }
}

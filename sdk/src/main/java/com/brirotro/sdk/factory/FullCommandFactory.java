/*
 * Extends SensorCommandFactory with calibration, recording, logging, alarm, profile and patient
 * commands. The base factory runs first, and its result stands unless the request type has a case
 * here, in which case a new command replaces it. Types known to neither factory give null. Several
 * types are built through CommandAllType.createCommand rather than a dedicated class.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.calibration.CalibrationCommand;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.command.vv330_1.ABPM_DataType_Control;
import com.brirotro.sdk.commands.LogClearCommand;
import com.brirotro.sdk.commands.LogCommand;
import com.brirotro.sdk.commands.LogExportCommand;
import com.brirotro.sdk.commands.LogQueryCommand;
import com.brirotro.sdk.extradata.ExtraDataCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.recording.AlarmCommand;
import com.brirotro.sdk.recording.AlarmStopCommand;
import com.brirotro.sdk.recording.ConfigCommand;
import com.brirotro.sdk.recording.DataPeriodCommand;
import com.brirotro.sdk.recording.DataWindowCommand;
import com.brirotro.sdk.recording.DeviceSettingCommand;
import com.brirotro.sdk.recording.FlashEvents;
import com.brirotro.sdk.recording.MarkerClearCommand;
import com.brirotro.sdk.recording.PatientInfoCommand;
import com.brirotro.sdk.recording.PatientSyncCommand;
import com.brirotro.sdk.recording.ProfileCommand;
import com.brirotro.sdk.recording.ProfileResetCommand;
import com.brirotro.sdk.recording.ProfileSyncCommand;
import com.brirotro.sdk.recording.RecordStatusCommand;
import com.brirotro.sdk.recording.StartRecordCommand;
import com.brirotro.sdk.recording.StopRecordCommand;
import com.brirotro.sdk.recording.ThresholdCommand;

public class FullCommandFactory extends SensorCommandFactory {

    @Override
    public RealCommand createCommand(Device device, CommandRequest request, Callback callback) {
        // types not handled here keep the base factory's command
        RealCommand command = super.createCommand(device, request, callback);
        int commandType = request.getType();
        // None of the types below is also a case in the base factory, so a replacement only ever
        // overwrites a null. Traces: 1005 gets a ReadCommand from the base and falls to default;
        // 1023 gets null from the base and becomes a CalibrationCommand; 9999 stays null.
        switch (commandType) {
            case 1023:
                command = new CalibrationCommand(device, request, callback);
                break;
            case 1024:
                command = new DataPeriodCommand(device, request, callback);
                break;
            case 1025:
                command = new DataWindowCommand(device, request, callback);
                break;
            case 1028:
                command = new ThresholdCommand(device, request, callback);
                break;
            case 1029:
                command = new DeviceSettingCommand(device, request, callback);
                break;
            case 2009:
                command = new LogCommand(device, request, callback);
                break;
            case 2010:
                command = new LogQueryCommand(device, request, callback);
                break;
            case 2011:
                command = new LogClearCommand(device, request, callback);
                break;
            case 2012:
                command = new LogExportCommand(device, request, callback);
                break;
            case 2013:
                command = new AlarmCommand(device, request, callback);
                break;
            case 2014:
                command = new AlarmStopCommand(device, request, callback);
                break;
            case 2022:
                command = new PatientInfoCommand(device, request, callback);
                break;
            case 2023:
                command = new StartRecordCommand(device, request, callback);
                break;
            case 2024:
                command = new StopRecordCommand(device, request, callback);
                break;
            case 2026:
                command = new ProfileCommand(device, request, callback);
                break;
            case 2028:
                command = new MarkerClearCommand(device, request, callback);
                break;
            case 2030:
                command = new PatientSyncCommand(device, request, callback);
                break;
            case 2033:
                command = new RecordStatusCommand(device, request, callback);
                break;
            case 2034:
                command = new ProfileSyncCommand(device, request, callback);
                break;
            case 2035:
                command = new ConfigCommand(device, request, callback);
                break;
            // Cases are not in numeric order, with 1020 and 1021 placed after the 20xx block; this
            // is harmless because every case breaks.
            case 1020:
                command = new ProfileResetCommand(device, request, callback);
                break;
            case 1021:
                command = new FlashEvents(device, request, callback);
                break;
            // These seven types share one builder with the base factory's type 2001. Any per-type
            // difference has to come from inside that builder, since this switch passes it the
            // same three arguments for each type.
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 3017:
                command = CommandAllType.createCommand(device, request, callback);
                break;
            // Type 3011 is the only 30xx case with a dedicated class here; 3017 goes through the
            // shared builder above.
            case 3011:
                command = new ExtraDataCommand(device, request, callback);
                break;
            case 2017:
                command = new ABPM_DataType_Control(device, request, callback);
                break;
            // Types without a case here return whatever the base factory built, which may be null.
            default:
                break;
        }
        return command;
    }
}

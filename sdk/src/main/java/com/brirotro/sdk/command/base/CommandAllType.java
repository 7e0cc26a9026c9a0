/*
 * Defines the numeric command-type codes and turns a request's code into a command object.
 * Internal codes are 2000 plus an offset, engineering codes are 3000 plus an offset, and a few
 * device opcodes are byte constants. createCommand switches on the request's type and builds the
 * matching RealCommand bound to the device, request and callback, or returns null. getTypeName
 * goes the other way, using reflection over the public constants to find the name for a code.
 */
package com.brirotro.sdk.command.base;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.vv330_1.ABPM_DataType_Control;
import com.brirotro.sdk.commands.LogClearCommand;
import com.brirotro.sdk.commands.LogCommand;
import com.brirotro.sdk.commands.LogExportCommand;
import com.brirotro.sdk.commands.LogQueryCommand;
import com.brirotro.sdk.commands.ResetCommand;
import com.brirotro.sdk.internal.CloseBaselineCommand;
import com.brirotro.sdk.internal.CloseRtsSendCommand;
import com.brirotro.sdk.internal.DataAckCommand;
import com.brirotro.sdk.internal.HeartBeatCommand;
import com.brirotro.sdk.internal.OpenBaselineCommand;
import com.brirotro.sdk.internal.OpenRtsSendCommand;
import com.brirotro.sdk.internal.ReadSignatureCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.probe.ProbeCommand;
import com.brirotro.sdk.recording.AlarmCommand;
import com.brirotro.sdk.recording.AlarmStopCommand;
import com.brirotro.sdk.recording.DataPeriodCommand;
import com.brirotro.sdk.recording.DataWindowCommand;
import com.brirotro.sdk.recording.DeviceSettingCommand;

import java.lang.reflect.Field;

/**
 * Codes from both ranges share one int space with the byte opcodes, so a new constant must not
 * reuse an existing value, or getTypeName may return either name.
 */
public class CommandAllType extends CommandType {
    /**
     * 基础起始值.
     */
    private static final int base_internal = 2000;
    /**
     * 工程.
     */
    private static final int base_engineer = 3000;


    /**
     * 发送数据确认.
     */
    public static final int sendDataAck = base_internal + 1;
    /**
     * 发送心跳.
     */
    public static final int sendHeartBeat = base_internal + 2;
    /**
     * 关闭基线算法.
     */
    public static final int closeBaselineAlgorithm = base_internal + 3;
    /**
     * 开启基线算法.
     */
    public static final int openBaselineAlgorithm = base_internal + 4;
    /**
     * 关闭实时发送.
     */
    public static final int closeRTSSend = base_internal + 5;
    /**
     * 开启实时发送.
     */
    public static final int openRTSSend = base_internal + 6;
    /**
     * 读取签名.
     */
    public static final int readSignature = base_internal + 7;
    /**
     * 模式切换.
     */
    public static final int switchMode = base_internal + 8;
    /**
     * 开启存储.
     */
    public static final int openFlashSave = base_internal + 9;
    /**
     * 关闭存储.
     */
    public static final int closeFlashSave = base_internal + 10;
    /**
     * 读取是否有过存储.
     */
    public static final int readOverFlash = base_internal + 11;
    /**
     * 擦除存储.
     */
    public static final int eraseOverFlash = base_internal + 12;
    /**
     * 获取采样平率模式.
     */
    public static final int readBPSamplingInterval = base_internal + 13;
    /**
     * 设置采样平率模式.
     */
    public static final int writeBPSamplingInterval = base_internal + 14;


    /**
     * 获取实时数据.
     */
    public static final byte getRealTimeData = 0x17;

    /**
     * ⑤　设置protocol参数 0x16
     */
    public static final byte setParameters = 0x16;
    /**
     * ④　ping命令 0x15
     */
    public static final byte pingDevice = 0x15;
    /**
     * ③　获取设备信息 0x14
     */
    public static final byte getDeviceInfo = 0x14;
    /**
     * ①　Reset  0x18
     */
    public static final byte factoryReset = 0x18;


    /**
     * 设置SPO2、PPG、RR输出周期.
     */
    public static final int dataType_Control = base_internal + 17;

    /**
     * 获取历史数据.
     */
    public static final byte getHistoryData = 0x7F;
    /**
     * 写射频通道到路径.
     */
    public static final int writeRFToPath = base_engineer + 1;
    /**
     * 写SN到路径.
     */
    public static final int writeSnToPath = base_engineer + 2;
    /**
     * 写入硬件版本号.
     */
    public final static int writeHWVersion = base_engineer + 3;
    /**
     * 读取安全密钥.
     */
    public final static int readSecurityKey = base_engineer + 5;
    /**
     * 写入安全密钥.
     */
    public final static int writeSecurityKey = base_engineer + 4;
    /**
     * 开启原始数据模式.
     */
    public final static int switchSamplingMode = base_engineer + 6;
    /**
     * 开始AccCalibration.
     */
    public final static int startAccCalibration = base_engineer + 7;
    /**
     * 停止AccCalibration.
     */
    public final static int stopAccCalibration = base_engineer + 8;
    /**
     * 设置AccCalibration测试值.
     */
    public final static int setAccCalibrationOffset = base_engineer + 10;
    /**
     * 获取AccCalibration测试值.
     */
    public final static int getAccCalibrationOffset = base_engineer + 9;


    /**
     * 读取原始数据采样频率.
     */
    public final static int readAccSamplingFrequency = base_engineer + 11;
    /**
     * 写入原始数据采样频率.
     */
    public final static int writeAccSamplingFrequency = base_engineer + 12;
    /**
     * 写测试参数.
     */
    public final static int writeTestParameters = base_engineer + 13;
    /**
     * 设置acc的温度补偿参数.
     */
    public final static int writeAccChipTempCalibration = base_engineer + 14;
    /**
     * 读取生产线数据.
     */
    public final static int readProductionLineInfo = base_engineer + 15;
    /**
     * 写入生产线信息.
     */
    public final static int writeProductionLineInfo = base_engineer + 16;
    /**
     * 重置.
     */
    public final static int reset = base_engineer + 17;
    /**
     * 读取上传数据模式.
     */
    public static final int readUploadDataMode = base_internal + 22;
    /**
     * 写入上传数据模式.
     */
    public static final int writeUploadDataMode = base_internal + 23;
    /**
     * 读取采样频率倍数（只读）.
     */
    public static final int readSamplingFrequencyMultiple = base_internal + 24;
    /**
     * 写入采样频率倍数.
     */
    public static final int writeSamplingFrequencyMultiple = base_internal + 25;
    /**
     * 读取心电放大倍数.
     */
    public static final int readEcgMagnification = base_internal + 28;
    /**
     * 写入心电放大倍数.
     */
    public static final int writeEcgMagnification = base_internal + 27;
    /**
     * 读取非正常复位信息.
     */
    public static final int readAbnormalResetInformation = base_internal + 26;
    /**
     * 读取硬件型号.
     */
    public static final int readHardwareModelInformation = base_internal + 30;
    /**
     * 写入硬件型号.
     */
    public static final int writeHardwareModelInformation = base_internal + 29;
    /**
     * 写入用户通道数.
     */
    public static final int writeUserChannelNumber = base_internal + 32;
    
    /**
     * 获取实时波形.
     */
    public static final byte getRealTimeWaveform = 0x1B;

    /**
     * 恢复存储数据.
     */
    public static final int resumeFlashData = base_internal + 33;
    /**
     * 写入时区.
     */
    public static final int writeTimeZone = base_internal + 35;
    /**
     * 读取时区.
     */
    public static final int readTimeZone = base_internal + 34;

    /**
     * 根据命令类型创建命令,未知类型返回null.
     */
    public static RealCommand createCommand(Device device, CommandRequest commandRequest, Callback callback) {
        // Stays null when no case matches, so callers must check for null before running the
        // command.
        RealCommand command = null;
        // The case labels can use these constants only because each is a compile-time constant
        // expression; two labels with the same value would stop the switch from compiling.
        switch (commandRequest.getType()) {
            // These three codes are matched as bare literals, not through constants declared in
            // this class.
            case 1024:
                command = new DataPeriodCommand(device, commandRequest, callback);
                break;
            case 1025:
                command = new DataWindowCommand(device, commandRequest, callback);
                break;
            case 1029:
                command = new DeviceSettingCommand(device, commandRequest, callback);
                break;
            // dataType_Control is 2000 + 17 = 2017.
            case dataType_Control:
                command = new ABPM_DataType_Control(device, commandRequest, callback);
                break;
            // reset is in the engineering range, 3000 + 17 = 3017.
            case CommandAllType.reset:
                command = new ResetCommand(device, commandRequest, callback);
                break;
            case CommandAllType.sendDataAck:
                // Built through the class's static factory, not its constructor, unlike the other
                // cases.
                command = DataAckCommand.create(device, commandRequest, callback);
                break;
            case CommandAllType.sendHeartBeat:
                command = new HeartBeatCommand(device, commandRequest, callback);
                break;
            case CommandAllType.closeBaselineAlgorithm:
                command = new CloseBaselineCommand(device, commandRequest, callback);
                break;
            case CommandAllType.openBaselineAlgorithm:
                command = new OpenBaselineCommand(device, commandRequest, callback);
                break;
            case CommandAllType.closeRTSSend:
                command = new CloseRtsSendCommand(device, commandRequest, callback);
                break;
            case CommandAllType.openRTSSend:
                command = new OpenRtsSendCommand(device, commandRequest, callback);
                break;
            case CommandAllType.readSignature:
                command = new ReadSignatureCommand(device, commandRequest, callback);
                break;
            // The class built for each code is fixed only by these case labels, not by the
            // constant's name; for example, switchMode (2008) produces a ProbeCommand.
            case CommandAllType.switchMode:
                command = new ProbeCommand(device, commandRequest, callback);
                break;
            // openFlashSave (2009) builds a LogCommand, and the next three codes (2010 to 2012)
            // build the query, clear and export log commands in that order.
            case CommandAllType.openFlashSave:
                command = new LogCommand(device, commandRequest, callback);
                break;
            case CommandAllType.closeFlashSave:
                command = new LogQueryCommand(device, commandRequest, callback);
                break;
            case CommandAllType.readOverFlash:
                command = new LogClearCommand(device, commandRequest, callback);
                break;
            case CommandAllType.eraseOverFlash:
                command = new LogExportCommand(device, commandRequest, callback);
                break;
            // Codes 2013 and 2014 build the alarm and alarm-stop recording commands.
            case CommandAllType.readBPSamplingInterval:
                command = new AlarmCommand(device, commandRequest, callback);
                break;
            case CommandAllType.writeBPSamplingInterval:
                command = new AlarmStopCommand(device, commandRequest, callback);
                break;
            // Unknown codes, including the byte opcodes and every engineering code except reset,
            // fall through here and yield null.
            default:
                break;
        }
        return command;
    }

    /**
     * 获取指标对应命令的名字
     */
    public static String getTypeName(int id) {
        // Stays null when no constant matches or reflection throws.
        String name = null;
        try {
            // getFields returns only public fields, so the private base constants are skipped. It
            // also returns public fields inherited from CommandType, so those are searched as
            // well.
            Field[] fields = CommandAllType.class.getFields();
            for (Field field : fields) {
                // Byte fields are widened by getInt, so an id of 0x17 (23) matches
                // getRealTimeData. The argument to getInt is ignored for static fields, and an id
                // of 2001 returns "sendDataAck".
                if ((field.getType() == Integer.TYPE || field.getType() == byte.class) && id == field.getInt(CommandAllType.class)) {
                    name = field.getName();
                    // The first match wins. Java does not specify the order of getFields, so for
                    // duplicate values the name returned is not fixed.
                    break;
                }
            }
        } catch (Exception e) {
            // Reflection errors are only printed, and the method then returns whatever name was
            // found, normally null.
            e.printStackTrace();
        }
        return name;
    }
}

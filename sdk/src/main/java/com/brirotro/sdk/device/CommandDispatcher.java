/*
 * Turns application and SDK requests into device commands and hands them to DeviceHub.sendCommand.
 * The command factory is chosen once, in the constructor: EngineerFactory is loaded by reflection
 * when it is present, and the default CommandFactory is used otherwise. Public execute calls first
 * give VitalHelper.handleRequest the chance to consume a request. Internal calls skip that step
 * and put "internal" = true into the request params before sending. A single shared instance comes
 * from the lazily initialised InstanceHolder.
 */
package com.brirotro.sdk.device;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.base.CommandFactory;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.vv330.helper.VitalHelper;
import com.brirotro.sdk.model.Device;

import java.lang.reflect.Constructor;

public class CommandDispatcher {
    public CommandFactory factory;
    public DeviceHub hub;

    public static CommandDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final CommandDispatcher INSTANCE = new CommandDispatcher();
    }


    public CommandDispatcher() {
        // 优先使用EngineerFactory，加载失败时使用默认的CommandFactory
        try {
            // Catching Throwable means that a missing class, a missing public no-arg constructor,
            // a constructor that throws, or a class that is not a CommandFactory all fall back to
            // the default factory.
            Class<?> cls = Class.forName("com.brirotro.sdk.command.EngineerFactory");
            Constructor<?> constructor = cls.getConstructor();
            factory = (CommandFactory) constructor.newInstance();
        } catch (Throwable throwable) {
            factory = new CommandFactory();
        }
        this.hub = DeviceHub.getInstance();
    }

    //调SDK内部实现时，直接进到这个分支
    public void executeInternal(Device dev, CommandRequest request, Callback callback) {
        executeRequest(dev, request, callback, true);
    }

    //给应用提供的SDK使用接口，可以在这里拦截掉一些命令
    public void execute(Device dev, CommandRequest request, Callback callback) {
        // A true result means VitalHelper has taken over the request, so no command is built or
        // sent from here.
        if(VitalHelper.handleRequest(dev, request, callback)) {
            return;
        }
        executeRequest(dev, request, callback, false);
    }

    //调SDK内部实现时，直接进到这个分支
    public void executeInternal(RealCommand command) {
        executeCommand(command, true);
    }

    //给应用提供的SDK使用接口，可以在这里拦截掉一些命令
    public void execute(RealCommand command) {
        if(VitalHelper.handleRequest(command)) {
            return;
        }
        executeCommand(command, false);
    }

    public final void executeCommand(RealCommand command, boolean isInternal) {
        if (isInternal) {
            try {
                // A failure here, such as a null request or params, is only logged, and the
                // command is still sent without the flag.
                command.getRequest().getParams().put("internal", isInternal);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        hub.sendCommand(command);
    }



    // used for executing request from VitalSDK
    public final void executeRequest(Device dev, CommandRequest request, Callback callback, boolean isInternal) {
        // The request keeps the caller's device, while the factory receives the instance returned
        // by VitalClient.getSDKDevice.
        request.setDevice(dev);
        // 此处重新从SDK中拿一次设备
        dev = VitalClient.getInstance().getSDKDevice(dev);
        RealCommand realCommand = factory.createCommand(dev, request, callback);
        // A null command from the factory means the request is not supported; the callback is
        // optional, and if present it gets error 4024.
        if (realCommand == null) {
            if (callback != null) {
                callback.onError(4024, "unsupported command");
            }
            LogUtils.w("VitalClient.realExecute: null call, request = " + request);
        } else {
            executeCommand(realCommand, isInternal);
        }
    }
}

/*
 * Drives one BG1A device through a Bg1aInsSet that the constructor builds from the given comm,
 * context, MAC and callbacks. The constructor also registers a command cache for the MAC in the
 * manager's map. init calls identify directly. Each data command checks that insSet exists, then
 * queues a Runnable through the cache with the command's result action, the generic error and
 * timeout actions, and a value of 4000. disconnect and destroy both close the link through comm.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.commandcache.CommandCacheControl;
import com.ellelor.communication.ins.Bg1aInsSet;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.util.Arrays;

public class Bg1aControl implements DeviceControl {
    private final String deviceType;
    private Context context;
    private BaseComm comm;
    private Bg1aInsSet insSet;
    private String deviceMac;
    private InsCallback insCallback;
    /**
     * Created with a null third argument, unlike Am6Control, which passes "action_error".
     */
    private CommandCacheControl commandCacheControl;


    public Bg1aControl(Context context,BaseComm comm,String phoneType,String deviceMac,String deviceType,InsCallback insCallback,BaseCommCallback callback) {
        this.deviceType = deviceType;
        this.context = context;
        this.comm = comm;
        this.deviceMac = deviceMac;
        this.insCallback = insCallback;
        insSet = new Bg1aInsSet(phoneType,comm,context,deviceMac,deviceType,callback,insCallback);
        commandCacheControl = new CommandCacheControl(deviceMac,deviceType,null);
        // Replaces any cache already stored for this MAC.
        iHealthDevicesManager.getInstance().commandCacheControlMap.put(deviceMac,commandCacheControl);
    }
    @Override
    public void destroy() {
        // destroy only disconnects; the insSet and the cache map entry stay in place.
        disconnect();

    }

    @Override
    public void disconnect() {
        // The guard checks insSet, but the disconnect itself goes through comm.
        if (insSet != null) {
            comm.disconnect(deviceMac);
        }
    }

    @Override
    public void init() {
        if (insSet != null) {
            // Not queued through the cache, so identify starts immediately.
            insSet.identify();
        }
    }

    public void deleteHistoryData() {
        if (insSet != null) {
            // Nothing is queued and no error is reported when insSet is null; the same silent skip
            // applies to every command below.
            commandCacheControl.commandExecuteInsSet(Arrays.asList("action_delete_history_result","action_error", "action_communication_timeout"), 4000L, new Runnable() {
                @Override
                public void run() {
                    insSet.deleteHistoryData();
                }
            });
        }

    }
    public void getDeviceInfo() {
        if (insSet != null){
            commandCacheControl.commandExecuteInsSet(Arrays.asList("action_get_device_info","action_error", "action_communication_timeout"), 4000L, new Runnable() {
                @Override
                public void run() {
                    insSet.getDeviceInfo();
                }
            });
        }

    }

    public void getHistoryData() {
        if (insSet != null) {
            commandCacheControl.commandExecuteInsSet(Arrays.asList("action_measure_result_history","action_error", "action_communication_timeout"), 4000L, new Runnable() {
                @Override
                public void run() {
                    insSet.getHistoryData();
                }
            });
        }

    }
    public void setDeviceTime(final long time) {
        if (insSet != null) {
            // time is captured by value, so the value passed in is the one sent when the Runnable
            // runs.
            commandCacheControl.commandExecuteInsSet(Arrays.asList("action_set_device_time","action_error", "action_communication_timeout"), 4000L, new Runnable() {
                @Override
                public void run() {
                    insSet.setDeviceTime(time);
                }
            });
        }
    }
    public void setMeasureMode(final Bg1aProfile.Bg1aModeType modeType) {
        if (insSet != null) {
            commandCacheControl.commandExecuteInsSet(Arrays.asList("action_set_measure_mode","action_error", "action_communication_timeout"), 4000L, new Runnable() {
                @Override
                public void run() {
                    // The mode is mapped when the Runnable runs. BloodMode becomes 0, and any
                    // other value, including null, becomes 1.
                    if (modeType == Bg1aProfile.Bg1aModeType.BloodMode) {
                        insSet.setMeasureMode(0);
                    } else {
                        insSet.setMeasureMode(1);
                    }
                }
            });
        }
    }
}

package com.brirotro.sdk.device.vv330;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.device.CommandDispatcher;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * The data stream switches of one patch, as its status reported them and as commands 1024 (flash
 * channel) and 1025 (real-time channel) change them. A switch the patch does not report counts as
 * on.
 */
public class DataStreamConfig implements IDataStreamConfig {

    public EcgDeviceMaster deviceMaster;
    public Device device;
    public Boolean RTSDataSend;
    public Boolean RTSDataSaveToFlash;
    public Boolean RTSChannelEnable;
    public Boolean flashChannelEnable;

    public DataStreamConfig(EcgDeviceMaster deviceMaster, Device device) {
        this.deviceMaster = deviceMaster;
        this.device = device;
        EventBusHelper.register(this);
    }

    @Override
    public DataStreamMode getDataStreamMode() {
        boolean rts = !Boolean.FALSE.equals(RTSChannelEnable);
        boolean flash = !Boolean.FALSE.equals(flashChannelEnable);
        if (rts && flash) {
            return DataStreamMode.FullDualMode;
        }
        if (rts) {
            return !Boolean.FALSE.equals(RTSDataSend) ? DataStreamMode.LiveMode : DataStreamMode.RTSMode;
        }
        return flash ? DataStreamMode.DualMode : DataStreamMode.None;
    }

    /**
     * Sends the real-time channel switch, then the flash channel switch; the callback gets the
     * result of the second.
     */
    @Override
    public void setDataStreamMode(DataStreamMode mode, final Callback callback) {
        final boolean rts = mode == DataStreamMode.LiveMode || mode == DataStreamMode.RTSMode || mode == DataStreamMode.FullDualMode;
        final boolean flash = mode == DataStreamMode.DualMode || mode == DataStreamMode.FullDualMode;
        CommandRequest rtsRequest = new CommandRequest.Builder().setType(CommandType.switchRTSData).addParam("open", rts).setTimeout(3000).build();
        CommandDispatcher.getInstance().executeInternal(device, rtsRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                CommandRequest flashRequest = new CommandRequest.Builder().setType(CommandType.switchFlashData).addParam("open", flash).setTimeout(3000).build();
                CommandDispatcher.getInstance().executeInternal(device, flashRequest, callback);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void switchToNone(Callback callback) {
        setDataStreamMode(DataStreamMode.None, callback);
    }

    @Override
    public void switchToLiveMode(Callback callback) {
        setDataStreamMode(DataStreamMode.LiveMode, callback);
    }

    @Override
    public void switchToDualMode(Callback callback) {
        setDataStreamMode(DataStreamMode.DualMode, callback);
    }

    @Override
    public void switchToFullDualMode(Callback callback) {
        setDataStreamMode(DataStreamMode.FullDualMode, callback);
    }

    @Override
    public void switchToRTSMode(Callback callback) {
        setDataStreamMode(DataStreamMode.RTSMode, callback);
    }

    @Override
    public void setRTSDataSend(Boolean enable) {
        RTSDataSend = enable;
    }

    @Override
    public Boolean isRTSDataSend() {
        return RTSDataSend;
    }

    @Override
    public void setRTSDataSaveToFlash(Boolean enable) {
        RTSDataSaveToFlash = enable;
    }

    @Override
    public Boolean isRTSDataSaveToFlash() {
        return RTSDataSaveToFlash;
    }

    @Override
    public void setFlashChannelEnable(Boolean enable) {
        flashChannelEnable = enable;
    }

    @Override
    public Boolean isFlashChannelEnable() {
        return flashChannelEnable;
    }

    @Override
    public void setRTSChannelEnable(Boolean enable) {
        RTSChannelEnable = enable;
    }

    @Override
    public Boolean isRTSChannelEnable() {
        return RTSChannelEnable;
    }

    /**
     * A switch the patch acknowledged: its new value is kept, and a change of mode is posted.
     */
    @Subscribe
    public void onSwitchEvent(SwitchEvent event) {
        if (!device.equals(event.device)) {
            return;
        }
        DataStreamMode preMode = getDataStreamMode();
        for (Map.Entry<String, Boolean> entry : event.value.entrySet()) {
            switch (entry.getKey()) {
                case "RTSDataSend":
                    RTSDataSend = entry.getValue();
                    break;
                case "RTSDataSaveToFlash":
                    RTSDataSaveToFlash = entry.getValue();
                    break;
                case "RTSChannelEnable":
                    RTSChannelEnable = entry.getValue();
                    break;
                case "flashChannelEnable":
                    flashChannelEnable = entry.getValue();
                    break;
                default:
                    break;
            }
        }
        DataStreamMode mode = getDataStreamMode();
        if (mode != preMode) {
            DataModeChangeEvent changeEvent = new DataModeChangeEvent();
            changeEvent.device = device;
            changeEvent.preMode = preMode;
            changeEvent.mode = mode;
            EventBusHelper.getDefault().post(changeEvent);
        }
    }

    public void destroy() {
        EventBusHelper.unregister(this);
    }

    public static void postSwitchEvent(Device device, Map<String, Boolean> value) {
        SwitchEvent event = new SwitchEvent();
        event.device = device;
        event.value = new HashMap<>(value);
        EventBusHelper.getDefault().post(event);
    }

    public static class SwitchEvent {
        public Device device;
        public Map<String, Boolean> value;
    }

    public static class DataModeChangeEvent {
        public Device device;
        public DataStreamMode preMode;
        public DataStreamMode mode;
    }
}

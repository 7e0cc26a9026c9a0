/*
 * Adapts BLE callbacks for one device onto two parsers built in the constructor. Sample frames,
 * ack, retry, algorithm and multiple settings go to the DataParser. Value packets, resets and
 * battery decoding go to the DeviceStatusParser. The instance also registers on the event bus, so
 * DataFeedEvent posts are parsed as single samples, and release must be called to destroy both
 * parsers and unregister it.
 */
package com.brirotro.sdk.dataparser.vv330;

import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.datapipeline.DataParser;
import com.brirotro.sdk.dispatch.BleDataCallback;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.status.DeviceStatusParser;

public class ReceiveDataParser_VV330 implements BleDataCallback {// BLE数据解析
    public Device device;
    public DataParser dataParser;
    public DeviceStatusParser statusParser;

    public ReceiveDataParser_VV330(EcgDeviceMaster deviceMaster, Device device, DeviceDataListener dataListener) {
        this.device = device;
        dataParser = new DataParser(device, deviceMaster, dataListener);
        statusParser = new DeviceStatusParser(deviceMaster, device, dataListener);
        // Registration is what lets onDataFeedEvent receive posts, and it keeps this object
        // referenced by the bus until release unregisters it.
        EventBusHelper.register(this);
    }

    @Subscribe
    public void onDataFeedEvent(DataFeedEvent data) {
        // Each posted event carries one sample, which is wrapped in a one-element array to match
        // the batch-oriented parse call. The event's device field is not read here.
        dataParser.parse(new SampleData[]{data.sampleData});
        LogUtils.d("on data feed: " + data.sampleData);
    }

    public void setProfile(Profile profile) {
        this.dataParser.setProfile(profile);
    }

    public boolean isRunning() {
        return dataParser.isReady();
    }

    /**
     * Returns the DataParser's frame check result for the raw packet.
     */
    public boolean parseData(byte[] value) {// BLE收包解析
        return dataParser.checkFrame(value);
    }

    public void startParsing() {
        dataParser.pauseParser();
    }

    public void stopParsing() {
        dataParser.resumeParser();
    }

    public void setBaseline(Device device, boolean open) {
        // Forwards the device and the open flag to the DataParser's start call.
        dataParser.start(device, open);
    }

    public void setUseAlgorithm(boolean enable) {
        dataParser.setUseAlgorithm(enable);
    }

    /**
     * Destroys the parsers and unregisters from the event bus.
     */
    public void release() {
        dataParser.destroy();
        statusParser.destroy();
        EventBusHelper.unregister(this);
    }

    public void setAutoAck(boolean isAck) {
        dataParser.setAutoAck(isAck);
    }

    /**
     * the method by BleDataCallback
     *
     * @param value raw data
     */
    @Override
    public void onFrameReceived(byte[] value) {
        this.dataParser.onData(value);
    }

    /**
     * Posts a BaselineOpen event on the default bus for any subscriber of that event type.
     */
    public static void postBaselineOpen(Device device, boolean open) {
        EventBusHelper.getDefault().post(new BaselineOpen(device, open));
    }

    public static class BaselineOpen {
        public boolean baselineOpen;
        public Device device;

        public BaselineOpen(Device device, boolean open) {
            baselineOpen = open;
            this.device = device;
        }
    }

    public static class DataFeedEvent {
        public Device device;
        public SampleData sampleData;
    }

    /**
     * The error-count limit and the two time gaps are passed unchanged to the DataParser's retry
     * settings.
     */
    public void setErrorCheck(long maxErrorCount, long setOnErrorCountTimeGap, long resetErrorCountTimeGap) {
        dataParser.setRetry(maxErrorCount, setOnErrorCountTimeGap, resetErrorCountTimeGap);
    }

    @Override
    public void onMultipleSet(int multiple) {
        dataParser.setMultiple(multiple);
    }

    @Override
    public void onValuesReceived(byte[] data) {
        // Status packets take a separate path from sample frames, which go through onFrameReceived
        // to the DataParser.
        statusParser.parseValues(data);
    }

    @Override
    public void onReset() {
        statusParser.reset();
    }

    @Override
    public BatteryInfo parseBatteryInfo(byte chargeState, byte voltageLevel, byte[] data) {
        // The charge state, voltage level and payload are decoded entirely by the status parser.
        return statusParser.parseBatteryInfo(chargeState,voltageLevel,data);
    }
}

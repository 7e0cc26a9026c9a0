package com.brirotro.sdk.decoder;

import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.decode.HeaderFrame;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.dispatch.RawDataListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.utils.LogCommon;

import java.util.Map;

/**
 * Decodes the data frames of a patch that reports its heart rate. A unit (one second of samples,
 * laid out as EcgUnit reads it) comes in frames of header byte, frame index and a piece of the
 * unit; the first piece starts with the unit's length in two bytes. The decoded sample goes to
 * the data pipeline as a DataFeedEvent.
 */
public class HrSampleDecoder implements RawDataListener {

    public final boolean flash;
    public HeaderFrame frame;

    public HrSampleDecoder() {
        this(true);
    }

    public HrSampleDecoder(boolean flash) {
        this.flash = flash;
    }

    @Override
    public void onRawData(Device device, byte[] data, DeviceDataListener listener) {
        if (data == null || data.length < 3 || ((data[1] & 0xFF) == 0 && data.length < 4)) {
            return;
        }
        DeviceProtocol protocol = DeviceProtocol.prepareProtocol(device);
        if ((data[1] & 0xFF) == 0) {
            // The first frame is as long as the link allows, so its length is the frame size.
            frame = new HeaderFrame(device, protocol);
            frame.prepare(ByteUtils.byte2UnsignedInt(data[2], data[3]), data.length, 0);
        } else if (frame == null) {
            LogUtils.w(LogCommon.getPrefix(device, this) + ", frame without its first part: " + ByteUtils.getRawData(data));
            return;
        }
        frame.addFrame(data);
        if (!frame.isLastFrame(data)) {
            return;
        }
        HeaderFrame complete = frame;
        frame = null;
        complete.parse(protocol);
        Map<String, Object> values = complete.toMap(false);
        if (values == null || values.isEmpty()) {
            LogUtils.w(LogCommon.getPrefix(device, this) + ", unit not decoded");
            return;
        }
        SampleData sampleData = protocol.buildRecord(device, values);
        sampleData.setFlash(flash);
        onSample(sampleData);
        deliver(device, sampleData, listener);
    }

    /**
     * Feeds the sample to the data pipeline.
     */
    public void deliver(Device device, SampleData sampleData, DeviceDataListener listener) {
        ReceiveDataParser_VV330.DataFeedEvent event = new ReceiveDataParser_VV330.DataFeedEvent();
        event.device = device;
        event.sampleData = sampleData;
        EventBusHelper.getDefault().post(event);
    }

    /**
     * Last changes to a decoded sample before it is passed on.
     */
    public void onSample(SampleData sampleData) {
    }

    @Override
    public void destroy() {
        frame = null;
    }
}

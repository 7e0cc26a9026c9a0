package com.brirotro.sdk.command3;

import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DefaultCallback;
import com.brirotro.sdk.datapipeline.DataParser;
import com.brirotro.sdk.decoder.HrSampleDecoder;
import com.brirotro.sdk.device.CommandDispatcher;
import com.brirotro.sdk.error.SdkException;
import com.brirotro.sdk.model.Device;

/**
 * Tells the patch's data frames by their first byte: 0x45 carries a unit read from the flash,
 * 0x46 a real-time unit. It keeps the handler of the real-time frames and sends the data acks.
 */
public class CommandProcessor {

    public static final int FLASH_HEADER = 0x45;
    public static final int RTS_HEADER = 0x46;

    public Device device;
    public DataParser dataParser;
    public volatile boolean autoAck = true;
    public volatile boolean released;
    public final HrSampleDecoder rtsDecoder;

    public CommandProcessor(Device device, DataParser dataParser) {
        this.device = device;
        this.dataParser = dataParser;
        this.rtsDecoder = new HrSampleDecoder(false);
    }

    public boolean checkHeader(byte header) {
        int value = header & 0xFF;
        return value == FLASH_HEADER || value == RTS_HEADER;
    }

    public boolean isFlashHeader(byte header) {
        return (header & 0xFF) == FLASH_HEADER;
    }

    public FrameHandler getHandler(byte header) throws SdkException {
        if ((header & 0xFF) == RTS_HEADER) {
            return new FrameHandler() {
                @Override
                public void handle(byte[] data) {
                    rtsDecoder.onRawData(device, data, dataParser.listener);
                }
            };
        }
        throw new SdkException(String.format("unknown frame header 0x%02x", header & 0xFF));
    }

    public void setAutoAck(boolean autoAck) {
        this.autoAck = autoAck;
    }

    public boolean isReady() {
        return !released;
    }

    /**
     * Acks the data received so far, with the count of frames that failed, unless acks are off.
     */
    public void setRetry(long errorCount, long gapTime, long delay) {
        if (!autoAck || released) {
            return;
        }
        CommandRequest request = new CommandRequest.Builder().setType(2001)
                .addParam("count", (int) errorCount).setTimeout(gapTime).setLoggable(false).build();
        CommandDispatcher.getInstance().executeInternal(device, request, new DefaultCallback());
    }

    public void release() {
        released = true;
        rtsDecoder.destroy();
    }

    public interface FrameHandler {
        void handle(byte[] data) throws SdkException;
    }
}

/*
 * Turns raw frames from one device into decoded samples and command handling. onData decrypts a
 * frame when the device is marked encrypted, picking one of three schemes from the firmware. It
 * then sends flash frames to the sample decoder chosen in the constructor and every other frame to
 * a command handler looked up by its first byte. Samples reaching onSamples or parse are handed to
 * the DataHandler that start creates. start must therefore run before samples arrive and before
 * setProfile or setUseAlgorithm, which use that handler without a null check.
 */
package com.brirotro.sdk.datapipeline;

import android.text.TextUtils;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.command3.CommandProcessor;
import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.core.crypt.EcgCryptor;
import com.brirotro.sdk.decode.PacketCipher;
import com.brirotro.sdk.decoder.HrSampleDecoder;
import com.brirotro.sdk.decoder.SampleDecoder128;
import com.brirotro.sdk.decoder.SampleDecoder250;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.dispatch.RawDataListener;
import com.brirotro.sdk.error.SdkException;
import com.brirotro.sdk.firmware.FirmwareChecker;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.sample.SampleTask;
import com.brirotro.sdk.utils.ArrayUtils;
import com.brirotro.sdk.utils.LogCommon;

import java.util.Arrays;

public class DataParser implements SampleTask.Callback2 {

    public CommandProcessor commandProcessor;
    public RawDataListener sampleDecoder;
    public DeviceDataListener listener;
    public Device device;

    /**
     * Null until start is called; every batch given to onSamples is added to it.
     */
    public DataHandler parser;
    /**
     * Derived once from the serial number and hardware version; decryptV2 uses it only for the
     * header values it singles out.
     */
    public byte[] key;
    public EcgDeviceMaster deviceMaster;

    public static final String TAG = "DataParser";

    public DataParser(Device device, EcgDeviceMaster deviceMaster, DeviceDataListener listener) {
        this.device = device;
        this.listener = listener;
        this.deviceMaster = deviceMaster;
        commandProcessor = new CommandProcessor(device, this);
        // The serial number is filled in first because the key derivation at the end of the
        // constructor reads it.
        if (TextUtils.isEmpty(device.getSn())) {
            DeviceInfoUtils.initVVDeviceSN(device);
        }
        // Decoder choice by sampling frequency: 250 with heart rate gives HrSampleDecoder, 250
        // without gives SampleDecoder250, 128 gives SampleDecoder128, and any other value, e.g.
        // 500, falls back to HrSampleDecoder.
        if (DeviceInfoUtils.getEcgSamplingFrequency(device) == 250) {
            if (DeviceInfoUtils.hasHR(device)) {
                sampleDecoder = new HrSampleDecoder();
            } else {
                sampleDecoder = new SampleDecoder250();
            }
        } else if (DeviceInfoUtils.getEcgSamplingFrequency(device) == 128) {
            sampleDecoder = new SampleDecoder128();
        } else {
            sampleDecoder = new HrSampleDecoder();
        }

        key = EcgCryptor.getKeyBytes(device.getSn(), DeviceInfoUtils.getHwVersion(device));
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", parse error: code = " + code + ", msg = " + msg);
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public boolean onSamples(SampleData... ret) {
        return parser.add(ret);
    }


    /**
     * Samples decoded elsewhere, fed to the data handler as the decoders' are.
     */
    public void parse(SampleData[] data) {
        onSamples(data);
    }

    public boolean checkFrame(byte[] data) {
        // Only the first byte is inspected, so an empty array throws instead of returning false.
        return commandProcessor.checkHeader(data[0]);
    }

    public boolean isFlashFrame(byte[] data) {
        return commandProcessor.isFlashHeader(data[0]);
    }

    public final void handleFrame(final byte[] data) {
        // An SdkException from the lookup or the handler is logged and the frame dropped; other
        // exceptions reach the caller.
        try {
            commandProcessor.getHandler(data[0])
                    .handle(data);
        } catch (SdkException e) {
            LogUtils.e(e);
        }
    }

    public void setAutoAck(boolean autoAck) {
        commandProcessor.setAutoAck(autoAck);
    }

    public final byte[] decryptV2(final byte[] data) {
        long start = System.currentTimeMillis();

        try {
            // The first two bytes stay in clear text; only the rest is decrypted and the header is
            // put back in front. A frame shorter than two bytes makes copyOfRange throw, which
            // ends as the RuntimeException below.
            byte[] header = Arrays.copyOfRange(data, 0, 2);
            byte[] body = Arrays.copyOfRange(data, 2, data.length);
            // Masked so the header byte compares as 0 to 255 rather than as a signed value.
            int headValue = data[0] & 0xFF;
            // event frames use the precomputed key bytes
            if (headValue == 81 || headValue == 82 || headValue == 83) {
                body = PacketCipher.cryptWithKeyBytes(body, this.key);
            } else {
                body = PacketCipher.cryptWithSn(body, device.getSn(), DeviceInfoUtils.getHwVersion(device));
            }

            byte[] newData = ArrayUtils.concat(header, body);

            long timeEnd = System.currentTimeMillis();
            logDecrypt(start, timeEnd, newData);
            return newData;
        } catch (Exception e) {
            LogUtils.e(e);
            // Failures are rethrown unchecked, so onData stops and the frame is neither decoded
            // nor handled.
            throw new RuntimeException(e);
        }
    }

    public final byte[] decryptLegacy(byte[] data) {
        try {
            long start = System.currentTimeMillis();

            // Unlike decryptV2, the whole frame, header included, goes through the serial-number
            // scheme.
            data = PacketCipher.cryptWithSn(data, device.getSn(), DeviceInfoUtils.getHwVersion(device));

            long timeEnd = System.currentTimeMillis();
            logDecrypt(start, timeEnd, data);
            return data;
        } catch (Exception e) {
            LogUtils.e(e);
            throw new RuntimeException(e);
        }
    }

    public void destroy() {
        sampleDecoder.destroy();
        commandProcessor.release();
        // The handler exists only if start was called.
        if (parser != null) {
            parser.release();
        }
    }

    public void pauseParser() {
        if (parser != null) {
            parser.resume();
        }
    }

    public boolean isReady() {
        return commandProcessor.isReady();
    }

    public void setRetry(long errorCount, long gapTime, long delay) {
        commandProcessor.setRetry(errorCount, gapTime, delay);
    }

    public void onData(byte[] data) {

        if (DeviceInfoUtils.isEncryption(device)) {
            // A class-wide lock serialises decryption across all instances; on the non-real-time
            // path the cipher is initialised and used by two separate static calls, and the lock
            // keeps another device from re-initialising it in between.
            synchronized (DataParser.class) {
                boolean isRealTime = FirmwareChecker.isRealTime(DeviceInfoUtils.getFwVersion(device), device.getModel());
                if (isRealTime) {
                    // Real-time firmware older than 2.1.0.0007 decrypts the whole frame; that
                    // version or newer keeps the two-byte header clear.
                    if (VersionUtils.compareVersion(device.getFwVersion(), "2.1.0.0007") < 0) {
                        data = decryptLegacy(data);
                    } else {
                        data = decryptV2(data);
                    }
                } else {
                    long start = System.currentTimeMillis();
                    BrirotroLibrary.aes128_init(device.getSn(), DeviceInfoUtils.getHwVersion(device));
                    data = BrirotroLibrary.aes128_Decrypt(data);
                    long end = System.currentTimeMillis();
                    logDecrypt(start, end, data);
                }
            }
        }

        // Routing reads the first byte of the decrypted frame, so it has to come after decryption.
        if (isFlashFrame(data)) {
            sampleDecoder.onRawData(device, data, listener);
        } else {
            handleFrame(data);
        }
    }

    public void resumeParser() {
        if (parser != null) {
            parser.pause();
        }
    }

    public void setUseAlgorithm(boolean useAlgorithm) {
        parser.setUseAlgorithm(useAlgorithm);
    }

    public final void logDecrypt(long timeStart, long timeEnd, byte[] data) {
        StringBuffer builder = new StringBuffer();
        builder.setLength(0);

        // One log line per frame: device name, decryption time in milliseconds and the decrypted
        // bytes.
        builder.append(device.getName())
                .append(", time = ").append(timeEnd - timeStart)
                .append(", data▌").append("decrypted: ")
                .append(ByteUtils.getRawData(data));
        LogUtils.d(true, true, true, TAG, LogInfo.LogType.Frame, null, builder.toString());
    }

    public void setMultiple(int multiple) {
        // Ignored before start, since the handler does not exist yet.
        if (parser != null) {
            parser.setMultiple(multiple);
        }
    }

    public void start(Device device, boolean baselineOpen) {
        // The handler is created once and reused; later calls only restart it with the given
        // device and baseline flag.
        if (parser == null) {
            parser = new DeviceDataHandler(deviceMaster, device, listener);
        }
        parser.start3(device, baselineOpen);
    }

    public void setProfile(Profile person) {
        parser.setProfile(person);
    }
}

/*
 * Converts SampleData records to and from FlatBuffers bytes, for one record or a whole array.
 * Writing builds every nested part first (ETE result, int and motion vectors, strings), then opens
 * the FBS_SampleData table and adds only the scalars and offsets whose keys the sample holds.
 * Reading wraps the bytes, copies the fixed fields straight onto a new SampleData, and passes the
 * rest through toMap into its extras map. Every nested value is copied out, so the result holds no
 * view onto the input bytes. The class keeps no state; each call works only on the builder or
 * buffer it is given.
 */
package com.brirotro.sdk.open.proto.flatbuffer;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.DataType.DataKey;
import com.brirotro.sdk.model.proto.flatbuffer.FBS_ETEResult;
import com.brirotro.sdk.model.proto.flatbuffer.FBS_Motion;
import com.brirotro.sdk.model.proto.flatbuffer.v1.FBS_SampleData;
import com.brirotro.sdk.model.proto.flatbuffer.v1.FBS_SampleDataArray;
import com.brirotro.sdk.vital.ete.ETEResult;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class V1_FBS_SampleDataUtils {

    /**
     * Copies all 24 ETE fields, dataTimeStamp plus 23 ETE values, one by one from the buffer table
     * into a new ETEResult. The set of fields mirrors serializeEteResult, so a field added to one
     * method must be added to the other or it will not survive a round trip.
     */
    public static ETEResult deserializeEteResult(FBS_ETEResult fbsEteResult) {
        ETEResult eteResult = new ETEResult();
        eteResult.dataTimeStamp = fbsEteResult.dataTimeStamp();
        eteResult.ETEcorrectedHr = fbsEteResult.etecorrectedHr();
        eteResult.ETEartifactPercent = fbsEteResult.eteartifactPercent();
        eteResult.ETEminimalHr = fbsEteResult.eteminimalHr();
        eteResult.ETEmaximalHr = fbsEteResult.etemaximalHr();
        eteResult.ETEepoc = fbsEteResult.eteepoc();
        eteResult.ETEtrainingLoadPeak = fbsEteResult.etetrainingLoadPeak();
        eteResult.ETEtrainingEffect = fbsEteResult.etetrainingEffect();
        eteResult.ETEenergyExpenditure = fbsEteResult.eteenergyExpenditure();
        eteResult.ETEenergyExpenditureCumulative = fbsEteResult.eteenergyExpenditureCumulative();
        eteResult.ETEmaximalMET = fbsEteResult.etemaximalMet();
        eteResult.ETEmaximalMETminutes = fbsEteResult.etemaximalMetminutes();
        eteResult.ETErelaxStressIntensity = fbsEteResult.eterelaxStressIntensity();
        eteResult.ETEcurrentState = fbsEteResult.etecurrentState();
        eteResult.ETEstressBalance = fbsEteResult.etestressBalance();
        eteResult.ETErespirationRate = fbsEteResult.eterespirationRate();
        eteResult.ETEactivityScore = fbsEteResult.eteactivityScore();
        eteResult.ETEsleepQualityIndex = fbsEteResult.etesleepQualityIndex();
        eteResult.ETEmaxSleepQualityIndex = fbsEteResult.etemaxSleepQualityIndex();
        eteResult.ETEsleepStart = fbsEteResult.etesleepStart();
        eteResult.ETEsleepEnd = fbsEteResult.etesleepEnd();
        eteResult.ETEmaximalMETpercentage = fbsEteResult.etemaximalMetpercentage();
        eteResult.ETEmeanMAD = fbsEteResult.etemeanMad();
        eteResult.ETEsleepEndCandidate = fbsEteResult.etesleepEndCandidate();
        return eteResult;
    }

    /**
     * Builds a new Motion from the three axis values, so the result no longer depends on the
     * buffer backing the table.
     */
    public static Motion deserializeMotion(FBS_Motion sample) {
        return new Motion(sample.x(), sample.y(), sample.z());
    }

    /**
     * ByteBuffer.wrap does not copy buf, and getRootAs reads the root offset from the buffer's
     * start. So buf must hold exactly one finished FBS_SampleData buffer, such as the output of
     * serializeSampleData, and must stay unchanged until this call returns.
     */
    public static SampleData deserializeSampleData(byte[] buf) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
        FBS_SampleData data = FBS_SampleData.getRootAsFBS_SampleData(byteBuffer);
        return deserializeSampleData(data);
    }

    /**
     * Expects bytes made by serializeSampleDataArray, whose root is an FBS_SampleDataArray table.
     * Bytes from serializeSampleData have a different root type and cannot be read here.
     */
    public static SampleData[] deserializeSampleDataArray(byte[] buf) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
        FBS_SampleDataArray array = FBS_SampleDataArray.getRootAsFBS_SampleDataArray(byteBuffer);
        // The output array has exactly the vector's length, so an input written from an empty
        // array yields a zero-length result rather than null.
        SampleData[] sampleDataArray = new SampleData[array.datasLength()];
        for (int i = 0; i < array.datasLength(); i++) {
            FBS_SampleData data = array.datas(i);
            sampleDataArray[i] = deserializeSampleData(data);
        }
        return sampleDataArray;
    }

    /**
     * Writes the ETE values as one table and returns its offset. The arguments must keep the exact
     * order of the generated create method's parameters, because a swapped pair of same-typed
     * fields would still compile. The call must come before the parent table is started, since
     * FlatBuffers cannot create a nested object while another table is open.
     */
    public static int serializeEteResult(FlatBufferBuilder builder, ETEResult sample) {
        return FBS_ETEResult.createFBS_ETEResult(builder,
                sample.dataTimeStamp,
                sample.ETEcorrectedHr,
                sample.ETEartifactPercent,
                sample.ETEminimalHr,
                sample.ETEmaximalHr,
                sample.ETEepoc,
                sample.ETEtrainingLoadPeak,
                sample.ETEtrainingEffect,
                sample.ETEenergyExpenditure,
                sample.ETEenergyExpenditureCumulative,
                sample.ETEmaximalMET,
                sample.ETEmaximalMETminutes,
                sample.ETErelaxStressIntensity,
                sample.ETEcurrentState,
                sample.ETEstressBalance,
                sample.ETErespirationRate,
                sample.ETEactivityScore,
                sample.ETEsleepQualityIndex,
                sample.ETEmaxSleepQualityIndex,
                sample.ETEsleepStart,
                sample.ETEsleepEnd,
                sample.ETEmaximalMETpercentage,
                sample.ETEmeanMAD,
                sample.ETEsleepEndCandidate);
    }

    /**
     * Uses a fresh builder for each call, so nothing is shared between concurrent calls.
     */
    public static byte[] serializeSampleData(SampleData sample) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = serializeSampleDataForOffset(builder, sample);
        // finish writes the root offset that getRootAsFBS_SampleData later reads. sizedByteArray
        // then returns only the finished bytes, not the builder's whole backing buffer.
        builder.finish(offset);
        return builder.sizedByteArray();
    }

    /**
     * Writes every sample into one shared builder, so all records and their nested parts land in a
     * single buffer under one FBS_SampleDataArray root.
     */
    public static byte[] serializeSampleDataArray(SampleData[] sampleDataArray) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int[] offsets = new int[sampleDataArray.length];
        for (int i = 0; i < sampleDataArray.length; i++) {
            // Each sample table is completed, and its offset kept, before the next one starts,
            // because the builder allows only one open table at a time.
            offsets[i] = serializeSampleDataForOffset(builder, sampleDataArray[i]);
        }
        // The offsets vector must be created before startFBS_SampleDataArray, for the same
        // no-nesting rule. The element order of offsets sets the read-back order, so datas(0) is
        // sampleDataArray[0].
        int datas = FBS_SampleDataArray.createDatasVector(builder, offsets);
        FBS_SampleDataArray.startFBS_SampleDataArray(builder);
        FBS_SampleDataArray.addDatas(builder, datas);
        int sampleDataArrayOffset = FBS_SampleDataArray.endFBS_SampleDataArray(builder);
        builder.finish(sampleDataArrayOffset);
        return builder.sizedByteArray();
    }

    /**
     * Returns the offset of a finished FBS_SampleData table without finishing the buffer, so
     * callers can either finish it as a root or collect it into a vector. The method runs in two
     * phases. First it creates every nested object: ETE table, vectors and strings. Then it opens
     * the table and adds fields. Reordering these phases would break the builder's one-open-table
     * rule.
     */
    public static int serializeSampleDataForOffset(FlatBufferBuilder builder, SampleData sample) {

        // A boxed Integer doubles as a presence flag: it stays null when the key is missing or its
        // value is null or empty, and the matching add call later is skipped.
        Integer eteResultOffset = null;
        if (sample.hasData(DataKey.EEAlgo)) {
            // The stored value must be an ETEResult, or the cast throws ClassCastException. A key
            // present with a null value writes nothing.
            ETEResult etEResult = (ETEResult) sample.getData(DataKey.EEAlgo);
            if (etEResult != null) {
                eteResultOffset = serializeEteResult(builder, etEResult);
            }
        }

        Integer rwlArrayVectorOffset = null;
        if (sample.hasData(DataKey.rwl)) {
            int[] rwl = (int[]) sample.getData(DataKey.rwl);
            // Empty arrays are treated like missing ones and not written. Because toMap also skips
            // zero-length vectors, an empty array under rwl comes back as no rwl key at all.
            if (rwl != null && rwl.length > 0) {
                rwlArrayVectorOffset = FBS_SampleData.createRwlArrayVector(builder, rwl);
            }
        }

        Integer rriArrayVectorOffset = null;
        if (sample.hasData(DataKey.rri)) {
            int[] rri = (int[]) sample.getData(DataKey.rri);
            if (rri != null && rri.length > 0) {
                rriArrayVectorOffset = FBS_SampleData.createRriArrayVector(builder, rri);
            }
        }

        Integer accTimeOffsetArrayVectorOffset = null;
        if (sample.hasData(DataKey.accOffset)) {
            int[] accOffset = (int[]) sample.getData(DataKey.accOffset);
            if (accOffset != null && accOffset.length > 0) {
                accTimeOffsetArrayVectorOffset = FBS_SampleData.createAccTimeOffsetArrayVector(builder, accOffset);
            }
        }

        Integer accMinorArrayVectorOffset = null;
        if (sample.hasData(DataKey.accMinor)) {
            Motion[] accMinor = (Motion[]) sample.getData(DataKey.accMinor);
            if (accMinor != null && accMinor.length > 0) {
                // Each motion becomes its own FBS_Motion entry in the builder, and its offsets are
                // collected here in input order. The offset vector itself is created only after
                // every entry exists.
                int[] accMinorOffset = new int[accMinor.length];
                for (int i = 0; i < accMinor.length; i++) {
                    Motion motion = accMinor[i];
                    // A null element in accMinor throws NullPointerException here, because getX is
                    // called on it.
                    accMinorOffset[i] = FBS_Motion.createFBS_Motion(builder, motion.getX(), motion.getY(), motion.getZ());
                }
                // Builds the offset vector for the minor motion samples. The result is later
                // attached under the minor-array field by addAccMinorArray.
                accMinorArrayVectorOffset = FBS_SampleData.createAccArrayVector(builder, accMinorOffset);
            }
        }

        Integer accArrayVectorOffset = null;
        if (sample.hasData(DataKey.acc)) {
            Motion[] acc = (Motion[]) sample.getData(DataKey.acc);
            if (acc != null && acc.length > 0) {
                int[] accOffset = new int[acc.length];
                for (int i = 0; i < acc.length; i++) {
                    Motion motion = acc[i];
                    // Same per-motion write as the minor samples above, in the same order, so
                    // acc[i] reads back as element i of the acc vector.
                    accOffset[i] = FBS_Motion.createFBS_Motion(builder, motion.getX(), motion.getY(), motion.getZ());
                }
                accArrayVectorOffset = FBS_SampleData.createAccArrayVector(builder, accOffset);
            }
        }

        Integer ecgArrayVectorOffset = null;
        if (sample.hasData(DataKey.ecg)) {
            int[] ecg = (int[]) sample.getData(DataKey.ecg);
            if (ecg != null && ecg.length > 0) {
                ecgArrayVectorOffset = FBS_SampleData.createEcgArrayVector(builder, ecg);
            }
        }

        Integer denoiseEcgArrayVectorOffset = null;
        if (sample.hasData(DataKey.denoiseEcg)) {
            int[] denoiseEcg = (int[]) sample.getData(DataKey.denoiseEcg);
            if (denoiseEcg != null && denoiseEcg.length > 0) {
                denoiseEcgArrayVectorOffset = FBS_SampleData.createDenoiseEcgArrayVector(builder, denoiseEcg);
            }
        }

        // These three strings are written unconditionally, for every sample, unlike the optional
        // strings below. Like the vectors, they must exist before the table is opened.
        int deviceIDOffset = builder.createString(sample.deviceID);
        int deviceNameOffset = builder.createString(sample.deviceName);
        int deviceSnOffset = builder.createString(sample.deviceSN);

        // For optional strings only the key is checked, not the value. The stored value must be a
        // String or the cast throws ClassCastException.
        Integer deviceInfoOffset = null;
        if (sample.hasData(DataKey.deviceInfo)) {
            String deviceInfo = (String) sample.getData(DataKey.deviceInfo);
            deviceInfoOffset = builder.createString(deviceInfo);
        }

        Integer fwVerOffset = null;
        if (sample.hasData(DataKey.fwVer)) {
            String fwVer = (String) sample.getData(DataKey.fwVer);
            fwVerOffset = builder.createString(fwVer);
        }

        Integer hwVerOffset = null;
        if (sample.hasData(DataKey.hwVer)) {
            String hwVer = (String) sample.getData(DataKey.hwVer);
            hwVerOffset = builder.createString(hwVer);
        }

        Integer protocolOffset = null;
        if (sample.hasData(DataKey.protocol)) {
            String protocol = (String) sample.getData(DataKey.protocol);
            protocolOffset = builder.createString(protocol);
        }

        Integer bpOffset = null;
        if (sample.hasData(DataKey.bp)) {
            String bp = (String) sample.getData(DataKey.bp);
            bpOffset = builder.createString(bp);
        }

        Integer rawTempOffset = null;
        if (sample.hasData(DataKey.rawTemp)) {
            String rawTemp = (String) sample.getData(DataKey.rawTemp);
            rawTempOffset = builder.createString(rawTemp);
        }

        // the FBS_SampleData table has 55 fields
        builder.startTable(55);

        // From here until the end call, only add calls run, which write scalars or offsets already
        // created. Creating any string or vector in this stretch would fail because the table is
        // open.
        FBS_SampleData.addId(builder, sample.id);
        FBS_SampleData.addTime(builder, sample.time);
        FBS_SampleData.addDeviceId(builder, deviceIDOffset);
        // deviceModel is stored as the enum's ordinal position, so it must not be null. Adding,
        // removing or reordering DeviceModel constants changes which number each model is written
        // as.
        FBS_SampleData.addDeviceModel(builder, sample.deviceModel.ordinal());
        FBS_SampleData.addDeviceName(builder, deviceNameOffset);
        FBS_SampleData.addDeviceSN(builder, deviceSnOffset);

        // Each scalar is added only when its key is present. A cast such as (long) on an Object
        // unboxes through the exact wrapper class, so a receiveTime stored as an Integer throws
        // ClassCastException rather than widening.
        if (sample.hasData(DataKey.receiveTime)) {
            long receiveTime = (long) sample.getData(DataKey.receiveTime);
            FBS_SampleData.addReceiveTime(builder, receiveTime);
        }

        if (sample.hasData(DataKey.sensorBlocks)) {
            long sensorBlocks = (long) sample.getData(DataKey.sensorBlocks);
            FBS_SampleData.addSensorBlocks(builder, sensorBlocks);
        }

        if (sample.hasData(DataKey.dataStreamMode)) {
            DataStreamMode dataStreamMode = (DataStreamMode) sample.getData(DataKey.dataStreamMode);
            // The mode is written as its numeric code, not its ordinal. toMap maps it back with
            // DataStreamMode.forNumber.
            FBS_SampleData.addDataStreamMode(builder, dataStreamMode.getNumber());
        }

        if (sample.hasData(DataKey.dataMode)) {
            DataStreamMode dataMode = (DataStreamMode) sample.getData(DataKey.dataMode);
            // dataMode uses the same DataStreamMode type and code mapping as dataStreamMode, but
            // it is written to a separate field.
            FBS_SampleData.addDataMode(builder, dataMode.getNumber());
        }

        if (sample.hasData(DataKey.rssi)) {
            int rssi = (int) sample.getData(DataKey.rssi);
            FBS_SampleData.addRssi(builder, rssi);
        }

        if (sample.hasData(DataKey.accStepTotal)) {
            int accTotal = (int) sample.getData(DataKey.accStepTotal);
            FBS_SampleData.addAccStepTotal(builder, accTotal);
        }

        if (sample.hasData(DataKey.accStepOffset)) {
            int accOffset = (int) sample.getData(DataKey.accStepOffset);
            FBS_SampleData.addAccStepOffset(builder, accOffset);
        }

        if (sample.hasData(DataKey.accActivity)) {
            int accActivity = (int) sample.getData(DataKey.accActivity);
            FBS_SampleData.addAccActivity(builder, accActivity);
        }

        if (sample.hasData(DataKey.chipTemperature)) {
            float chipTemperature = (float) sample.getData(DataKey.chipTemperature);
            FBS_SampleData.addChipTemperature(builder, chipTemperature);
        }

        if (sample.hasData(DataKey.accTemperature)) {
            float accTemperature = (float) sample.getData(DataKey.accTemperature);
            FBS_SampleData.addAccTemperature(builder, accTemperature);
        }

        // String offsets created before the table are attached only when their presence flag was
        // set in the first phase.
        if (Objects.nonNull(deviceInfoOffset)) {
            FBS_SampleData.addDeviceInfo(builder, deviceInfoOffset);
        }

        if (Objects.nonNull(rawTempOffset)) {
            FBS_SampleData.addRawTemp(builder, rawTempOffset);
        }

        if (sample.hasData(DataKey.deviceBattery)) {
            int deviceBattery = (int) sample.getData(DataKey.deviceBattery);
            FBS_SampleData.addDeviceBattery(builder, deviceBattery);
        }

        if (sample.hasData(DataKey.battery)) {
            int battery = (int) sample.getData(DataKey.battery);
            FBS_SampleData.addBattery(builder, battery);
        }

        if (Objects.nonNull(fwVerOffset)) {
            FBS_SampleData.addFwVer(builder, fwVerOffset);
        }

        if (Objects.nonNull(hwVerOffset)) {
            FBS_SampleData.addHwVer(builder, hwVerOffset);
        }
        if (Objects.nonNull(protocolOffset)) {
            FBS_SampleData.addProtocol(builder, protocolOffset);
        }

        if (sample.hasData(DataKey.accFrequency)) {
            int accFrequency = (int) sample.getData(DataKey.accFrequency);
            FBS_SampleData.addAccFrequency(builder, accFrequency);
        }

        if (sample.hasData(DataKey.ecgFrequency)) {
            int ecgFrequency = (int) sample.getData(DataKey.ecgFrequency);
            FBS_SampleData.addEcgFrequency(builder, ecgFrequency);
        }

        if (sample.hasData(DataKey.accAccuracy)) {
            int accAccuracy = (int) sample.getData(DataKey.accAccuracy);
            FBS_SampleData.addAccAccuracy(builder, accAccuracy);
        }

        // Attaches the ETE table built at the start. It is absent when EEAlgo was missing or null.
        if (Objects.nonNull(eteResultOffset)) {
            FBS_SampleData.addEteResult(builder, eteResultOffset);
        }

        if (sample.hasData(DataKey.temperature)) {
            float temperature = (float) sample.getData(DataKey.temperature);
            FBS_SampleData.addTemperature(builder, temperature);
        }

        if (sample.hasData(DataKey.avRR)) {
            int avRR = (int) sample.getData(DataKey.avRR);
            FBS_SampleData.addAvRR(builder, avRR);
        }

        if (Objects.nonNull(bpOffset)) {
            FBS_SampleData.addBp(builder, bpOffset);
        }

        if (sample.hasData(DataKey.rmssd)) {
            int rmssd = (int) sample.getData(DataKey.rmssd);
            FBS_SampleData.addRmssd(builder, rmssd);
        }

        if (sample.hasData(DataKey.hr)) {
            int hr = (int) sample.getData(DataKey.hr);
            FBS_SampleData.addHr(builder, hr);
        }

        if (sample.hasData(DataKey.rr)) {
            int rr = (int) sample.getData(DataKey.rr);
            FBS_SampleData.addRr(builder, rr);
        }

        // The vector offsets from the first phase are attached here. Any that were skipped for
        // being null or empty leave the field absent in the buffer.
        if (Objects.nonNull(rwlArrayVectorOffset)) {
            FBS_SampleData.addRwlArray(builder, rwlArrayVectorOffset);
        }

        if (Objects.nonNull(rriArrayVectorOffset)) {
            FBS_SampleData.addRriArray(builder, rriArrayVectorOffset);
        }

        if (Objects.nonNull(accTimeOffsetArrayVectorOffset)) {
            FBS_SampleData.addAccTimeOffsetArray(builder, accTimeOffsetArrayVectorOffset);
        }

        if (Objects.nonNull(accMinorArrayVectorOffset)) {
            FBS_SampleData.addAccMinorArray(builder, accMinorArrayVectorOffset);
        }

        if (Objects.nonNull(accArrayVectorOffset)) {
            FBS_SampleData.addAccArray(builder, accArrayVectorOffset);
        }

        if (Objects.nonNull(ecgArrayVectorOffset)) {
            FBS_SampleData.addEcgArray(builder, ecgArrayVectorOffset);
        }

        if (Objects.nonNull(denoiseEcgArrayVectorOffset)) {
            FBS_SampleData.addDenoiseEcgArray(builder, denoiseEcgArrayVectorOffset);
        }


        if (sample.hasData(DataKey.tempCompensation)) {
            float tempCompensation = (float) sample.getData(DataKey.tempCompensation);
            FBS_SampleData.addTempCompensation(builder, tempCompensation);
        }

        if (sample.hasData(DataKey.tempInCompensation)) {
            float tempInCompensation = (float) sample.getData(DataKey.tempInCompensation);
            FBS_SampleData.addTempInCompensation(builder, tempInCompensation);
        }

        if (sample.hasData(DataKey.rawSkinTemperature)) {
            float tempInCompensation = (float) sample.getData(DataKey.rawSkinTemperature);
            FBS_SampleData.addRawSkinTemperature(builder, tempInCompensation);
        }

        if (sample.hasData(DataKey.displayBodyTemperature)) {
            float tempInCompensation = (float) sample.getData(DataKey.displayBodyTemperature);
            FBS_SampleData.addDisplayBodyTemperature(builder, tempInCompensation);
        }

        if (sample.hasData(DataKey.calibratedTemp)) {
            float calibratedTemp = (float) sample.getData(DataKey.calibratedTemp);
            FBS_SampleData.addCalibratedTemp(builder, calibratedTemp);
        }

        if (sample.hasData(DataKey.snr)) {
            // snr must be stored as a Double; a Float under this key throws ClassCastException on
            // the unboxing cast.
            double snr = (double) sample.getData(DataKey.snr);
            FBS_SampleData.addSnr(builder, snr);
        }

        if (sample.hasData(DataKey.noise)) {
            int noise = (int) sample.getData(DataKey.noise);
            FBS_SampleData.addNoise(builder, noise);
        }

        if (sample.hasData(DataKey.magnification)) {
            int magnification = (int) sample.getData(DataKey.magnification);
            FBS_SampleData.addMagnification(builder, magnification);
        }

        if (sample.hasData(DataKey.activity)) {
            boolean activity = (boolean) sample.getData(DataKey.activity);
            FBS_SampleData.addActivity(builder, activity);
        }

        if (sample.hasData(DataKey.activityState)) {
            int activityState = (int) sample.getData(DataKey.activityState);
            FBS_SampleData.addActivityState(builder, activityState);
        }

        if (sample.hasData(DataKey.activityScore)) {
            // Unlike the other scalars, activityScore accepts any Number. For example, an Integer
            // 87 or a Float 87.5 is widened to the double 87.0 or 87.5 before writing.
            double activityScore = ((Number) sample.getData(DataKey.activityScore)).doubleValue();
            FBS_SampleData.addActivityScore(builder, activityScore);
        }

        if (sample.hasData(DataKey.posture)) {
            int posture = (int) sample.getData(DataKey.posture);
            FBS_SampleData.addPosture(builder, posture);
        }

        if (sample.hasData(DataKey.flash)) {
            boolean flash = (boolean) sample.getData(DataKey.flash);
            FBS_SampleData.addFlash(builder, flash);
        }

        if (sample.hasData(DataKey.crc)) {
            boolean crc = (boolean) sample.getData(DataKey.crc);
            FBS_SampleData.addCrc(builder, crc);
        }

        if (sample.hasData(DataKey.leadOn)) {
            boolean leadOn = (boolean) sample.getData(DataKey.leadOn);
            FBS_SampleData.addLeadOn(builder, leadOn);
        }

        // Closes the table and returns its offset, which refers to the builder passed in and has
        // no meaning in any other builder.
        return FBS_SampleData.endFBS_SampleData(builder);
    }

    /**
     * Unlike the writer, this copies every scalar and string field into the map, whether or not it
     * was written. A field absent from the buffer comes back as the schema default, and an absent
     * string comes back as null. So a sample with no hr key is written without hr but reads back
     * with an hr entry holding that default. Vectors and the ETE result are put only when present.
     */
    public static Map<String, Object> toMap(FBS_SampleData message) {
        Map<String, Object> extras = new HashMap<>();
        // time is stored both here in extras and on SampleData itself, through setTime in
        // deserializeSampleData.
        extras.put(DataType.DataKey.time, message.time());
        extras.put(DataKey.receiveTime, message.receiveTime());
        extras.put(DataKey.leadOn, message.leadOn());
        extras.put(DataKey.crc, message.crc());
        extras.put(DataKey.flash, message.flash());
        extras.put(DataKey.activity, message.activity());
        extras.put(DataKey.activityState, message.activityState());
        // The stored double is truncated toward zero, so an activityScore of 87.9 reads back as
        // the Integer 87, and the map value is an Integer rather than a Double.
        extras.put(DataKey.activityScore, (int) message.activityScore());
        extras.put(DataKey.posture, message.posture());
        extras.put(DataType.DataKey.magnification, message.magnification());
        extras.put(DataKey.snr, message.snr());
        extras.put(DataKey.noise, message.noise());
        // sensorBlocks is read as a long, matching the long written in
        // serializeSampleDataForOffset.
        extras.put(DataKey.sensorBlocks, message.sensorBlocks());

        // Copies the vector element by element into a new int array, so the map holds no reference
        // into the buffer. A missing vector returns null and is skipped, as is a zero-length one.
        IntVector ecgArrayVector = message.ecgArrayVector();
        if (ecgArrayVector != null && ecgArrayVector.length() > 0) {
            int[] ecgArray = new int[ecgArrayVector.length()];
            for (int i = 0; i < ecgArray.length; i++) {
                ecgArray[i] = ecgArrayVector.get(i);
            }
            extras.put(DataKey.ecg, ecgArray);
        }

        IntVector denoiseEcgArrayVector = message.denoiseEcgArrayVector();
        if (denoiseEcgArrayVector != null && denoiseEcgArrayVector.length() > 0) {
            int[] denoiseEcgArray = new int[denoiseEcgArrayVector.length()];
            for (int i = 0; i < denoiseEcgArray.length; i++) {
                denoiseEcgArray[i] = denoiseEcgArrayVector.get(i);
            }
            extras.put(DataKey.denoiseEcg, denoiseEcgArray);
        }

        // Each motion is turned into a new Motion through deserializeMotion, and its position is
        // kept. For example, element 2 of the buffer vector becomes accArray[2].
        FBS_Motion.Vector accArrayVector = message.accArrayVector();
        if (accArrayVector != null && accArrayVector.length() > 0) {
            Motion[] accArray = new Motion[accArrayVector.length()];
            for (int i = 0; i < accArray.length; i++) {
                FBS_Motion fbsMotion = accArrayVector.get(i);
                accArray[i] = deserializeMotion(fbsMotion);
            }
            extras.put(DataKey.acc, accArray);
        }

        FBS_Motion.Vector accMinorArrayVector = message.accMinorArrayVector();
        if (accMinorArrayVector != null && accMinorArrayVector.length() > 0) {
            Motion[] accMinorArray = new Motion[accMinorArrayVector.length()];
            for (int i = 0; i < accMinorArray.length; i++) {
                FBS_Motion fbsMotion = accMinorArrayVector.get(i);
                accMinorArray[i] = deserializeMotion(fbsMotion);
            }
            extras.put(DataKey.accMinor, accMinorArray);
        }

        IntVector rriArrayVector = message.rriArrayVector();
        if (rriArrayVector != null && rriArrayVector.length() > 0) {
            int[] rriArray = new int[rriArrayVector.length()];
            for (int i = 0; i < rriArray.length; i++) {
                rriArray[i] = rriArrayVector.get(i);
            }
            extras.put(DataKey.rri, rriArray);
        }

        // rwl is copied the same way as ecg. Its key is set only when the vector has at least one
        // element.
        IntVector rwlArrayVector = message.rwlArrayVector();
        if (rwlArrayVector != null && rwlArrayVector.length() > 0) {
            int[] rwlArray = new int[rwlArrayVector.length()];
            for (int i = 0; i < rwlArray.length; i++) {
                rwlArray[i] = rwlArrayVector.get(i);
            }
            extras.put(DataKey.rwl, rwlArray);
        }

        IntVector accTimeOffsetArrayVector = message.accTimeOffsetArrayVector();
        if (accTimeOffsetArrayVector != null && accTimeOffsetArrayVector.length() > 0) {
            int[] accTimeOffsetArray = new int[accTimeOffsetArrayVector.length()];
            for (int i = 0; i < accTimeOffsetArray.length; i++) {
                accTimeOffsetArray[i] = accTimeOffsetArrayVector.get(i);
            }
            // The buffer field is named for time offsets, but the values go back under the
            // accOffset key, which is the key the writer took them from.
            extras.put(DataKey.accOffset, accTimeOffsetArray);
        }

        extras.put(DataKey.rr, message.rr());
        extras.put(DataKey.hr, message.hr());
        extras.put(DataKey.rmssd, message.rmssd());
        // bp is a string field, so a sample written without bp gets a null value under this key,
        // not a missing key.
        extras.put(DataKey.bp, message.bp());
        extras.put(DataKey.avRR, message.avRR());
        extras.put(DataKey.temperature, message.temperature());

        // A missing nested table reads as null, so this check keeps EEAlgo out of the map rather
        // than storing an ETEResult built from nothing.
        if (Objects.nonNull(message.eteResult())) {
            extras.put(DataKey.EEAlgo, deserializeEteResult(message.eteResult()));
        }

        extras.put(DataKey.accAccuracy, message.accAccuracy());
        extras.put(DataKey.accFrequency, message.accFrequency());
        extras.put(DataKey.ecgFrequency, message.ecgFrequency());

        // protocol, hwVer, fwVer and deviceInfo are strings and follow the same pattern as bp:
        // they map to null when they were not written.
        extras.put(DataKey.protocol, message.protocol());
        extras.put(DataKey.hwVer, message.hwVer());
        extras.put(DataKey.fwVer, message.fwVer());
        extras.put(DataKey.battery, message.battery());
        extras.put(DataKey.deviceBattery, message.deviceBattery());
        extras.put(DataKey.deviceInfo, message.deviceInfo());

        extras.put(DataKey.accTemperature, message.accTemperature());
        extras.put(DataKey.chipTemperature, message.chipTemperature());

        extras.put(DataKey.accActivity, message.accActivity());
        extras.put(DataKey.accStepOffset, message.accStepOffset());
        extras.put(DataKey.accStepTotal, message.accStepTotal());
        extras.put(DataKey.rssi, message.rssi());

        extras.put(DataKey.tempCompensation, message.tempCompensation());
        extras.put(DataKey.tempInCompensation, message.tempInCompensation());
        extras.put(DataKey.rawSkinTemperature, message.rawSkinTemperature());
        extras.put(DataKey.displayBodyTemperature, message.displayBodyTemperature());
        // Converts the stored numeric codes back to DataStreamMode values, reversing the getNumber
        // calls used when writing.
        extras.put(DataKey.dataStreamMode, DataStreamMode.forNumber(message.dataStreamMode()));
        extras.put(DataKey.dataMode, DataStreamMode.forNumber(message.dataMode()));
        extras.put(DataKey.calibratedTemp, message.calibratedTemp());
        // rawTemp is the last string field and follows the same rule: it becomes a null entry when
        // it was not written.
        extras.put(DataKey.rawTemp, message.rawTemp());
        return extras;
    }

    /**
     * Fills the fields SampleData holds directly first, then merges every toMap entry into extras.
     * Each map value is a copy, so the returned object stays valid after the backing buffer is
     * reused.
     */
    public static SampleData deserializeSampleData(FBS_SampleData data) {
        SampleData sampleData = new SampleData();
        sampleData.id = data.id();
        sampleData.setTime(data.time());
        sampleData.deviceID = data.deviceId();
        sampleData.deviceName = data.deviceName();
        sampleData.deviceSN = data.deviceSN();
        // Passes the stored ordinal to DeviceModel.valueOf, so the reading side must use the same
        // constant order that was in place when the bytes were written.
        sampleData.deviceModel = DeviceModel.valueOf(data.deviceModel());
        Map<String, Object> map = toMap(data);
        // putAll overwrites any extras entry with the same key, so the buffer's values win over
        // anything a new SampleData already holds.
        sampleData.extras.putAll(map);
        return sampleData;
    }
}

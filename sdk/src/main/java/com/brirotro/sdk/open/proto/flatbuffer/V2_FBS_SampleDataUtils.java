/*
 * Converts SDK SampleData objects, and the ETE results they carry, to and from FlatBuffers bytes
 * laid out by the generated v2 FBS_SampleData, FBS_SampleDataArray, FBS_ETEResult and scalar
 * wrapper tables. Writing goes from serializeSampleData or serializeSampleDataArray into
 * serializeSampleDataForOffset. That method first builds every string, vector, wrapper and nested
 * ETE table in one shared FlatBufferBuilder, and only then opens the sample table and links them
 * by offset. Reading runs the other way: the byte entry points wrap the buffer,
 * deserializeSampleData copies the fixed identity fields, and deserializeExtras rebuilds the keyed
 * extras map, leaving out fields the buffer lacks. The class keeps no state of its own; each
 * builder is created inside a call or passed in by the caller.
 */
package com.brirotro.sdk.open.proto.flatbuffer;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.DataType.DataKey;
import com.brirotro.sdk.model.proto.flatbuffer.FBS_ETEResult;
import com.brirotro.sdk.model.proto.flatbuffer.FBS_Motion;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_Boolean;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_Double;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_Float;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_Integer;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_Long;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_SampleData;
import com.brirotro.sdk.model.proto.flatbuffer.v2.FBS_SampleDataArray;
import com.brirotro.sdk.vital.ete.ETEResult;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no fields, so separate calls share nothing except a builder that a
 * caller deliberately passes to more than one of them.
 */
public class V2_FBS_SampleDataUtils {

    /**
     * Copies every ETE field from the FlatBuffers table into a new ETEResult, one accessor per
     * field. It is the read-side mirror of serializeEteResult, so a field added to ETEResult must
     * be handled in both methods or it is lost on a round trip.
     */
    public static ETEResult deserializeEteResult(FBS_ETEResult result) {
        ETEResult result1 = new ETEResult();
        result1.dataTimeStamp = result.dataTimeStamp();
        result1.ETEcorrectedHr = result.etecorrectedHr();
        result1.ETEartifactPercent = result.eteartifactPercent();
        result1.ETEminimalHr = result.eteminimalHr();
        result1.ETEmaximalHr = result.etemaximalHr();
        result1.ETEepoc = result.eteepoc();
        result1.ETEtrainingLoadPeak = result.etetrainingLoadPeak();
        result1.ETEtrainingEffect = result.etetrainingEffect();
        result1.ETEenergyExpenditure = result.eteenergyExpenditure();
        result1.ETEenergyExpenditureCumulative = result.eteenergyExpenditureCumulative();
        result1.ETEmaximalMET = result.etemaximalMet();
        result1.ETEmaximalMETminutes = result.etemaximalMetminutes();
        result1.ETErelaxStressIntensity = result.eterelaxStressIntensity();
        result1.ETEcurrentState = result.etecurrentState();
        result1.ETEstressBalance = result.etestressBalance();
        result1.ETErespirationRate = result.eterespirationRate();
        result1.ETEactivityScore = result.eteactivityScore();
        result1.ETEsleepQualityIndex = result.etesleepQualityIndex();
        result1.ETEmaxSleepQualityIndex = result.etemaxSleepQualityIndex();
        result1.ETEsleepStart = result.etesleepStart();
        result1.ETEsleepEnd = result.etesleepEnd();
        result1.ETEmaximalMETpercentage = result.etemaximalMetpercentage();
        result1.ETEmeanMAD = result.etemeanMad();
        result1.ETEsleepEndCandidate = result.etesleepEndCandidate();
        return result1;
    }

    /**
     * Rebuilds one accelerometer sample from its x, y and z only. FBS_Motion stores no time
     * offset; deserializeExtras attaches one afterwards when the buffer also carries an acc offset
     * vector.
     */
    public static Motion deserializeMotion(FBS_Motion motion) {
        return new Motion(motion.x(), motion.y(), motion.z());
    }

    /**
     * Parses a buffer produced by serializeSampleData. The root table is read in place from the
     * wrapped array and then copied field by field into a new SampleData by the overload below.
     */
    public static SampleData deserializeSampleData(byte[] data) {
        FBS_SampleData sampleData = FBS_SampleData.getRootAsFBS_SampleData(ByteBuffer.wrap(data));
        return deserializeSampleData(sampleData);
    }

    /**
     * Parses a buffer produced by serializeSampleDataArray. The result has one SampleData per
     * entry of the datas vector, in stored order, and is an empty array when that vector has
     * length zero.
     */
    public static SampleData[] deserializeSampleDataArray(byte[] data) {
        FBS_SampleDataArray sampleDataArray = FBS_SampleDataArray.getRootAsFBS_SampleDataArray(ByteBuffer.wrap(data));
        SampleData[] sampleData = new SampleData[sampleDataArray.datasLength()];
        for (int i = 0; i < sampleDataArray.datasLength(); i++) {
            sampleData[i] = deserializeSampleData(sampleDataArray.datas(i));
        }
        return sampleData;
    }

    /**
     * Writes an ETE result as a nested table and returns its offset without finishing the builder,
     * so it must run while no other table is open. serializeSampleDataForOffset calls it during
     * its pre-building phase. Arguments are positional: swapping two fields of the same type still
     * compiles but stores each value under the other field's name.
     */
    public static int serializeEteResult(FlatBufferBuilder builder, ETEResult result) {
        int root = FBS_ETEResult.createFBS_ETEResult(builder,
                result.dataTimeStamp,
                result.ETEcorrectedHr,
                result.ETEartifactPercent,
                result.ETEminimalHr,
                result.ETEmaximalHr,
                result.ETEepoc,
                result.ETEtrainingLoadPeak,
                result.ETEtrainingEffect,
                result.ETEenergyExpenditure,
                result.ETEenergyExpenditureCumulative,
                result.ETEmaximalMET,
                result.ETEmaximalMETminutes,
                result.ETErelaxStressIntensity,
                result.ETEcurrentState,
                result.ETEstressBalance,
                result.ETErespirationRate,
                result.ETEactivityScore,
                result.ETEsleepQualityIndex,
                result.ETEmaxSleepQualityIndex,
                result.ETEsleepStart,
                result.ETEsleepEnd,
                result.ETEmaximalMETpercentage,
                result.ETEmeanMAD,
                result.ETEsleepEndCandidate);
        return root;
    }

    /**
     * Single-sample entry point: builds one sample table, marks it as the buffer root and copies
     * out only the bytes in use. sizedByteArray is needed because the builder fills its internal
     * buffer from the back, so the raw backing array would begin with unused space.
     */
    public static byte[] serializeSampleData(SampleData sampleData) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int data = serializeSampleDataForOffset(builder, sampleData);
        builder.finish(data);
        byte[] bytes = builder.sizedByteArray();
        return bytes;
    }

    /**
     * Batch entry point. Every sample table is fully built in the one shared builder before the
     * datas vector is created, because FlatBuffers does not allow a vector or table to start while
     * another object is still open.
     */
    public static byte[] serializeSampleDataArray(SampleData[] sampleData) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // Holds one table offset per input sample; an empty input gives an empty offsets array and
        // therefore a stored vector of length zero.
        int[] samples = new int[sampleData.length];
        for (int i = 0; i < sampleData.length; i++) {
            samples[i] = serializeSampleDataForOffset(builder, sampleData[i]);
        }
        // Offsets keep the input order, so element i of the stored vector is the table for
        // sampleData[i], and deserializeSampleDataArray returns them in that same order.
        int sampleDataArray = FBS_SampleDataArray.createDatasVector(builder, samples);
        FBS_SampleDataArray.startFBS_SampleDataArray(builder);
        FBS_SampleDataArray.addDatas(builder, sampleDataArray);
        int end = FBS_SampleDataArray.endFBS_SampleDataArray(builder);
        builder.finish(end);
        byte[] bytes = builder.sizedByteArray();
        return bytes;
    }

    /**
     * Adds one sample table to the caller's builder and returns its offset without calling finish,
     * so the same method serves both the single and the batch entry points. It works in two
     * phases. First, every string, vector, wrapper table and the nested ETE table is created while
     * no table is open. Then the sample table is opened and the saved offsets are attached. Each
     * optional offset is held in a nullable Integer, and null means the field is left out.
     */
    public static int serializeSampleDataForOffset(FlatBufferBuilder builder, SampleData sampleData) {
        // The device ID string is created on every call, while name and serial number below are
        // written only when non-empty. An empty name and a missing one therefore read back the
        // same way, with an empty deviceName coming back as null.
        int deviceID = builder.createString(sampleData.deviceID);
        Integer deviceName = null;
        if (!StringUtils.isEmpty(sampleData.deviceName))
            deviceName = builder.createString(sampleData.deviceName);
        Integer deviceSN = null;
        if (!StringUtils.isEmpty(sampleData.deviceSN))
            deviceSN = builder.createString(sampleData.deviceSN);
        // Scalar extras are boxed in single-field wrapper tables rather than stored inline, so a
        // reader can tell an absent value (the accessor returns null) from a stored zero or false.
        // Each cast requires the extras value to have exactly that boxed type, here a Long; a
        // value of another type throws ClassCastException.
        Integer receiveTime = null;
        if (sampleData.hasData(DataKey.receiveTime))
            receiveTime = FBS_Long.createFBS_Long(builder, (Long) sampleData.getData(DataKey.receiveTime));
        Integer sensorBlocks = null;
        if (sampleData.hasData(DataKey.sensorBlocks))
            sensorBlocks = FBS_Long.createFBS_Long(builder, (Long) sampleData.getData(DataKey.sensorBlocks));
        Integer timeDiff = null;
        if (sampleData.hasData(DataKey.timeDiff))
            timeDiff = FBS_Long.createFBS_Long(builder, (Long) sampleData.getData(DataKey.timeDiff));
        Integer leadOn = null;
        if (sampleData.hasData(DataKey.leadOn))
            leadOn = FBS_Boolean.createFBS_Boolean(builder, (Boolean) sampleData.getData(DataKey.leadOn));
        Integer crc = null;
        if (sampleData.hasData(DataKey.crc))
            crc = FBS_Boolean.createFBS_Boolean(builder, (Boolean) sampleData.getData(DataKey.crc));
        Integer flash = null;
        if (sampleData.hasData(DataKey.flash))
            flash = FBS_Boolean.createFBS_Boolean(builder, (Boolean) sampleData.getData(DataKey.flash));
        Integer activity = null;
        if (sampleData.hasData(DataKey.activity))
            activity = FBS_Boolean.createFBS_Boolean(builder, (Boolean) sampleData.getData(DataKey.activity));
        Integer activityState = null;
        if (sampleData.hasData(DataKey.activityState))
            activityState = FBS_Integer.createFBS_Integer(builder, (Integer) sampleData.getData(DataKey.activityState));
        // Accepts either a Double or an Integer. A Double is truncated toward zero by intValue, so
        // 87.9 is stored as 87 and -2.7 as -2. A value of any other type leaves v null, and
        // unboxing it for createFBS_Integer then throws.
        Integer activityScore = null;
        if (sampleData.hasData(DataKey.activityScore)) {
            Object value = sampleData.getData(DataKey.activityScore);
            Integer v = null;
            if (value instanceof Double)
                v = ((Double) value).intValue();
            else if (value instanceof Integer)
                v = (Integer) value;
            activityScore = FBS_Integer.createFBS_Integer(builder, (int) v);
        }
        Integer magnification = null;
        if (sampleData.hasData(DataKey.magnification))
            magnification = FBS_Integer.createFBS_Integer(builder, (Integer) sampleData.getData(DataKey.magnification));
        // Arrays are written only when non-null and non-empty, and the reader restores only
        // non-empty vectors. An empty ecg array therefore comes back as no ecg entry at all.
        Integer ecgArray = null;
        if (sampleData.hasData(DataKey.ecg)) {
            int[] ints = (int[]) sampleData.getData(DataKey.ecg);
            if (ints != null && ints.length > 0)
                ecgArray = FBS_SampleData.createEcgArrayVector(builder, ints);
        }
        // Each Motion becomes its own FBS_Motion table before the vector of their offsets is made.
        // Per-sample time offsets are not stored here; they go into the separate accOffset vector
        // below and are matched back by index on read.
        Integer accArray = null;
        if (sampleData.hasData(DataKey.acc)) {
            Motion[] motions = (Motion[]) sampleData.getData(DataKey.acc);
            if (motions != null && motions.length > 0) {
                int[] offset = new int[motions.length];
                for (int i = 0; i < motions.length; i++) {
                    Motion sample = motions[i];
                    offset[i] = FBS_Motion.createFBS_Motion(builder, sample.getX(), sample.getY(), sample.getZ());
                }
                accArray = FBS_SampleData.createAccArrayVector(builder, offset);
            }
        }
        // Same per-motion layout as the acc array, written under the accMinor field; the reader
        // attaches no time offsets to these motions.
        Integer accMinorArray = null;
        if (sampleData.hasData(DataKey.accMinor)) {
            Motion[] motions = (Motion[]) sampleData.getData(DataKey.accMinor);
            if (motions != null && motions.length > 0) {
                int[] offset = new int[motions.length];
                for (int i = 0; i < motions.length; i++) {
                    Motion sample = motions[i];
                    offset[i] = FBS_Motion.createFBS_Motion(builder, sample.getX(), sample.getY(), sample.getZ());
                }
                accMinorArray = FBS_SampleData.createAccArrayVector(builder, offset);
            }
        }
        Integer accTimeOffsetArray = null;
        // Stored as its own int vector, parallel to the acc motions; the reader uses it only to
        // set motion offsets and never puts it in the map under its own key.
        if (sampleData.hasData(DataKey.accOffset)) {
            int[] ints = (int[]) sampleData.getData(DataKey.accOffset);
            if (ints != null && ints.length > 0) accTimeOffsetArray = FBS_SampleData.createAccTimeOffsetArrayVector(builder, ints);
        }
        Integer rriArray = null;
        if (sampleData.hasData(DataKey.rri)) {
            int[] ints = (int[]) sampleData.getData(DataKey.rri);
            if (ints != null && ints.length > 0) rriArray = FBS_SampleData.createRriArrayVector(builder, ints);
        }
        Integer rwlArray = null;
        if (sampleData.hasData(DataKey.rwl)) {
            int[] ints = (int[]) sampleData.getData(DataKey.rwl);
            if (ints != null && ints.length > 0) rwlArray = FBS_SampleData.createRwlArrayVector(builder, ints);
        }
        // rr may hold an Integer or a Float. The Integer cast is tried first; if it throws, the
        // catch treats the value as a float and rounds it to the nearest int. For example, 15.5f
        // becomes 16 and 15.4f becomes 15, so a Float rr always reads back as an Integer.
        Integer rr = null;
        if (sampleData.hasData(DataKey.rr)) {
            try {
                Integer i = (Integer) sampleData.getData(DataKey.rr);
                rr = FBS_Integer.createFBS_Integer(builder, i.intValue());
            } catch (Exception e) {
                int i = Math.round((float) sampleData.getData(DataKey.rr));
                rr = FBS_Integer.createFBS_Integer(builder, i);
            }
        }
        // From here on, an (int) or (float) cast on an Object unboxes through Integer or Float. So
        // hr must hold an Integer, and the float fields must hold a Float; a Long or Double would
        // throw ClassCastException.
        Integer hr = null;
        if (sampleData.hasData(DataKey.hr))
            hr = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.hr));
        Integer rmssd = null;
        if (sampleData.hasData(DataKey.rmssd))
            rmssd = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.rmssd));
        // String extras are written whenever the key is present, with no emptiness check, unlike
        // deviceName and deviceSN above.
        Integer bp = null;
        if (sampleData.hasData(DataKey.bp))
            bp = builder.createString((String) sampleData.getData(DataKey.bp));
        Integer avRR = null;
        if (sampleData.hasData(DataKey.avRR))
            avRR = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.avRR));
        Integer temperature = null;
        if (sampleData.hasData(DataKey.temperature))
            temperature = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.temperature));
        // The ETE result becomes a nested table via serializeEteResult. A present key whose value
        // is null is skipped, in the same way as the array keys.
        Integer eteResult = null;
        if (sampleData.hasData(DataKey.EEAlgo)) {
            ETEResult etiResult = (ETEResult) sampleData.getData(DataKey.EEAlgo);
            if (etiResult != null) eteResult = serializeEteResult(builder, etiResult);
        }
        Integer accAccuracy = null;
        if (sampleData.hasData(DataKey.accAccuracy))
            accAccuracy = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.accAccuracy));
        Integer ecgFrequency = null;
        if (sampleData.hasData(DataKey.ecgFrequency))
            ecgFrequency = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.ecgFrequency));
        Integer multiple = null;
        if (sampleData.hasData(DataKey.multiple))
            multiple = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.multiple));
        Integer timezone = null;
        if (sampleData.hasData(DataKey.timezone))
            timezone = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.timezone));
        Integer flashNumber = null;
        if (sampleData.hasData(DataKey.flashNumber))
            flashNumber = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.flashNumber));
        Integer accFrequency = null;
        if (sampleData.hasData(DataKey.accFrequency))
            accFrequency = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.accFrequency));
        Integer protocol = null;
        if (sampleData.hasData(DataKey.protocol)) protocol = builder.createString((String) sampleData.getData(DataKey.protocol));
        Integer hwVer = null;
        if (sampleData.hasData(DataKey.hwVer)) hwVer = builder.createString((String) sampleData.getData(DataKey.hwVer));
        Integer fwVer = null;
        if (sampleData.hasData(DataKey.fwVer)) fwVer = builder.createString((String) sampleData.getData(DataKey.fwVer));
        Integer battery = null;
        if (sampleData.hasData(DataKey.battery))
            battery = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.battery));
        Integer deviceBattery = null;
        if (sampleData.hasData(DataKey.deviceBattery))
            deviceBattery = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.deviceBattery));
        Integer deviceInfo = null;
        if (sampleData.hasData(DataKey.deviceInfo))
            deviceInfo = builder.createString((String) sampleData.getData(DataKey.deviceInfo));
        Integer accTemperature = null;
        if (sampleData.hasData(DataKey.accTemperature))
            accTemperature = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.accTemperature));
        Integer chipTemperature = null;
        if (sampleData.hasData(DataKey.chipTemperature))
            chipTemperature = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.chipTemperature));
        Integer accActivity = null;
        if (sampleData.hasData(DataKey.accActivity))
            accActivity = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.accActivity));
        Integer accStepOffset = null;
        if (sampleData.hasData(DataKey.accStepOffset))
            accStepOffset = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.accStepOffset));
        Integer accStepTotal = null;
        if (sampleData.hasData(DataKey.accStepTotal))
            accStepTotal = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.accStepTotal));
        Integer rssi = null;
        if (sampleData.hasData(DataKey.rssi))
            rssi = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.rssi));
        // The two stream-mode enums stay as enum objects rather than offsets, because they are
        // stored inline as their getNumber value, which can only be added once the table is open.
        DataStreamMode dataStreamModeEnum = sampleData.hasData(DataKey.dataStreamMode) ? (DataStreamMode) sampleData.getData(DataKey.dataStreamMode) : null;
        DataStreamMode dataModeEnum = sampleData.hasData(DataKey.dataMode) ? (DataStreamMode) sampleData.getData(DataKey.dataMode) : null;
        Integer tempCompensation = null;
        if (sampleData.hasData(DataKey.tempCompensation))
            tempCompensation = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.tempCompensation));
        Integer tempInCompensation = null;
        if (sampleData.hasData(DataKey.tempInCompensation))
            tempInCompensation = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.tempInCompensation));
        Integer denoiseEcgArray = null;
        if (sampleData.hasData(DataKey.denoiseEcg)) {
            int[] ints = (int[]) sampleData.getData(DataKey.denoiseEcg);
            if (ints != null && ints.length > 0) {
                denoiseEcgArray = FBS_SampleData.createDenoiseEcgArrayVector(builder, ints);
            }
        }
        // snr is the only extra stored in a double wrapper, so its value must be a Double.
        Integer snr = null;
        if (sampleData.hasData(DataKey.snr))
            snr = FBS_Double.createFBS_Double(builder, (double) sampleData.getData(DataKey.snr));
        Integer noise = null;
        if (sampleData.hasData(DataKey.noise))
            noise = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.noise));
        Integer posture = null;
        if (sampleData.hasData(DataKey.posture))
            posture = FBS_Integer.createFBS_Integer(builder, (int) sampleData.getData(DataKey.posture));
        Integer rawSkinTemperature = null;
        if (sampleData.hasData(DataKey.rawSkinTemperature))
            rawSkinTemperature = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.rawSkinTemperature));
        Integer displayBodyTemperature = null;
        if (sampleData.hasData(DataKey.displayBodyTemperature))
            displayBodyTemperature = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.displayBodyTemperature));
        Integer calibratedTemp = null;
        if (sampleData.hasData(DataKey.calibratedTemp))
            calibratedTemp = FBS_Float.createFBS_Float(builder, (float) sampleData.getData(DataKey.calibratedTemp));
        Integer rawTemp = null;
        if (sampleData.hasData(DataKey.rawTemp))
            rawTemp = builder.createString((String) sampleData.getData(DataKey.rawTemp));
        // the sample table has 61 fields
        builder.startTable(61);
        // From here the table is open, so no further strings, vectors or tables may be created
        // until endFBS_SampleData; every offset used below was built earlier for that reason. The
        // slot count given to startTable must cover the schema's highest field slot, or an add for
        // a later slot throws. id and the device ID are added unconditionally.
        FBS_SampleData.addId(builder, sampleData.id);
        FBS_SampleData.addDeviceId(builder, deviceID);
        if (deviceName != null) FBS_SampleData.addDeviceName(builder, deviceName);
        if (deviceSN != null) FBS_SampleData.addDeviceSn(builder, deviceSN);
        // The model is stored by its ordinal, so reordering or inserting DeviceModel constants
        // changes what existing buffers read back as through DeviceModel.valueOf.
        if (sampleData.deviceModel != null) FBS_SampleData.addDeviceModel(builder, sampleData.deviceModel.ordinal());
        // time is unboxed here, so it is added only when set; reading a buffer without it gives
        // the schema default from time().
        if (sampleData.time != null) FBS_SampleData.addTime(builder, sampleData.time);
        if (receiveTime != null) FBS_SampleData.addReceiveTime(builder, receiveTime);
        if (sensorBlocks != null) FBS_SampleData.addSensorBlocks(builder, sensorBlocks);
        if (timeDiff != null) FBS_SampleData.addTimeDiff(builder, timeDiff);
        if (leadOn != null) FBS_SampleData.addLeadOn(builder, leadOn);
        if (crc != null) FBS_SampleData.addCrc(builder, crc);
        if (flash != null) FBS_SampleData.addFlash(builder, flash);
        if (activity != null) FBS_SampleData.addActivity(builder, activity);
        if (activityState != null) FBS_SampleData.addActivityState(builder, activityState);
        if (activityScore != null) FBS_SampleData.addActivityScore(builder, activityScore);
        if (magnification != null) FBS_SampleData.addMagnification(builder, magnification);
        if (ecgArray != null) FBS_SampleData.addEcgArray(builder, ecgArray);
        if (accArray != null) FBS_SampleData.addAccArray(builder, accArray);
        if (accMinorArray != null) FBS_SampleData.addAccMinorArray(builder, accMinorArray);
        if (accTimeOffsetArray != null) FBS_SampleData.addAccTimeOffsetArray(builder, accTimeOffsetArray);
        if (rriArray != null) FBS_SampleData.addRriArray(builder, rriArray);
        if (rwlArray != null) FBS_SampleData.addRwlArray(builder, rwlArray);
        if (rr != null) FBS_SampleData.addRr(builder, rr);
        if (hr != null) FBS_SampleData.addHr(builder, hr);
        if (rmssd != null) FBS_SampleData.addRmssd(builder, rmssd);
        if (bp != null) FBS_SampleData.addBp(builder, bp);
        if (avRR != null) FBS_SampleData.addAvRr(builder, avRR);
        if (temperature != null) FBS_SampleData.addTemperature(builder, temperature);
        if (eteResult != null) FBS_SampleData.addEteResult(builder, eteResult);
        if (accAccuracy != null) FBS_SampleData.addAccAccuracy(builder, accAccuracy);
        if (multiple != null) FBS_SampleData.addMultiple(builder, multiple);
        if (flashNumber != null) FBS_SampleData.addFlashNumber(builder, flashNumber);
        if (timezone != null) FBS_SampleData.addTimezone(builder, timezone);
        if (ecgFrequency != null) FBS_SampleData.addEcgFrequency(builder, ecgFrequency);
        if (accFrequency != null) FBS_SampleData.addAccFrequency(builder, accFrequency);
        if (protocol != null) FBS_SampleData.addProtocol(builder, protocol);
        if (hwVer != null) FBS_SampleData.addHwVer(builder, hwVer);
        if (fwVer != null) FBS_SampleData.addFwVer(builder, fwVer);
        if (battery != null) FBS_SampleData.addBattery(builder, battery);
        if (deviceBattery != null)
            FBS_SampleData.addDeviceBattery(builder, deviceBattery);
        if (deviceInfo != null) FBS_SampleData.addDeviceInfo(builder, deviceInfo);
        if (accTemperature != null) FBS_SampleData.addAccTemperature(builder, accTemperature);
        if (chipTemperature != null) FBS_SampleData.addChipTemperature(builder, chipTemperature);
        if (accActivity != null) FBS_SampleData.addAccActivity(builder, accActivity);
        if (accStepOffset != null) FBS_SampleData.addAccStepOffset(builder, accStepOffset);
        if (accStepTotal != null) FBS_SampleData.addAccStepTotal(builder, accStepTotal);
        if (rssi != null) FBS_SampleData.addRssi(builder, rssi);
        // Stream modes are stored by getNumber and restored by forNumber, so their numbers, not
        // their ordinals, must stay stable.
        if (dataStreamModeEnum != null) FBS_SampleData.addDataStreamMode(builder, dataStreamModeEnum.getNumber());
        if (dataModeEnum != null) FBS_SampleData.addDataMode(builder, dataModeEnum.getNumber());
        if (tempCompensation != null) FBS_SampleData.addTempCompensation(builder, tempCompensation);
        if (tempInCompensation != null) FBS_SampleData.addTempInCompensation(builder, tempInCompensation);
        if (denoiseEcgArray != null) FBS_SampleData.addDenoiseEcgArray(builder, denoiseEcgArray);
        if (snr != null) FBS_SampleData.addSnr(builder, snr);
        if (noise != null) FBS_SampleData.addNoise(builder, noise);
        if (posture != null) FBS_SampleData.addPosture(builder, posture);
        if (rawSkinTemperature != null) FBS_SampleData.addRawSkinTemperature(builder, rawSkinTemperature);
        if (displayBodyTemperature != null) FBS_SampleData.addDisplayBodyTemperature(builder, displayBodyTemperature);
        if (calibratedTemp != null) FBS_SampleData.addCalibratedTemp(builder, calibratedTemp);
        if (rawTemp != null) FBS_SampleData.addRawTemp(builder, rawTemp);
        // Closes the table and returns its offset. The caller decides whether it becomes the
        // buffer root or an element of the datas vector.
        return FBS_SampleData.endFBS_SampleData(builder);
    }


    /**
     * Rebuilds the keyed extras map from a sample table, mirroring the writer's optional fields.
     * Wrapper fields are copied only when their accessor is non-null, and vectors only when
     * non-empty, so a missing field leaves no key. time, protocol, hwVer, fwVer and deviceInfo are
     * put on every call, so those keys are always present; the strings hold null when absent,
     * which HashMap accepts.
     */
    public static Map<String, Object> deserializeExtras(FBS_SampleData sampleData) {
        Map<String, Object> extras = new HashMap<>();
        // time is a plain scalar, so an absent value shows up as the schema default rather than a
        // missing key.
        extras.put(DataType.DataKey.time, sampleData.time());
        if (sampleData.receiveTime() != null) {
            extras.put(DataKey.receiveTime, sampleData.receiveTime().value());
        }
        if (sampleData.sensorBlocks() != null)
            extras.put(DataKey.sensorBlocks, sampleData.sensorBlocks().value());
        if (sampleData.timeDiff() != null) extras.put(DataKey.timeDiff, sampleData.timeDiff().value());
        if (sampleData.leadOn() != null) extras.put(DataKey.leadOn, sampleData.leadOn().value());
        if (sampleData.crc() != null) extras.put(DataKey.crc, sampleData.crc().value());
        if (sampleData.flash() != null) extras.put(DataKey.flash, sampleData.flash().value());
        if (sampleData.activity() != null) extras.put(DataKey.activity, sampleData.activity().value());
        if (sampleData.activityState() != null) extras.put(DataKey.activityState, sampleData.activityState().value());
        if (sampleData.activityScore() != null) extras.put(DataKey.activityScore, sampleData.activityScore().value());
        if (sampleData.magnification() != null) extras.put(DataKey.magnification, sampleData.magnification().value());
        // Vectors are copied element by element into new int arrays, so the map holds ordinary
        // Java arrays rather than views into the buffer.
        IntVector ecgArray = sampleData.ecgArrayVector();
        if (ecgArray != null && ecgArray.length() > 0) {
            int[] ints = new int[ecgArray.length()];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = ecgArray.get(i);
            }
            extras.put(DataKey.ecg, ints);
        }
        // The acc time offsets are read first so they can be attached to the acc motions below.
        // They stay null when the vector is absent or empty, which selects the plain loop.
        IntVector accTimeOffsetArray = sampleData.accTimeOffsetArrayVector();
        int[] timeOffsets = null;
        if (accTimeOffsetArray != null && accTimeOffsetArray.length() > 0) {
            timeOffsets = new int[accTimeOffsetArray.length()];
            for (int i = 0; i < timeOffsets.length; i++) {
                timeOffsets[i] = accTimeOffsetArray.get(i);
            }
        }
        FBS_Motion.Vector accArrayVector = sampleData.accArrayVector();
        if (accArrayVector != null && accArrayVector.length() > 0) {
            int count = accArrayVector.length();
            Motion[] motions = new Motion[count];
            // Offsets are paired with motions by index up to the shorter length. With 5 motions
            // and 3 offsets, motions 0 to 2 get offsets and motions 3 and 4 keep whatever offset a
            // new Motion has; with 3 motions and 5 offsets, the last two offsets are ignored.
            if (timeOffsets != null) {
                int minLength = Math.min(count, timeOffsets.length);
                for (int i = 0; i < count; i++) {
                    Motion sample = deserializeMotion(accArrayVector.get(i));
                    motions[i] = sample;
                    if (i < minLength) sample.setOffset(timeOffsets[i]);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    Motion motion = deserializeMotion(accArrayVector.get(i));
                    motions[i] = motion;
                }
            }
            extras.put(DataKey.acc, motions);
        }
        // Minor acc motions never receive time offsets, even when the offset vector is present.
        FBS_Motion.Vector accMinorArrayVector = sampleData.accMinorArrayVector();
        if (accMinorArrayVector != null && accMinorArrayVector.length() > 0) {
            int count = accMinorArrayVector.length();
            Motion[] motions = new Motion[count];
            for (int i = 0; i < count; i++) {
                Motion motion = deserializeMotion(accMinorArrayVector.get(i));
                motions[i] = motion;
            }
            extras.put(DataKey.accMinor, motions);
        }
        IntVector riiArrayVector = sampleData.rriArrayVector();
        if (riiArrayVector != null && riiArrayVector.length() > 0) {
            int[] ints = new int[riiArrayVector.length()];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = riiArrayVector.get(i);
            }
            extras.put(DataKey.rri, ints);
        }
        IntVector rwlArrayVector = sampleData.rwlArrayVector();
        if (rwlArrayVector != null && rwlArrayVector.length() > 0) {
            int[] ints = new int[rwlArrayVector.length()];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = rwlArrayVector.get(i);
            }
            extras.put(DataKey.rwl, ints);
        }
        // Each put stores the wrapper's value, so types come back as the wrapper types: Integer
        // for hr and rr, Float for temperature, Long for receiveTime, and Boolean for leadOn.
        if (sampleData.rr() != null) extras.put(DataKey.rr, sampleData.rr().value());
        if (sampleData.hr() != null) extras.put(DataKey.hr, sampleData.hr().value());
        if (sampleData.rmssd() != null) extras.put(DataKey.rmssd, sampleData.rmssd().value());
        if (sampleData.bp() != null) extras.put(DataKey.bp, sampleData.bp());
        if (sampleData.avRr() != null) extras.put(DataKey.avRR, sampleData.avRr().value());
        if (sampleData.temperature() != null) extras.put(DataKey.temperature, sampleData.temperature().value());
        // The nested ETE table is copied into a new ETEResult, so the map entry holds no reference
        // to the buffer.
        if (sampleData.eteResult() != null) extras.put(DataKey.EEAlgo, deserializeEteResult(sampleData.eteResult()));
        if (sampleData.accAccuracy() != null) extras.put(DataKey.accAccuracy, sampleData.accAccuracy().value());
        if (sampleData.ecgFrequency() != null) extras.put(DataKey.ecgFrequency, sampleData.ecgFrequency().value());
        if (sampleData.timezone() != null) extras.put(DataKey.timezone, sampleData.timezone().value());
        if (sampleData.flashNumber() != null) extras.put(DataKey.flashNumber, sampleData.flashNumber().value());
        if (sampleData.multiple() != null) extras.put(DataKey.multiple, sampleData.multiple().value());
        if (sampleData.accFrequency() != null) extras.put(DataKey.accFrequency, sampleData.accFrequency().value());
        // containsKey is true for protocol, hwVer, fwVer and deviceInfo on every read, whatever
        // the writer stored, because these are put even when the accessor returns null.
        extras.put(DataKey.protocol, sampleData.protocol());
        extras.put(DataKey.hwVer, sampleData.hwVer());
        extras.put(DataKey.fwVer, sampleData.fwVer());
        if (sampleData.battery() != null) extras.put(DataKey.battery, sampleData.battery().value());
        if (sampleData.deviceBattery() != null)
            extras.put(DataKey.deviceBattery, sampleData.deviceBattery().value());
        extras.put(DataKey.deviceInfo, sampleData.deviceInfo());
        if (sampleData.accTemperature() != null) extras.put(DataKey.accTemperature, sampleData.accTemperature().value());
        if (sampleData.chipTemperature() != null) extras.put(DataKey.chipTemperature, sampleData.chipTemperature().value());
        if (sampleData.accActivity() != null) extras.put(DataKey.accActivity, sampleData.accActivity().value());
        if (sampleData.accStepOffset() != null) extras.put(DataKey.accStepOffset, sampleData.accStepOffset().value());
        if (sampleData.accStepTotal() != null) extras.put(DataKey.accStepTotal, sampleData.accStepTotal().value());
        if (sampleData.rssi() != null) extras.put(DataKey.rssi, sampleData.rssi().value());
        // A stored 0 is treated the same as an absent field, so no entry is made for it. The enum
        // is mapped back with forNumber, the inverse of the writer's getNumber.
        if (sampleData.dataStreamMode() != 0)
            extras.put(DataKey.dataStreamMode, DataStreamMode.forNumber(sampleData.dataStreamMode()));
        if (sampleData.dataMode() != 0)
            extras.put(DataKey.dataMode, DataStreamMode.forNumber(sampleData.dataMode()));
        if (sampleData.tempCompensation() != null) extras.put(DataKey.tempCompensation, sampleData.tempCompensation().value());
        if (sampleData.tempInCompensation() != null) extras.put(DataKey.tempInCompensation, sampleData.tempInCompensation().value());
        IntVector accDenoiseEcgArray = sampleData.denoiseEcgArrayVector();
        if (accDenoiseEcgArray != null && accDenoiseEcgArray.length() > 0) {
            int[] ints = new int[accDenoiseEcgArray.length()];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = accDenoiseEcgArray.get(i);
            }
            extras.put(DataKey.denoiseEcg, ints);
        }
        if (sampleData.snr() != null) extras.put(DataKey.snr, sampleData.snr().value());
        if (sampleData.noise() != null) extras.put(DataKey.noise, sampleData.noise().value());
        if (sampleData.posture() != null) extras.put(DataKey.posture, sampleData.posture().value());
        if (sampleData.rawSkinTemperature() != null) extras.put(DataKey.rawSkinTemperature, sampleData.rawSkinTemperature().value());
        if (sampleData.displayBodyTemperature() != null) extras.put(DataKey.displayBodyTemperature, sampleData.displayBodyTemperature().value());
        if (sampleData.calibratedTemp() != null) extras.put(DataKey.calibratedTemp, sampleData.calibratedTemp().value());
        if (sampleData.rawTemp() != null) extras.put(DataKey.rawTemp, sampleData.rawTemp());
        return extras;
    }

    /**
     * Fills the fixed SampleData fields first, then merges in the map from deserializeExtras.
     * putAll runs last, so for any key present in both, the value from deserializeExtras wins.
     */
    public static SampleData deserializeSampleData(FBS_SampleData data) {
        SampleData sampleData = new SampleData();
        sampleData.setId(data.id());
        sampleData.deviceID = data.deviceId();
        sampleData.deviceName = data.deviceName();
        sampleData.deviceSN = data.deviceSn();
        // The number read here is the ordinal written by serializeSampleDataForOffset. A buffer
        // written without a model passes the schema default to valueOf.
        sampleData.deviceModel = DeviceModel.valueOf(data.deviceModel());
        sampleData.setTime(data.time());
        Map<String, Object> extras = deserializeExtras(data);
        sampleData.extras.putAll(extras);
        return sampleData;
    }

}

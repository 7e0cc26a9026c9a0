/*
 * Converts SampleData records, with their nested ETE results and motion samples, to and from the
 * version-0 FlatBuffers schema. Serialization first builds every child object into one shared
 * FlatBufferBuilder: the ETE result, int vectors, motion vectors and strings. It then opens the
 * FBS_SampleData table, adds fields and returns that table's offset. serializeSampleData finishes
 * that offset on its own, while serializeSampleDataArray gathers several offsets into a vector
 * under an array root. Deserialization wraps the bytes, reads the root table, copies the fixed
 * device fields onto a new SampleData and puts everything else into its extras map through
 * toDataMap. Optional values are written only when the sample holds them, but on reading, every
 * scalar and string key is always put into the map.
 */
package com.brirotro.sdk.open.proto.flatbuffer;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.proto.flatbuffer.v0.FBS_ETEResult;
import com.brirotro.sdk.model.proto.flatbuffer.v0.FBS_Motion;
import com.brirotro.sdk.model.proto.flatbuffer.v0.FBS_SampleData;
import com.brirotro.sdk.model.proto.flatbuffer.v0.FBS_SampleDataArray;
import com.brirotro.sdk.vital.ete.ETEResult;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless helpers with only static methods. Builders are either created locally or passed in by
 * the caller, who owns them and decides when to finish them.
 */
public class V0_FBS_SampleDataUtils {

    /**
     * Builds a new ETEResult by reading each accessor of the flatbuffer table into the field of
     * the same name. Reads go by name, so their order here does not matter, unlike the positional
     * argument list in serializeEteResult.
     */
    public static ETEResult deserializeEteResult(FBS_ETEResult fbsETEResult) {
        ETEResult eteResult = new ETEResult();
        eteResult.dataTimeStamp = fbsETEResult.dataTimeStamp();
        eteResult.ETEcorrectedHr = fbsETEResult.ETEcorrectedHr();
        eteResult.ETEartifactPercent = fbsETEResult.ETEartifactPercent();
        eteResult.ETEminimalHr = fbsETEResult.ETEminimalHr();
        eteResult.ETEmaximalHr = fbsETEResult.ETEmaximalHr();
        eteResult.ETEepoc = fbsETEResult.ETEepoc();
        eteResult.ETEtrainingLoadPeak = fbsETEResult.ETEtrainingLoadPeak();
        eteResult.ETEtrainingEffect = fbsETEResult.ETEtrainingEffect();
        eteResult.ETEenergyExpenditure = fbsETEResult.ETEenergyExpenditure();
        eteResult.ETEenergyExpenditureCumulative = fbsETEResult.ETEenergyExpenditureCumulative();
        eteResult.ETEmaximalMET = fbsETEResult.ETEmaximalMET();
        eteResult.ETEmaximalMETminutes = fbsETEResult.ETEmaximalMETminutes();
        eteResult.ETEmaximalMETpercentage = fbsETEResult.ETEmaximalMETpercentage();
        eteResult.ETErelaxStressIntensity = fbsETEResult.ETErelaxStressIntensity();
        eteResult.ETEcurrentState = fbsETEResult.ETEcurrentState();
        eteResult.ETEstressBalance = fbsETEResult.ETEstressBalance();
        eteResult.ETErespirationRate = fbsETEResult.ETErespirationRate();
        eteResult.ETEactivityScore = fbsETEResult.ETEactivityScore();
        eteResult.ETEsleepQualityIndex = fbsETEResult.ETEsleepQualityIndex();
        eteResult.ETEmaxSleepQualityIndex = fbsETEResult.ETEmaxSleepQualityIndex();
        eteResult.ETEsleepStart = fbsETEResult.ETEsleepStart();
        eteResult.ETEsleepEnd = fbsETEResult.ETEsleepEnd();
        eteResult.ETEmeanMAD = fbsETEResult.ETEmeanMAD();
        eteResult.ETEsleepEndCandidate = fbsETEResult.ETEsleepEndCandidate();
        return eteResult;
    }

    /**
     * Reads the three axis values from the FBS_Motion accessor into a new Motion; toDataMap uses
     * it for both the acc and accMinor vectors.
     */
    public static Motion deserializeMotion(FBS_Motion fbsMotion) {
        return new Motion(fbsMotion.x(), fbsMotion.y(), fbsMotion.z());
    }

    /**
     * Expects a finished buffer whose root is an FBS_SampleData, such as the output of
     * serializeSampleData, not the array-rooted output of serializeSampleDataArray.
     * ByteBuffer.wrap shares the given array instead of copying it.
     */
    public static SampleData deserializeSampleData(byte[] byteArray) {
        return deserializeSampleData(FBS_SampleData.getRootAsFBS_SampleData(ByteBuffer.wrap(byteArray)));
    }

    /**
     * Reads a buffer whose root is FBS_SampleDataArray, as produced by serializeSampleDataArray.
     * The result has exactly datasLength entries in their stored order, and an empty datas vector
     * gives an empty array.
     */
    public static SampleData[] deserializeSampleDataArray(byte[] byteArray) {
        FBS_SampleDataArray fbsSampleDataArray = FBS_SampleDataArray.getRootAsFBS_SampleDataArray(ByteBuffer.wrap(byteArray));
        SampleData[] sampleDataArray = new SampleData[fbsSampleDataArray.datasLength()];
        for (int i = 0; i < fbsSampleDataArray.datasLength(); i++) {
            // Each element is a table accessor into the same buffer and goes through the
            // FBS_SampleData overload, so elements are decoded exactly like single samples.
            sampleDataArray[i] = deserializeSampleData(fbsSampleDataArray.datas(i));
        }
        return sampleDataArray;
    }

    /**
     * Writes the ETE result as a child object and returns its offset. It must run before the
     * enclosing sample table is started, because FlatBufferBuilder does not allow one object to be
     * built while another table is open. The arguments are positional and follow the generated
     * create method's parameter order, not the ETEResult field order. For example,
     * ETEmaximalMETpercentage is passed after ETEsleepEnd, so any new field must be inserted where
     * the schema puts it.
     */
    public static int serializeEteResult(FlatBufferBuilder builder, ETEResult eteResult) {
        return FBS_ETEResult.createFBS_ETEResult(
                builder,
                eteResult.dataTimeStamp,
                eteResult.ETEcorrectedHr,
                eteResult.ETEartifactPercent,
                eteResult.ETEminimalHr,
                eteResult.ETEmaximalHr,
                eteResult.ETEepoc,
                eteResult.ETEtrainingLoadPeak,
                eteResult.ETEtrainingEffect,
                eteResult.ETEenergyExpenditure,
                eteResult.ETEenergyExpenditureCumulative,
                eteResult.ETEmaximalMET,
                eteResult.ETEmaximalMETminutes,
                eteResult.ETErelaxStressIntensity,
                eteResult.ETEcurrentState,
                eteResult.ETEstressBalance,
                eteResult.ETErespirationRate,
                eteResult.ETEactivityScore,
                eteResult.ETEsleepQualityIndex,
                eteResult.ETEmaxSleepQualityIndex,
                eteResult.ETEsleepStart,
                eteResult.ETEsleepEnd,
                eteResult.ETEmaximalMETpercentage,
                eteResult.ETEmeanMAD,
                eteResult.ETEsleepEndCandidate
        );
    }

    /**
     * Serializes a single sample into a fresh builder that grows as needed. finish marks the
     * sample table as the buffer root, and sizedByteArray copies out only the bytes actually used,
     * which deserializeSampleData(byte[]) can read back.
     */
    public static byte[] serializeSampleData(SampleData sampleData) {
        final FlatBufferBuilder builder = new FlatBufferBuilder();
        final int sampleDataOffset = serializeSampleDataForOffset(builder, sampleData);
        builder.finish(sampleDataOffset);
        return builder.sizedByteArray();
    }

    /**
     * Builds every sample table into one shared builder, collecting their offsets in input order.
     * It then writes the offset vector and finally the array table that becomes the root. An empty
     * input array yields a root table with an empty datas vector, and a null element fails inside
     * serializeSampleDataForOffset.
     */
    public static byte[] serializeSampleDataArray(SampleData[] array) {
        final FlatBufferBuilder builder = new FlatBufferBuilder();
        int count = array.length;
        int[] datas = new int[count];
        for (int i = 0; i < count; i++) {
            SampleData data = array[i];
            datas[i] = serializeSampleDataForOffset(builder, data);
        }
        // The vector of offsets is created only after all sample tables exist and before
        // startFBS_SampleDataArray, since no object may be built while the array table is open.
        final int datasVectorOffset = FBS_SampleDataArray.createDatasVector(builder, datas);
        FBS_SampleDataArray.startFBS_SampleDataArray(builder);
        FBS_SampleDataArray.addDatas(builder, datasVectorOffset);
        final int arrayOffset = FBS_SampleDataArray.endFBS_SampleDataArray(builder);
        builder.finish(arrayOffset);
        return builder.sizedByteArray();
    }

    /**
     * Writes one sample table without finishing the buffer and returns its offset, so the caller
     * must either finish it or place it into a vector. Work goes in two phases. First, every child
     * object (ETE result, int and motion vectors, strings) is created and its offset kept. Then
     * the table is opened and scalars and saved offsets are added. Each nullable Integer offset
     * stays null when its value is missing, and in that case the matching add call is skipped.
     */
    public static int serializeSampleDataForOffset(FlatBufferBuilder builder, SampleData sampleData) {
        // Boxed Integer is used so that null can mean "not built", which an int offset could not
        // express.
        Integer eteResultOffset = null;
        if (sampleData.hasData(DataType.DataKey.eteResult)) {
            ETEResult eteResult = (ETEResult) sampleData.getData(DataType.DataKey.eteResult);
            if (eteResult != null) {
                eteResultOffset = serializeEteResult(builder, eteResult);
            }
        }

        // Each array is written only when its key is present, its value is non-null and its length
        // is above zero. An empty rwl array is therefore dropped entirely, and toDataMap will
        // later produce no rwl key at all, not an empty array.
        Integer rwlArrayOffsetOffset = null;
        if (sampleData.hasData(DataType.DataKey.rwl)) {
            int[] rwl = (int[]) sampleData.getData(DataType.DataKey.rwl);
            if (null != rwl && rwl.length > 0) {
                rwlArrayOffsetOffset = FBS_SampleData.createRwlArrayVector(builder, rwl);
            }
        }

        Integer rriOffset = null;
        if (sampleData.hasData(DataType.DataKey.rri)) {
            int[] rri = (int[]) sampleData.getData(DataType.DataKey.rri);
            if (null != rri && rri.length > 0) {
                rriOffset = FBS_SampleData.createRriArrayVector(builder, rri);
            }
        }

        Integer accTimeOffsetOffset = null;
        if (sampleData.hasData(DataType.DataKey.accOffset)) {
            int[] accOffset = (int[]) sampleData.getData(DataType.DataKey.accOffset);
            if (null != accOffset && accOffset.length > 0) {
                accTimeOffsetOffset = FBS_SampleData.createAccTimeOffsetArrayVector(builder, accOffset);
            }
        }

        // Each Motion becomes its own FBS_Motion object before the vector is created, because the
        // vector stores offsets to those objects. A null entry inside the array throws at getX.
        Integer accMinorOffset = null;
        if (sampleData.hasData(DataType.DataKey.accMinor)) {
            Motion[] accMinorArray = (Motion[]) sampleData.getData(DataType.DataKey.accMinor);
            if (null != accMinorArray && accMinorArray.length > 0) {
                int[] motions = new int[accMinorArray.length];
                for (int i = 0; i < accMinorArray.length; i++) {
                    Motion motion = accMinorArray[i];
                    motions[i] = FBS_Motion.createFBS_Motion(builder, motion.getX(), motion.getY(), motion.getZ());
                }
                accMinorOffset = FBS_SampleData.createAccArrayVector(builder, motions);
            }
        }

        // Same two-step build as accMinor: first one FBS_Motion per entry, then a vector of their
        // offsets, kept in the original order.
        Integer accOffset = null;
        if (sampleData.hasData(DataType.DataKey.acc)) {
            Motion[] accArray = (Motion[]) sampleData.getData(DataType.DataKey.acc);
            if (null != accArray && accArray.length > 0) {
                int[] motions = new int[accArray.length];
                for (int i = 0; i < accArray.length; i++) {
                    Motion motion = accArray[i];
                    motions[i] = FBS_Motion.createFBS_Motion(builder, motion.getX(), motion.getY(), motion.getZ());
                }
                accOffset = FBS_SampleData.createAccArrayVector(builder, motions);
            }
        }

        // ECG samples are stored as a plain int vector. Empty or null arrays leave ecgOffset null,
        // so the field is omitted from the table.
        Integer ecgOffset = null;
        if (sampleData.hasData(DataType.DataKey.ecg)) {
            int[] ecgArray = (int[]) sampleData.getData(DataType.DataKey.ecg);
            if (null != ecgArray && ecgArray.length > 0) {
                ecgOffset = FBS_SampleData.createEcgArrayVector(builder, ecgArray);
            }
        }

        // Denoised ECG follows the same rule: written only when present and non-empty.
        Integer denoiseEcgOffset = null;
        if (sampleData.hasData(DataType.DataKey.denoiseEcg)) {
            int[] denoiseEcgArray = (int[]) sampleData.getData(DataType.DataKey.denoiseEcg);
            if (null != denoiseEcgArray && denoiseEcgArray.length > 0) {
                denoiseEcgOffset = FBS_SampleData.createDenoiseEcgArrayVector(builder, denoiseEcgArray);
            }
        }

        // The device ID, name and serial number strings are created for every sample regardless of
        // any presence check, unlike the optional strings below. The CharSequence cast selects
        // that createString overload.
        int deviceIdOffset = builder.createString((CharSequence) sampleData.deviceID);
        int deviceNameOffset = builder.createString((CharSequence) sampleData.deviceName);
        int deviceSNOffset = builder.createString((CharSequence) sampleData.deviceSN);
        // The optional string fields check only hasData and, unlike the arrays, do not separately
        // test the value for null before createString.
        Integer deviceInfoOffset = null;
        if (sampleData.hasData(DataType.DataKey.deviceInfo)) {
            String deviceInfo = (String) sampleData.getData(DataType.DataKey.deviceInfo);
            deviceInfoOffset = builder.createString((CharSequence) deviceInfo);
        }
        Integer fwVerOffset = null;
        if (sampleData.hasData(DataType.DataKey.fwVer)) {
            String fwVer = (String) sampleData.getData(DataType.DataKey.fwVer);
            fwVerOffset = builder.createString((CharSequence) fwVer);
        }
        Integer hwVerOffset = null;
        if (sampleData.hasData(DataType.DataKey.hwVer)) {
            String hwVer = (String) sampleData.getData(DataType.DataKey.hwVer);
            hwVerOffset = builder.createString((CharSequence) hwVer);
        }
        Integer protocolOffset = null;
        if (sampleData.hasData(DataType.DataKey.protocol)) {
            String protocol = (String) sampleData.getData(DataType.DataKey.protocol);
            protocolOffset = builder.createString((CharSequence) protocol);
        }
        Integer bpOffset = null;
        if (sampleData.hasData(DataType.DataKey.bp)) {
            String bp = (String) sampleData.getData(DataType.DataKey.bp);
            bpOffset = builder.createString((CharSequence) bp);
        }
        Integer rawTempOffset = null;
        if (sampleData.hasData(DataType.DataKey.rawTemp)) {
            String rawTemp = (String) sampleData.getData(DataType.DataKey.rawTemp);
            rawTempOffset = builder.createString((CharSequence) rawTemp);
        }
        // Opens the sample table with 48 field slots. That count must cover every slot used by the
        // add calls below, so a schema field placed beyond slot 47 would need this number raised.
        // No child objects may be created from here until endFBS_SampleData.
        builder.startTable(48);

        // add entry to builder
        FBS_SampleData.addId(builder, sampleData.id);
        // The sample's id has already been added on the line above through the same generated
        // adder.
        FBS_SampleData.addTime(builder, sampleData.time);
        FBS_SampleData.addDeviceId(builder, deviceIdOffset);
        // Stores the enum ordinal, which depends on the declaration order of DeviceModel. It is
        // read back by passing that int to DeviceModel.valueOf, so reordering the constants
        // changes the meaning of stored data.
        FBS_SampleData.addDeviceModel(builder, sampleData.deviceModel.ordinal());
        FBS_SampleData.addDeviceName(builder, deviceNameOffset);
        FBS_SampleData.addDeviceSN(builder, deviceSNOffset);
        // The unboxing casts require the stored object to be exactly the named wrapper type. For
        // example, an Integer stored under receiveTime throws ClassCastException here, because the
        // cast expects a Long.
        if (sampleData.hasData(DataType.DataKey.receiveTime)) {
            FBS_SampleData.addReceiveTime(builder, (Long) sampleData.getData(DataType.DataKey.receiveTime));
        }
        if (sampleData.hasData(DataType.DataKey.sensorBlocks)) {
            FBS_SampleData.addSensorBlocks(builder, (Long) sampleData.getData(DataType.DataKey.sensorBlocks));
        }
        // Enum values are written as their getNumber() value and read back with
        // DataStreamMode.forNumber. Both dataStreamMode and dataMode are cast to DataStreamMode.
        if (sampleData.hasData(DataType.DataKey.dataStreamMode)) {
            FBS_SampleData.addDataStreamMode(builder, ((DataStreamMode) sampleData.getData(DataType.DataKey.dataStreamMode)).getNumber());
        }
        if (sampleData.hasData(DataType.DataKey.dataMode)) {
            FBS_SampleData.addDataMode(builder, ((DataStreamMode) sampleData.getData(DataType.DataKey.dataMode)).getNumber());
        }
        if (sampleData.hasData(DataType.DataKey.rssi)) {
            FBS_SampleData.addRssi(builder, (Integer) sampleData.getData(DataType.DataKey.rssi));
        }
        if (sampleData.hasData(DataType.DataKey.accStepTotal)) {
            FBS_SampleData.addAccStepTotal(builder, (Integer) sampleData.getData(DataType.DataKey.accStepTotal));
        }
        if (sampleData.hasData(DataType.DataKey.accStepOffset)) {
            FBS_SampleData.addAccStepOffset(builder, (Integer) sampleData.getData(DataType.DataKey.accStepOffset));
        }
        if (sampleData.hasData(DataType.DataKey.accActivity)) {
            FBS_SampleData.addAccActivity(builder, (Integer) sampleData.getData(DataType.DataKey.accActivity));
        }
        // Temperatures must be stored as Float objects. A Double in the map would fail this cast.
        if (sampleData.hasData(DataType.DataKey.chipTemperature)) {
            FBS_SampleData.addChipTemperature(builder, (Float) sampleData.getData(DataType.DataKey.chipTemperature));
        }
        if (sampleData.hasData(DataType.DataKey.accTemperature)) {
            FBS_SampleData.addAccTemperature(builder, (Float) sampleData.getData(DataType.DataKey.accTemperature));
        }
        // The string offsets created before startTable are only referenced here. FlatBuffers lets
        // table fields be added in any order, so the order of these add calls does not affect what
        // a reader sees.
        if (null != deviceInfoOffset) {
            FBS_SampleData.addDeviceInfo(builder, deviceInfoOffset);
        }
        if (sampleData.hasData(DataType.DataKey.deviceBattery)) {
            FBS_SampleData.addDeviceBattery(builder, (Integer) sampleData.getData(DataType.DataKey.deviceBattery));
        }
        if (sampleData.hasData(DataType.DataKey.battery)) {
            FBS_SampleData.addBattery(builder, (Integer) sampleData.getData(DataType.DataKey.battery));
        }
        if (null != fwVerOffset) {
            FBS_SampleData.addFwVer(builder, fwVerOffset);
        }
        if (null != hwVerOffset) {
            FBS_SampleData.addHwVer(builder, hwVerOffset);
        }
        if (null != protocolOffset) {
            FBS_SampleData.addProtocol(builder, protocolOffset);
        }
        if (sampleData.hasData(DataType.DataKey.accFrequency)) {
            FBS_SampleData.addAccFrequency(builder, (Integer) sampleData.getData(DataType.DataKey.accFrequency));
        }
        if (sampleData.hasData(DataType.DataKey.ecgFrequency)) {
            FBS_SampleData.addEcgFrequency(builder, (Integer) sampleData.getData(DataType.DataKey.ecgFrequency));
        }
        if (sampleData.hasData(DataType.DataKey.accAccuracy)) {
            FBS_SampleData.addAccAccuracy(builder, (Integer) sampleData.getData(DataType.DataKey.accAccuracy));
        }
        // The ETE offset is non-null only when the key was present and the stored ETEResult was
        // non-null.
        if (null != eteResultOffset) {
            FBS_SampleData.addEteResult(builder, eteResultOffset);
        }
        if (sampleData.hasData(DataType.DataKey.temperature)) {
            FBS_SampleData.addTemperature(builder, (Float) sampleData.getData(DataType.DataKey.temperature));
        }
        if (sampleData.hasData(DataType.DataKey.avRR)) {
            FBS_SampleData.addAvRR(builder, (Integer) sampleData.getData(DataType.DataKey.avRR));
        }
        if (null != bpOffset) {
            FBS_SampleData.addBp(builder, bpOffset);
        }
        if (sampleData.hasData(DataType.DataKey.rmssd)) {
            FBS_SampleData.addRmssd(builder, (Integer) sampleData.getData(DataType.DataKey.rmssd));
        }
        if (sampleData.hasData(DataType.DataKey.hr)) {
            FBS_SampleData.addHr(builder, (Integer) sampleData.getData(DataType.DataKey.hr));
        }
        if (sampleData.hasData(DataType.DataKey.rr)) {
            FBS_SampleData.addRr(builder, (Integer) sampleData.getData(DataType.DataKey.rr));
        }
        // The array offsets saved in the first phase are added here. Arrays that were missing or
        // empty leave their offset null and add nothing.
        if (null != rwlArrayOffsetOffset) {
            FBS_SampleData.addRwlArray(builder, rwlArrayOffsetOffset);
        }
        if (null != rriOffset) {
            FBS_SampleData.addRriArray(builder, rriOffset);
        }
        if (null != accTimeOffsetOffset) {
            FBS_SampleData.addAccTimeOffsetArray(builder, accTimeOffsetOffset);
        }
        if (null != accMinorOffset) {
            FBS_SampleData.addAccMinorArray(builder, accMinorOffset);
        }
        if (null != accOffset) {
            FBS_SampleData.addAccArray(builder, accOffset);
        }
        if (null != ecgOffset) {
            FBS_SampleData.addEcgArray(builder, ecgOffset);
        }
        if (null != denoiseEcgOffset) {
            FBS_SampleData.addDenoiseEcgArray(builder, denoiseEcgOffset);
        }
        // The calibration-related floats follow the same present-only rule as the other scalars.
        if (sampleData.hasData(DataType.DataKey.tempCompensation)) {
            FBS_SampleData.addTempCompensation(builder, (Float) sampleData.getData(DataType.DataKey.tempCompensation));
        }
        if (sampleData.hasData(DataType.DataKey.tempInCompensation)) {
            FBS_SampleData.addTempInCompensation(builder, (Float) sampleData.getData(DataType.DataKey.tempInCompensation));
        }
        if (sampleData.hasData(DataType.DataKey.calibratedTemp)) {
            FBS_SampleData.addCalibratedTemp(builder, (Float) sampleData.getData(DataType.DataKey.calibratedTemp));
        }
        if (null != rawTempOffset) {
            FBS_SampleData.addRawTemp(builder, rawTempOffset);
        }
        if (sampleData.hasData(DataType.DataKey.magnification)) {
            FBS_SampleData.addMagnification(builder, (Integer) sampleData.getData(DataType.DataKey.magnification));
        }
        // Boolean flags are written only when present. A reader then gets the schema default for
        // any flag that was not written.
        if (sampleData.hasData(DataType.DataKey.activity)) {
            FBS_SampleData.addActivity(builder, (Boolean) sampleData.getData(DataType.DataKey.activity));
        }
        if (sampleData.hasData(DataType.DataKey.flash)) {
            FBS_SampleData.addFlash(builder, (Boolean) sampleData.getData(DataType.DataKey.flash));
        }
        if (sampleData.hasData(DataType.DataKey.crc)) {
            FBS_SampleData.addCrc(builder, (Boolean) sampleData.getData(DataType.DataKey.crc));
        }
        if (sampleData.hasData(DataType.DataKey.leadOn)) {
            FBS_SampleData.addLeadOn(builder, (Boolean) sampleData.getData(DataType.DataKey.leadOn));
        }
        // Closes the table and returns its offset for the caller to finish or collect.
        return FBS_SampleData.endFBS_SampleData(builder);
    }

    /**
     * Builds the extras map from a sample table. Every scalar key is put unconditionally, so an
     * absent scalar reads back as its schema default (for example 0 or false) and cannot be told
     * apart from a stored default. String keys such as bp or protocol map to null when absent.
     * Vectors and the ETE result are added only when present and non-empty, mirroring the writer's
     * rule of skipping empty arrays.
     */
    public static Map<String, Object> toDataMap(FBS_SampleData fbsSampleData) {
        final Map<String, Object> dataMap = new HashMap<>();

        // time is also copied into the map here, although deserializeSampleData sets it on the
        // object separately as well.
        dataMap.put(DataType.DataKey.time, fbsSampleData.time());
        dataMap.put(DataType.DataKey.receiveTime, fbsSampleData.receiveTime());
        dataMap.put(DataType.DataKey.sensorBlocks, fbsSampleData.sensorBlocks());
        dataMap.put(DataType.DataKey.leadOn, fbsSampleData.leadOn());
        dataMap.put(DataType.DataKey.crc, fbsSampleData.crc());
        dataMap.put(DataType.DataKey.flash, fbsSampleData.flash());
        dataMap.put(DataType.DataKey.activity, fbsSampleData.activity());
        dataMap.put(DataType.DataKey.magnification, fbsSampleData.magnification());

        // The IntVector reads lazily from the underlying buffer, so its values are copied into a
        // standalone int[] for the map.
        IntVector ecgVector = fbsSampleData.ecgArrayVector();
        if (null != ecgVector && ecgVector.length() > 0) {
            int[] ecgArray = new int[ecgVector.length()];
            for (int i = 0; i < ecgArray.length; i++) {
                ecgArray[i] = ecgVector.get(i);
            }
            dataMap.put(DataType.DataKey.ecg, ecgArray);
        }

        IntVector denoiseEcgVector = fbsSampleData.denoiseEcgArrayVector();
        if (null != denoiseEcgVector && denoiseEcgVector.length() > 0) {
            int[] denoiseEcgArray = new int[denoiseEcgVector.length()];
            for (int i = 0; i < denoiseEcgArray.length; i++) {
                denoiseEcgArray[i] = denoiseEcgVector.get(i);
            }
            dataMap.put(DataType.DataKey.denoiseEcg, denoiseEcgArray);
        }

        // Each FBS_Motion element is converted through deserializeMotion, which gives the map
        // Motion objects matching what the writer took from it.
        FBS_Motion.Vector accVector = fbsSampleData.accArrayVector();
        if (null != accVector && accVector.length() > 0) {
            Motion[] accArray = new Motion[accVector.length()];
            for (int i = 0; i < accArray.length; i++) {
                FBS_Motion motion = accVector.get(i);
                accArray[i] = deserializeMotion(motion);
            }
            dataMap.put(DataType.DataKey.acc, accArray);
        }

        FBS_Motion.Vector accMinorVector = fbsSampleData.accMinorArrayVector();
        if (null != accMinorVector && accMinorVector.length() > 0) {
            Motion[] accMinorArray = new Motion[accMinorVector.length()];
            for (int i = 0; i < accMinorArray.length; i++) {
                FBS_Motion motion = accMinorVector.get(i);
                accMinorArray[i] = deserializeMotion(motion);
            }
            dataMap.put(DataType.DataKey.accMinor, accMinorArray);
        }

        IntVector rriVector = fbsSampleData.rriArrayVector();
        if (null != rriVector && rriVector.length() > 0) {
            int[] rriArray = new int[rriVector.length()];
            for (int i = 0; i < rriArray.length; i++) {
                rriArray[i] = rriVector.get(i);
            }
            dataMap.put(DataType.DataKey.rri, rriArray);
        }

        IntVector rwlVector = fbsSampleData.rwlArrayVector();
        if (null != rwlVector && rwlVector.length() > 0) {
            int[] rwlArray = new int[rwlVector.length()];
            for (int i = 0; i < rwlArray.length; i++) {
                rwlArray[i] = rwlVector.get(i);
            }
            dataMap.put(DataType.DataKey.rwl, rwlArray);
        }

        // The accTimeOffsetArray field goes back under the accOffset key, the same key the writer
        // read it from.
        IntVector accTimeOffsetVector = fbsSampleData.accTimeOffsetArrayVector();
        if (null != accTimeOffsetVector && accTimeOffsetVector.length() > 0) {
            int[] accTimeOffsetArray = new int[accTimeOffsetVector.length()];
            for (int i = 0; i < accTimeOffsetArray.length; i++) {
                accTimeOffsetArray[i] = accTimeOffsetVector.get(i);
            }
            dataMap.put(DataType.DataKey.accOffset, accTimeOffsetArray);
        }

        // Heart-related scalars and bp are put unconditionally, so missing values show up as
        // defaults or null rather than as missing keys.
        dataMap.put(DataType.DataKey.rr, fbsSampleData.rr());
        dataMap.put(DataType.DataKey.hr, fbsSampleData.hr());
        dataMap.put(DataType.DataKey.rmssd, fbsSampleData.rmssd());
        dataMap.put(DataType.DataKey.bp, fbsSampleData.bp());
        dataMap.put(DataType.DataKey.avRR, fbsSampleData.avRR());
        dataMap.put(DataType.DataKey.temperature, fbsSampleData.temperature());
        // The table accessor gives null when no ETE result was written, so the key is left out in
        // that case. Each call creates a new accessor over the same bytes.
        if (null != fbsSampleData.eteResult()) {
            dataMap.put(DataType.DataKey.eteResult, deserializeEteResult(fbsSampleData.eteResult()));
        }
        dataMap.put(DataType.DataKey.accAccuracy, fbsSampleData.accAccuracy());
        dataMap.put(DataType.DataKey.accFrequency, fbsSampleData.accFrequency());
        dataMap.put(DataType.DataKey.ecgFrequency, fbsSampleData.ecgFrequency());
        dataMap.put(DataType.DataKey.protocol, fbsSampleData.protocol());
        dataMap.put(DataType.DataKey.hwVer, fbsSampleData.hwVer());
        dataMap.put(DataType.DataKey.fwVer, fbsSampleData.fwVer());
        dataMap.put(DataType.DataKey.battery, fbsSampleData.battery());
        dataMap.put(DataType.DataKey.deviceBattery, fbsSampleData.deviceBattery());
        dataMap.put(DataType.DataKey.deviceInfo, fbsSampleData.deviceInfo());
        dataMap.put(DataType.DataKey.accTemperature, fbsSampleData.accTemperature());
        dataMap.put(DataType.DataKey.chipTemperature, fbsSampleData.chipTemperature());
        dataMap.put(DataType.DataKey.accActivity, fbsSampleData.accActivity());
        dataMap.put(DataType.DataKey.accStepOffset, fbsSampleData.accStepOffset());
        dataMap.put(DataType.DataKey.accStepTotal, fbsSampleData.accStepTotal());
        dataMap.put(DataType.DataKey.rssi, fbsSampleData.rssi());
        dataMap.put(DataType.DataKey.tempCompensation, fbsSampleData.tempCompensation());
        dataMap.put(DataType.DataKey.tempInCompensation, fbsSampleData.tempInCompensation());
        // Stored enum numbers are mapped back through DataStreamMode.forNumber. For an absent
        // field, the lookup uses the schema's default number.
        dataMap.put(DataType.DataKey.dataStreamMode, DataStreamMode.forNumber(fbsSampleData.dataStreamMode()));
        dataMap.put(DataType.DataKey.dataMode, DataStreamMode.forNumber(fbsSampleData.dataMode()));
        dataMap.put(DataType.DataKey.calibratedTemp, fbsSampleData.calibratedTemp());
        dataMap.put(DataType.DataKey.rawTemp, fbsSampleData.rawTemp());
        return dataMap;
    }

    /**
     * Copies id, time and the three device strings straight onto a new SampleData, then maps the
     * model ordinal back to its enum. All remaining fields come from toDataMap.
     */
    public static SampleData deserializeSampleData(FBS_SampleData fbsSampleData) {
        final SampleData sampleData = new SampleData();
        sampleData.id = fbsSampleData.id();
        sampleData.setTime(fbsSampleData.time());
        sampleData.deviceID = fbsSampleData.deviceId();
        sampleData.deviceName = fbsSampleData.deviceName();
        sampleData.deviceSN = fbsSampleData.deviceSN();
        // Uses the ordinal written by serializeSampleDataForOffset, so the DeviceModel constant
        // order must be the same on both sides.
        sampleData.deviceModel = DeviceModel.valueOf(fbsSampleData.deviceModel());
        Map<String, Object> data = toDataMap(fbsSampleData);
        // putAll copies every map entry into extras, including keys whose value is null or a
        // schema default.
        sampleData.extras.putAll(data);
        return sampleData;
    }
}

/*
 * Converts one Gson JsonObject describing a device sample into a LinkedHashMap of typed Java
 * values. deserializeSampleData first calls the static deserializeMapPrimitive, which copies each
 * top-level primitive field and uses getDataType to choose a type for numbers. It then runs a long
 * chain of key checks, and each check puts a fixed type for a known key, replacing the generic
 * value. Arrays go through the parse helpers, and Motion and ETEResult values go through the Gson
 * context, so nested structures enter the map only through those explicit checks. Every method
 * here is default or static, so an implementing class gets the whole pipeline and can change it by
 * overriding getDataType or a helper.
 */
package com.brirotro.sdk.model.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.device.aoj.AOJConstants;
import com.brirotro.sdk.device.bp5s.BP5SConstant;
import com.brirotro.sdk.device.sig.bp.BleSigBPConstants;
import com.brirotro.sdk.device.sig.glucose.BleSigGlucoseConstants;
import com.brirotro.sdk.device.ws.WeightScaleConstants;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.vital.ete.ETEResult;
import com.brirotro.sdk.datakeys.TempDataKeys;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extending IMapParser lets an implementation pass itself as the parser to
 * deserializeMapPrimitive, so the key-to-type table it reports drives the generic pass.
 */
public interface IDataDeserializer extends IMapParser {

    /**
     * Builds the generic part of the map from top-level primitive fields only. Strings and
     * booleans are kept whatever the parser says, while a number is stored only when iMapParser
     * returns a type for its name. Objects, arrays and JSON nulls are skipped, so {"hr": 72,
     * "ecg": [1,2]} with hr mapped to Integer gives {hr=72}. An empty object gives an empty map.
     */
    static Map<String, Object> deserializeMapPrimitive(JsonObject jsonObject, IMapParser iMapParser) {
        // Insertion order follows the JSON object's field order. Later puts under the same key in
        // deserializeSampleData replace the value but keep that position.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String paramName = entry.getKey();
            JsonElement element = entry.getValue();
            // JSON null is not a primitive, so a null field leaves no entry, not even a null
            // value.
            if (!element.isJsonPrimitive()) {
                continue;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            // A number sent as text, such as "72", stays a String here; only the specific blocks
            // in deserializeSampleData can turn it into a number.
            if (primitive.isString()) {
                map.put(paramName, primitive.getAsString());
            } else if (primitive.isBoolean()) {
                map.put(paramName, primitive.getAsBoolean());
            } else {
                // A null type marks a name the parser does not know, and the number is dropped
                // rather than guessed.
                Class classType = iMapParser.getDataType(paramName);
                if (classType == null) {
                    continue;
                }
                // isAssignableFrom is true when classType is the boxed class or one of its
                // supertypes, so Number or Object matches this first Byte branch and the value is
                // read with getAsByte. The branches run from narrowest to widest. A type outside
                // this set, such as String, matches no branch and stores nothing.
                if (classType.isAssignableFrom(Byte.class)) {
                    map.put(paramName, primitive.getAsByte());
                } else if (classType.isAssignableFrom(Short.class)) {
                    map.put(paramName, primitive.getAsShort());
                } else if (classType.isAssignableFrom(Integer.class)) {
                    map.put(paramName, primitive.getAsInt());
                } else if (classType.isAssignableFrom(Long.class)) {
                    map.put(paramName, primitive.getAsLong());
                } else if (classType.isAssignableFrom(Float.class)) {
                    map.put(paramName, primitive.getAsFloat());
                } else if (classType.isAssignableFrom(Double.class)) {
                    map.put(paramName, primitive.getAsDouble());
                }
            }
        }
        return map;
    }

    /**
     * Default lookup into the static DataType table. Overriding it changes which numeric fields
     * survive the generic pass and which boxed type they get.
     */
    @Override
    default Class getDataType(String paramName) {
        return DataType.getDataType(paramName);
    }

    /**
     * Copies each element in order into an array of the same length, so an empty JSON array gives
     * an empty float array. If an element can't be read as a float, getAsFloat throws and the
     * method returns no partial array.
     */
    default float[] parseFloatJsonArray(JsonArray sourceArray, JsonDeserializationContext context) {
        int size = sourceArray.size();
        float[] parsedArray = new float[size];
        for (int i = 0; i < size; i++) {
            JsonElement element = sourceArray.get(i);
            parsedArray[i] = element.getAsFloat();
        }
        return parsedArray;
    }

    /**
     * Same walk as parseFloatJsonArray, but each element is read with getAsInt. It serves the
     * accOffset, ecg, denoiseEcg, rri, rwl and waveform arrays below.
     */
    default int[] parseIntJsonArray(JsonArray sourceArray, JsonDeserializationContext context) {
        int size = sourceArray.size();
        int[] parsedArray = new int[size];
        for (int i = 0; i < size; i++) {
            JsonElement element = sourceArray.get(i);
            parsedArray[i] = element.getAsInt();
        }
        return parsedArray;
    }

    /**
     * Unlike the numeric helpers, this one needs a non-null context, because each element goes
     * through context.deserialize. Whatever adapter the Gson instance has for Motion decides how
     * each element is read.
     */
    default Motion[] parseMotionJsonArray(JsonArray sourceArray, JsonDeserializationContext context) {
        int size = sourceArray.size();
        Motion[] parsedArray = new Motion[size];
        for (int i = 0; i < size; i++) {
            JsonElement element = sourceArray.get(i);
            parsedArray[i] = context.deserialize(element, Motion.class);
        }
        return parsedArray;
    }


    /**
     * Returns null only for a null or JSON-null input. Otherwise it starts from the generic map
     * and applies each known key in a fixed order, and every put replaces what the generic pass or
     * an earlier block stored. Most blocks call a getAs method directly, so a present key with the
     * wrong JSON shape, such as a string where an array is expected, throws out of the method.
     * Only rr, avRR and battery try a fallback or check the shape first.
     */
    default Map<String, Object> deserializeSampleData(JsonObject json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // this is passed so that an overridden getDataType also governs the generic pass.
        Map<String, Object> dataMap = IDataDeserializer.deserializeMapPrimitive(json, this);
        // time and receiveTime are forced to Long here, so the stored value is a Long whatever
        // type the DataType table gives them, or if it gives none.
        if (json.has(DataType.DataKey.time)) {
            dataMap.put(DataType.DataKey.time, json.get(DataType.DataKey.time).getAsLong());
        }
        if (json.has(DataType.DataKey.receiveTime)) {
            dataMap.put(DataType.DataKey.receiveTime, json.get(DataType.DataKey.receiveTime).getAsLong());
        }
        // The flag keys leadOn, crc, flash and activity are stored as Boolean through
        // getAsBoolean, replacing any generic copy.
        if (json.has(DataType.DataKey.leadOn)) {
            dataMap.put(DataType.DataKey.leadOn, json.get(DataType.DataKey.leadOn).getAsBoolean());
        }
        if (json.has(DataType.DataKey.crc)) {
            dataMap.put(DataType.DataKey.crc, json.get(DataType.DataKey.crc).getAsBoolean());
        }
        if (json.has(DataType.DataKey.flash)) {
            dataMap.put(DataType.DataKey.flash, json.get(DataType.DataKey.flash).getAsBoolean());
        }
        if (json.has(DataType.DataKey.activity)) {
            dataMap.put(DataType.DataKey.activity, json.get(DataType.DataKey.activity).getAsBoolean());
        }
        if (json.has(DataType.DataKey.activityState)) {
            // State, score, posture and magnification are stored as Integer. Unlike rr, there is
            // no fallback if getAsInt throws.
            dataMap.put(DataType.DataKey.activityState, json.get(DataType.DataKey.activityState).getAsInt());
        }
        if (json.has(DataType.DataKey.activityScore)) {
            dataMap.put(DataType.DataKey.activityScore, json.get(DataType.DataKey.activityScore).getAsInt());
        }
        if (json.has(DataType.DataKey.posture)) {
            dataMap.put(DataType.DataKey.posture, json.get(DataType.DataKey.posture).getAsInt());
        }
        if (json.has(DataType.DataKey.magnification)) {
            dataMap.put(DataType.DataKey.magnification, json.get(DataType.DataKey.magnification).getAsInt());
        }
        // acc is the only array turned into objects; each element becomes a Motion through the
        // context.
        if (json.has(DataType.DataKey.acc)) {
            JsonArray dataArray = json.get(DataType.DataKey.acc).getAsJsonArray();
            Motion[] motions = parseMotionJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.acc, motions);
        }
        // Integer sample arrays are stored as int[]. The generic pass skipped arrays, so these
        // blocks are the only way they reach the map.
        if (json.has(DataType.DataKey.accOffset)) {
            JsonArray dataArray = json.get(DataType.DataKey.accOffset).getAsJsonArray();
            int[] arr = parseIntJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.accOffset, arr);
        }
        if (json.has(DataType.DataKey.ecg)) {
            JsonArray dataArray = json.get(DataType.DataKey.ecg).getAsJsonArray();
            int[] arr = parseIntJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.ecg, arr);
        }
        if (json.has(DataType.DataKey.denoiseEcg)) {
            JsonArray dataArray = json.get(DataType.DataKey.denoiseEcg).getAsJsonArray();
            int[] arr = parseIntJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.denoiseEcg, arr);
        }
        // The millivolt ECG series keep fractions and are stored as float[].
        if (json.has(DataType.DataKey.ecgInMillivolt)) {
            JsonArray dataArray = json.get(DataType.DataKey.ecgInMillivolt).getAsJsonArray();
            float[] arr = parseFloatJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.ecgInMillivolt, arr);
        }
        if (json.has(DataType.DataKey.smoothEcgInMillivolt)) {
            JsonArray dataArray = json.get(DataType.DataKey.smoothEcgInMillivolt).getAsJsonArray();
            float[] arr = parseFloatJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.smoothEcgInMillivolt, arr);
        }
        if (json.has(DataType.DataKey.rri)) {
            JsonArray dataArray = json.get(DataType.DataKey.rri).getAsJsonArray();
            int[] arr = parseIntJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.rri, arr);
        }
        if (json.has(DataType.DataKey.rwl)) {
            JsonArray dataArray = json.get(DataType.DataKey.rwl).getAsJsonArray();
            int[] arr = parseIntJsonArray(dataArray, context);
            dataMap.put(DataType.DataKey.rwl, arr);
        }
        if (json.has(DataType.DataKey.hr)) {
            Integer hr = json.get(DataType.DataKey.hr).getAsInt();
            dataMap.put(DataType.DataKey.hr, hr);
        }
        if (json.has(DataType.DataKey.rmssd)) {
            Integer rmssd = json.get(DataType.DataKey.rmssd).getAsInt();
            dataMap.put(DataType.DataKey.rmssd, rmssd);
        }
        if (json.has(DataType.DataKey.rssi)) {
            dataMap.put(DataType.DataKey.rssi, json.get(DataType.DataKey.rssi).getAsInt());
        }
        // Temperature-like readings in this run are stored as Float, whatever the generic pass
        // chose for them.
        if (json.has(DataType.DataKey.accTemperature)) {
            Float accTemperature = json.get(DataType.DataKey.accTemperature).getAsFloat();
            dataMap.put(DataType.DataKey.accTemperature, accTemperature);
        }
        if (json.has(DataType.DataKey.timeDiff)) {
            Long timeDiff = json.get(DataType.DataKey.timeDiff).getAsLong();
            dataMap.put(DataType.DataKey.timeDiff, timeDiff);
        }
        if (json.has(DataType.DataKey.rawSkinTemperature)) {
            Float rawSkinTemperature = json.get(DataType.DataKey.rawSkinTemperature).getAsFloat();
            dataMap.put(DataType.DataKey.rawSkinTemperature, rawSkinTemperature);
        }
        if (json.has(DataType.DataKey.displayBodyTemperature)) {
            Float displayBodyTemperature = json.get(DataType.DataKey.displayBodyTemperature).getAsFloat();
            dataMap.put(DataType.DataKey.displayBodyTemperature, displayBodyTemperature);
        }
        if (json.has(DataType.DataKey.calibratedTemp)) {
            Float calibratedTemp = json.get(DataType.DataKey.calibratedTemp).getAsFloat();
            dataMap.put(DataType.DataKey.calibratedTemp, calibratedTemp);
        }
        if (json.has(DataType.DataKey.chipTemperature)) {
            Float chipTemperature = json.get(DataType.DataKey.chipTemperature).getAsFloat();
            dataMap.put(DataType.DataKey.chipTemperature, chipTemperature);
        }
        if (json.has(DataType.DataKey.accActivity)) {
            Integer accActivity = json.get(DataType.DataKey.accActivity).getAsInt();
            dataMap.put(DataType.DataKey.accActivity, accActivity);
        }
        if (json.has(DataType.DataKey.accStepOffset)) {
            Integer accStepOffset = json.get(DataType.DataKey.accStepOffset).getAsInt();
            dataMap.put(DataType.DataKey.accStepOffset, accStepOffset);
        }
        if (json.has(DataType.DataKey.accStepTotal)) {
            Integer accStepTotal = json.get(DataType.DataKey.accStepTotal).getAsInt();
            dataMap.put(DataType.DataKey.accStepTotal, accStepTotal);
        }
        // bp is kept as text, unlike the BP5S sys and dia keys further down, which are read as
        // Integer.
        if (json.has(DataType.DataKey.bp)) {
            String bp = json.get(DataType.DataKey.bp).getAsString();
            dataMap.put(DataType.DataKey.bp, bp);
        }
        // rr is first read with getAsInt. When that throws, as Integer.parseInt does for the text
        // "72.5", rr is read as a float and rounded, so 72.5 becomes 73. Either way the stored
        // value is an Integer, and if the float read also fails the exception leaves the method.
        if (json.has(DataType.DataKey.rr)) {
            try {
                Integer rr = json.get(DataType.DataKey.rr).getAsInt();
                dataMap.put(DataType.DataKey.rr, rr);
            } catch (Exception e) {
                Float rr = json.get(DataType.DataKey.rr).getAsFloat();
                dataMap.put(DataType.DataKey.rr, Math.round(rr));
            }
        }
        if (json.has(DataType.DataKey.avRR)) {
            // Only a numeric primitive is considered. An Integer instance is stored as is, and any
            // other number is read as a float and rounded. In every other case this block leaves
            // whatever the generic pass stored for avRR, if anything.
            JsonElement avRRJson = json.get(DataType.DataKey.avRR);
            if (avRRJson.isJsonPrimitive() && avRRJson.getAsJsonPrimitive().isNumber()) {
                if (avRRJson.getAsNumber() instanceof Integer) {
                    dataMap.put(DataType.DataKey.avRR, avRRJson.getAsInt());
                } else {
                    Float avRR = avRRJson.getAsFloat();
                    // Math.round on a float returns an int, so avRR is stored as an Integer in
                    // both branches; for example, 15.6 becomes 16.
                    dataMap.put(DataType.DataKey.avRR, Math.round(avRR));
                }
            }
        }
        if (json.has(DataType.DataKey.temperature)) {
            Float bt = json.get(DataType.DataKey.temperature).getAsFloat();
            dataMap.put(DataType.DataKey.temperature, bt);
        }
        // EEAlgo must be a JSON object. The context converts it to an ETEResult, so the Gson
        // instance decides the field mapping.
        if (json.has(DataType.DataKey.EEAlgo)) {
            JsonObject eeAlgo = json.get(DataType.DataKey.EEAlgo).getAsJsonObject();
            ETEResult eteResult = context.deserialize(eeAlgo, ETEResult.class);
            dataMap.put(DataType.DataKey.EEAlgo, eteResult);
        }
        if (json.has(DataType.DataKey.accAccuracy)) {
            dataMap.put(DataType.DataKey.accAccuracy, json.get(DataType.DataKey.accAccuracy).getAsInt());
        }
        if (json.has(DataType.DataKey.accFrequency)) {
            dataMap.put(DataType.DataKey.accFrequency, json.get(DataType.DataKey.accFrequency).getAsInt());
        }
        if (json.has(DataType.DataKey.ecgFrequency)) {
            dataMap.put(DataType.DataKey.ecgFrequency, json.get(DataType.DataKey.ecgFrequency).getAsInt());
        }
        if (json.has(DataType.DataKey.multiple)) {
            dataMap.put(DataType.DataKey.multiple, json.get(DataType.DataKey.multiple).getAsInt());
        }
        if (json.has(DataType.DataKey.timezone)) {
            dataMap.put(DataType.DataKey.timezone, json.get(DataType.DataKey.timezone).getAsInt());
        }
        if (json.has(DataType.DataKey.flashNumber)) {
            dataMap.put(DataType.DataKey.flashNumber, json.get(DataType.DataKey.flashNumber).getAsInt());
        }
        if (json.has(DataType.DataKey.protocol)) {
            dataMap.put(DataType.DataKey.protocol, json.get(DataType.DataKey.protocol).getAsString());
        }
        if (json.has(DataType.DataKey.hwVer)) {
            dataMap.put(DataType.DataKey.hwVer, json.get(DataType.DataKey.hwVer).getAsString());
        }
        if (json.has(DataType.DataKey.fwVer)) {
            dataMap.put(DataType.DataKey.fwVer, json.get(DataType.DataKey.fwVer).getAsString());
        }
        if (json.has(DataType.DataKey.snr)) {
            // snr is the only explicit block that stores a Double.
            dataMap.put(DataType.DataKey.snr, json.get(DataType.DataKey.snr).getAsDouble());
        }
        // Same key and same getAsLong as the earlier timeDiff block, so the value stored here is
        // equal to the one already in the map.
        if (json.has(DataType.DataKey.timeDiff)) {
            dataMap.put(DataType.DataKey.timeDiff, json.get(DataType.DataKey.timeDiff).getAsLong());
        }
        if (json.has(DataType.DataKey.noise)) {
            dataMap.put(DataType.DataKey.noise, json.get(DataType.DataKey.noise).getAsInt());
        }
        // battery is tried as an int and then as text parsed with Integer.parseInt. If both fail,
        // the error is swallowed and the key keeps whatever the generic pass stored: the text
        // "85%" stays a String, and an object value leaves no battery entry at all.
        if (json.has(DataType.DataKey.battery)) {
            try {
                dataMap.put(DataType.DataKey.battery, json.get(DataType.DataKey.battery).getAsInt());
            } catch (Exception e) {
                try {
                    String batteryText = json.get(DataType.DataKey.battery).getAsString();
                    dataMap.put(DataType.DataKey.battery, Integer.parseInt(batteryText));
                } catch (Exception e1) {
                }
            }
        }
        if (json.has(DataType.DataKey.timeZone)) {
            dataMap.put(DataType.DataKey.timeZone, json.get(DataType.DataKey.timeZone).getAsInt());
        }
        if (json.has(DataType.DataKey.deviceInfo)) {
            dataMap.put(DataType.DataKey.deviceInfo, json.get(DataType.DataKey.deviceInfo).getAsString());
        }
        // Device-specific keys from the CheckmeO2, TempDataKeys, BP5S, glucose, BP, AOJ and weight
        // scale constant classes share this one map. If two of them used the same key string, the
        // later block would set the final value.
        if (json.has(CheckmeO2Constants.DataKeys.pi)) {
            dataMap.put(CheckmeO2Constants.DataKeys.pi, json.get(CheckmeO2Constants.DataKeys.pi).getAsFloat());
        }
        if (json.has(CheckmeO2Constants.DataKeys.spo2)) {
            dataMap.put(CheckmeO2Constants.DataKeys.spo2, json.get(CheckmeO2Constants.DataKeys.spo2).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.pr)) {
            dataMap.put(CheckmeO2Constants.DataKeys.pr, json.get(CheckmeO2Constants.DataKeys.pr).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.steps)) {
            dataMap.put(CheckmeO2Constants.DataKeys.steps, json.get(CheckmeO2Constants.DataKeys.steps).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.chargerStatus)) {
            dataMap.put(CheckmeO2Constants.DataKeys.chargerStatus, json.get(CheckmeO2Constants.DataKeys.chargerStatus).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.accVectorSum)) {
            dataMap.put(CheckmeO2Constants.DataKeys.accVectorSum, json.get(CheckmeO2Constants.DataKeys.accVectorSum).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.leadOnCheckMe)) {
            dataMap.put(CheckmeO2Constants.DataKeys.leadOnCheckMe, json.get(CheckmeO2Constants.DataKeys.leadOnCheckMe).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.pvi)) {
            dataMap.put(CheckmeO2Constants.DataKeys.pvi, json.get(CheckmeO2Constants.DataKeys.pvi).getAsInt());
        }
        if (json.has(CheckmeO2Constants.DataKeys.rrp)) {
            dataMap.put(CheckmeO2Constants.DataKeys.rrp, json.get(CheckmeO2Constants.DataKeys.rrp).getAsInt());
        }
        // The CheckmeO2 waveform goes through the same int array helper as the ECG series.
        if (json.has(CheckmeO2Constants.DataKeys.waveform)) {
            JsonArray dataArray = json.get(CheckmeO2Constants.DataKeys.waveform).getAsJsonArray();
            int[] arr = parseIntJsonArray(dataArray, context);
            dataMap.put(CheckmeO2Constants.DataKeys.waveform, arr);
        }
        if (json.has(TempDataKeys.DataKeys.primaryTextKey)) {
            dataMap.put(TempDataKeys.DataKeys.primaryTextKey, json.get(TempDataKeys.DataKeys.primaryTextKey).getAsString());
        }
        // rssi is read again with the same getAsInt as the earlier block, so its value does not
        // change.
        if (json.has(DataType.DataKey.rssi)) {
            dataMap.put(DataType.DataKey.rssi, json.get(DataType.DataKey.rssi).getAsInt());
        }
        if (json.has(TempDataKeys.DataKeys.secondaryTextKey)) {
            dataMap.put(TempDataKeys.DataKeys.secondaryTextKey, json.get(TempDataKeys.DataKeys.secondaryTextKey).getAsString());
        }
        if (json.has(TempDataKeys.DataKeys.tertiaryTextKey)) {
            dataMap.put(TempDataKeys.DataKeys.tertiaryTextKey, json.get(TempDataKeys.DataKeys.tertiaryTextKey).getAsString());
        }
        if (json.has(TempDataKeys.DataKeys.numberKey)) {
            dataMap.put(TempDataKeys.DataKeys.numberKey, json.get(TempDataKeys.DataKeys.numberKey).getAsInt());
        }
        // The BP5S pressures and heart rate are stored as Integer; arrhythmia and hsdValue are
        // stored as Boolean.
        if (json.has(BP5SConstant.DataKeys.sys)) {
            dataMap.put(BP5SConstant.DataKeys.sys, json.get(BP5SConstant.DataKeys.sys).getAsInt());
        }
        if (json.has(BP5SConstant.DataKeys.dia)) {
            dataMap.put(BP5SConstant.DataKeys.dia, json.get(BP5SConstant.DataKeys.dia).getAsInt());
        }
        if (json.has(BP5SConstant.DataKeys.arrhythmia)) {
            dataMap.put(BP5SConstant.DataKeys.arrhythmia, json.get(BP5SConstant.DataKeys.arrhythmia).getAsBoolean());
        }
        if (json.has(BP5SConstant.DataKeys.heartRate)) {
            dataMap.put(BP5SConstant.DataKeys.heartRate, json.get(BP5SConstant.DataKeys.heartRate).getAsInt());
        }
        if (json.has(BP5SConstant.DataKeys.hsdValue)) {
            dataMap.put(BP5SConstant.DataKeys.hsdValue, json.get(BP5SConstant.DataKeys.hsdValue).getAsBoolean());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.unit)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.unit, json.get(BleSigGlucoseConstants.DataKeys.unit).getAsString());
        }
        // deviceType is kept as text.
        if (json.has(DataType.DataKey.deviceType)) {
            dataMap.put(DataType.DataKey.deviceType, json.get(DataType.DataKey.deviceType).getAsString());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.glucose)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.glucose, json.get(BleSigGlucoseConstants.DataKeys.glucose).getAsInt());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.bgmLocation)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.bgmLocation, json.get(BleSigGlucoseConstants.DataKeys.bgmLocation).getAsInt());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.bgmType)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.bgmType, json.get(BleSigGlucoseConstants.DataKeys.bgmType).getAsInt());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.sequenceNumber)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.sequenceNumber, json.get(BleSigGlucoseConstants.DataKeys.sequenceNumber).getAsInt());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.context)) {
            // The glucose context stays a raw Gson JsonObject and is not converted to a model, so
            // a consumer of the map receives a Gson type.
            dataMap.put(BleSigGlucoseConstants.DataKeys.context, json.get(BleSigGlucoseConstants.DataKeys.context).getAsJsonObject());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.status)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.status, json.get(BleSigGlucoseConstants.DataKeys.status).getAsInt());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.productType)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.productType, json.get(BleSigGlucoseConstants.DataKeys.productType).getAsString());
        }
        if (json.has(BleSigGlucoseConstants.DataKeys.manufacturer)) {
            dataMap.put(BleSigGlucoseConstants.DataKeys.manufacturer, json.get(BleSigGlucoseConstants.DataKeys.manufacturer).getAsString());
        }
        if (json.has(BleSigBPConstants.DataKeys.productType)) {
            dataMap.put(BleSigBPConstants.DataKeys.productType, json.get(BleSigBPConstants.DataKeys.productType).getAsString());
        }
        // User, block and remaining-block numbers for the BLE SIG blood pressure keys are stored
        // as Integer.
        if (json.has(BleSigBPConstants.DataKeys.userId)) {
            dataMap.put(BleSigBPConstants.DataKeys.userId, json.get(BleSigBPConstants.DataKeys.userId).getAsInt());
        }
        if (json.has(BleSigBPConstants.DataKeys.remainingBlocks)) {
            dataMap.put(BleSigBPConstants.DataKeys.remainingBlocks, json.get(BleSigBPConstants.DataKeys.remainingBlocks).getAsInt());
        }
        if (json.has(BleSigBPConstants.DataKeys.blockNumber)) {
            dataMap.put(BleSigBPConstants.DataKeys.blockNumber, json.get(BleSigBPConstants.DataKeys.blockNumber).getAsInt());
        }


        // AOJ data key
        if (json.has(AOJConstants.DataKeys.measureIndex)) {
            // AOJ mode, index and threshold values are all stored as Integer.
            dataMap.put(AOJConstants.DataKeys.measureIndex, json.get(AOJConstants.DataKeys.measureIndex).getAsInt());
        }
        if (json.has(AOJConstants.DataKeys.measureMode)) {
            dataMap.put(AOJConstants.DataKeys.measureMode, json.get(AOJConstants.DataKeys.measureMode).getAsInt());
        }
        if (json.has(AOJConstants.DataKeys.HRLowThr)) {
            dataMap.put(AOJConstants.DataKeys.HRLowThr, json.get(AOJConstants.DataKeys.HRLowThr).getAsInt());
        }
        if (json.has(AOJConstants.DataKeys.HRHighThr)) {
            dataMap.put(AOJConstants.DataKeys.HRHighThr, json.get(AOJConstants.DataKeys.HRHighThr).getAsInt());
        }
        if (json.has(AOJConstants.DataKeys.CurOxiThr)) {
            dataMap.put(AOJConstants.DataKeys.CurOxiThr, json.get(AOJConstants.DataKeys.CurOxiThr).getAsInt());
        }

        // Spiro data key
        if (json.has(DataType.DataKey.pef)) {
            // Spirometry values are kept as strings even when the JSON holds numbers, because
            // getAsString returns a number's text; for example, 3.2 becomes "3.2".
            dataMap.put(DataType.DataKey.pef, json.get(DataType.DataKey.pef).getAsString());
        }
        if (json.has(DataType.DataKey.fev1)) {
            dataMap.put(DataType.DataKey.fev1, json.get(DataType.DataKey.fev1).getAsString());
        }
        if (json.has(DataType.DataKey.fvc)) {
            dataMap.put(DataType.DataKey.fvc, json.get(DataType.DataKey.fvc).getAsString());
        }
        if (json.has(DataType.DataKey.mef75)) {
            dataMap.put(DataType.DataKey.mef75, json.get(DataType.DataKey.mef75).getAsString());
        }
        if (json.has(DataType.DataKey.mef50)) {
            dataMap.put(DataType.DataKey.mef50, json.get(DataType.DataKey.mef50).getAsString());
        }
        if (json.has(DataType.DataKey.mef25)) {
            dataMap.put(DataType.DataKey.mef25, json.get(DataType.DataKey.mef25).getAsString());
        }
        if (json.has(DataType.DataKey.mmef)) {
            dataMap.put(DataType.DataKey.mmef, json.get(DataType.DataKey.mmef).getAsString());
        }
        if (json.has(DataType.DataKey.deviceSN)) {
            dataMap.put(DataType.DataKey.deviceSN, json.get(DataType.DataKey.deviceSN).getAsString());
        }
        if (json.has(DataType.DataKey.pefGroups)) {
            // pefGroups is stored as the raw JsonArray, unlike the other arrays, which are copied
            // into Java arrays.
            dataMap.put(DataType.DataKey.pefGroups, json.get(DataType.DataKey.pefGroups).getAsJsonArray());
        }

        // Weight Scale data key
        if (json.has(WeightScaleConstants.DataKeys.vfr)) {
            // Every weight scale value, including weight, height and age, is stored as a String,
            // so a consumer has to parse it before any arithmetic.
            dataMap.put(WeightScaleConstants.DataKeys.vfr, json.get(WeightScaleConstants.DataKeys.vfr).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.proteinRate)) {
            dataMap.put(WeightScaleConstants.DataKeys.proteinRate, json.get(WeightScaleConstants.DataKeys.proteinRate).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.weight)) {
            dataMap.put(WeightScaleConstants.DataKeys.weight, json.get(WeightScaleConstants.DataKeys.weight).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.boneMass)) {
            dataMap.put(WeightScaleConstants.DataKeys.boneMass, json.get(WeightScaleConstants.DataKeys.boneMass).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.bodyFatRate)) {
            dataMap.put(WeightScaleConstants.DataKeys.bodyFatRate, json.get(WeightScaleConstants.DataKeys.bodyFatRate).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.sex)) {
            dataMap.put(WeightScaleConstants.DataKeys.sex, json.get(WeightScaleConstants.DataKeys.sex).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.bodyAge)) {
            dataMap.put(WeightScaleConstants.DataKeys.bodyAge, json.get(WeightScaleConstants.DataKeys.bodyAge).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.fitness)) {
            dataMap.put(WeightScaleConstants.DataKeys.fitness, json.get(WeightScaleConstants.DataKeys.fitness).getAsString());
        }

        if (json.has(WeightScaleConstants.DataKeys.bodyWaterPercent)) {
            dataMap.put(WeightScaleConstants.DataKeys.bodyWaterPercent, json.get(WeightScaleConstants.DataKeys.bodyWaterPercent).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.height)) {
            dataMap.put(WeightScaleConstants.DataKeys.height, json.get(WeightScaleConstants.DataKeys.height).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.bmi)) {
            dataMap.put(WeightScaleConstants.DataKeys.bmi, json.get(WeightScaleConstants.DataKeys.bmi).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.age)) {
            dataMap.put(WeightScaleConstants.DataKeys.age, json.get(WeightScaleConstants.DataKeys.age).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.muscle)) {
            dataMap.put(WeightScaleConstants.DataKeys.muscle, json.get(WeightScaleConstants.DataKeys.muscle).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.bmr)) {
            dataMap.put(WeightScaleConstants.DataKeys.bmr, json.get(WeightScaleConstants.DataKeys.bmr).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.leanMass)) {
            dataMap.put(WeightScaleConstants.DataKeys.leanMass, json.get(WeightScaleConstants.DataKeys.leanMass).getAsString());
        }
        if (json.has(WeightScaleConstants.DataKeys.message)) {
            dataMap.put(WeightScaleConstants.DataKeys.message, json.get(WeightScaleConstants.DataKeys.message).getAsString());
        }

        // Returns the same map that deserializeMapPrimitive built, now holding both the generic
        // and the explicit values. On this path it is never null.
        return dataMap;
    }

}

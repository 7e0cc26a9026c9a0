package com.brirotro.sdk.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.brirotro.no.nordicsemi.android.nrftoolbox.gls.GlucoseRecord;
import com.brirotro.no.nordicsemi.android.nrftoolbox.gls.GlucoseRecord.MeasurementContext;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.device.aoj.AOJConstants;
import com.brirotro.sdk.device.bp5s.BP5SConstant;
import com.brirotro.sdk.device.sig.bp.BleSigBPConstants;
import com.brirotro.sdk.device.sig.glucose.BleSigGlucoseConstants;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.device.ws.WeightScaleConstants;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Event;
import com.brirotro.sdk.model.Event.EventType;
import com.brirotro.sdk.model.Event.Tag;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.DataType.DataKey;
import com.brirotro.sdk.model.common.SampleDataDeserializer;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.vital.ete.ETEResult;
import com.brirotro.sdk.temperature.TempDataKeys;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static helpers and nested data classes, and all of them share the two Gson instances
 * set up in the static block.
 */
public class DataJsonConverter {
    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private DataJsonConverter(){}
    /**
     * Every public conversion method here uses this converter. It is public and not final, so
     * reassigning it elsewhere changes how all of them read and write.
     */
    public static Gson gson;
    /**
     * Has the same adapters as gson except the DataFormatedFile one. DataFormatedFileDeserializer
     * parses through it so that it does not call itself again.
     */
    private static Gson gsonDataFormatFile;

    static{

        GsonBuilder builder = new GsonBuilder();
        // Gson picks an adapter by exact type, so both the boxed and the primitive boolean are
        // registered; otherwise primitive boolean fields would skip the 1/0 encoding.
        builder.registerTypeAdapter(Boolean.class,new BooleanSerializer());
        builder.registerTypeAdapter(boolean.class,new BooleanSerializer());
        builder.registerTypeAdapter(Motion[].class,new MotionArraySerializer());
        builder.registerTypeAdapter(SampleData.class,new SampleDataDeserializer());
        // Registering this deserializer on gson makes fromFileJson apply the avRR normalization
        // after the ordinary field mapping.
        builder.registerTypeAdapter(DataFormatedFile.class,new DataFormatedFileDeserializer());
        gson = builder.create();

        // This repeats the first four registrations and leaves out DataFormatedFile, which gives
        // the deserializer a converter it can safely delegate to.
        GsonBuilder builderForFile = new GsonBuilder();
        builderForFile.registerTypeAdapter(Boolean.class,new BooleanSerializer());
        builderForFile.registerTypeAdapter(boolean.class,new BooleanSerializer());
        builderForFile.registerTypeAdapter(Motion[].class,new MotionArraySerializer());
        builderForFile.registerTypeAdapter(SampleData.class,new SampleDataDeserializer());
        gsonDataFormatFile = builderForFile.create();
    }

    /**
     * Parsing goes through DataFormatedFileDeserializer, so booleans may arrive as 1/0 or
     * true/false and motion entries as triples or objects.
     */
    public static DataFormatedFile fromFileJson(String json){
        return gson.fromJson(json,DataFormatedFile.class);
    }
    /**
     * Removes the two keys from the caller's own map, so the map has lost them after the call. The
     * rest is written with Boolean values as 1 or 0 and Motion[] values as nested triples.
     */
    public static String toFileJson(Map<String,Object> formated){
        formated.remove(DataType.DataKey.ecgInMillivolt);
        formated.remove(DataType.DataKey.deviceInfo);
        return gson.toJson(formated);
    }
    /**
     * The result comes from the SampleDataDeserializer registered on gson, not from plain
     * reflective mapping.
     */
    public static SampleData toSampleData(String json){
        return gson.fromJson(json,SampleData.class);
    }
    /**
     * Removes ten keys, which include the two removed by toFileJson, so the JSON is smaller. Like
     * toFileJson, it changes the caller's map in place.
     */
    public static String toSimpleFileJson(Map<String,Object> formated){
        formated.remove(DataType.DataKey.acc);
        formated.remove(DataType.DataKey.accMinor);
        formated.remove(DataType.DataKey.rri);
        formated.remove(DataType.DataKey.ecg);
        formated.remove(DataType.DataKey.denoiseEcg);
        formated.remove(DataType.DataKey.rwl);
        formated.remove(DataType.DataKey.accOffset);
        formated.remove(DataType.DataKey.ecgInMillivolt);
        formated.remove(DataType.DataKey.EEAlgo);
        formated.remove(DataType.DataKey.deviceInfo);
        return gson.toJson(formated);
    }

    /**
     * Goes through Float.toString so that rounding works on the shortest decimal form and not on
     * the float's binary expansion. For example, 36.12345f gives "36.12345", which rounds half-up
     * at position 3 to 36.123; 36.1235f rounds to 36.124.
     */
    public static float scale(int position, float v) {
        return new BigDecimal(Float.toString(v)).setScale(position, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    /**
     * BigDecimal.valueOf uses Double.toString, so 2.675 stays "2.675" and rounds to 2.68 at
     * position 2, whereas the exact binary value of 2.675 would round down to 2.67.
     */
    public static double scale(int position, double v) {
        return BigDecimal.valueOf(v).setScale(position, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Null, empty or non-numeric text makes parseFloat throw, and the method then returns -1,
     * which looks the same as a real input of "-1". A valid input such as "36.56789" gives 36.568
     * at position 3.
     */
    public static float scale(int position,String v){
        try {
            return new BigDecimal(Float.toString(Float.parseFloat(v))).setScale(position, BigDecimal.ROUND_HALF_UP).floatValue();
        }catch (Exception e){
            return -1;
        }

    }

    /**
     * Writes booleans as the numbers 1 and 0 and reads back either numbers or JSON true/false.
     */
    public static class BooleanSerializer implements JsonSerializer<Boolean>,JsonDeserializer<Boolean>{
        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
            // Null is kept as JSON null, so an unknown flag is not turned into 0 and is not read
            // back as false.
            if (src == null) {
                return JsonNull.INSTANCE;
            }
            return new JsonPrimitive(Boolean.TRUE.equals(src) ? 1 : 0);
        }

        /**
         * Tries the numeric form first, where 1 gives true and any other number, such as 0 or 2,
         * gives false. A JSON true or false cannot be parsed as an int, so getAsInt throws and the
         * fallback getAsBoolean reads it. The string "1" also gives true.
         */
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if(json==null){
                return null;
            }
            try {
                return json.getAsInt() == 1;
            }catch (Throwable t){
                return json.getAsBoolean();
            }
        }
    }

    /**
     * Writes each Motion as a three-element array [x, y, z]; for example, a motion of (1, -2, 980)
     * becomes [1,-2,980], which is much shorter than an object per sample.
     */
    public static class MotionArraySerializer implements JsonSerializer<Motion[]>,JsonDeserializer<Motion[]>{
        @Override
        public JsonElement serialize(Motion[] src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return JsonNull.INSTANCE;
            }
            JsonArray array = new JsonArray();
            for(int i=0;i<src.length;i++){
                JsonArray item = new JsonArray();
                item.add(src[i].getX());
                item.add(src[i].getY());
                item.add(src[i].getZ());
                array.add(item);
            }
            return array;
        }

        @Override
        public Motion[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The input must be a JSON array, otherwise getAsJsonArray throws. Inner arrays and
            // objects can be mixed, and only the first three entries of an inner array are read.
            JsonArray array = json.getAsJsonArray();
            List<Motion> motions = new ArrayList<Motion>();
            for(int i=0;i<array.size();i++) {
                JsonElement e = array.get(i);
                // Elements that are neither arrays nor objects, such as null or bare numbers, are
                // skipped, so the result can be shorter than the input.
                if(e.isJsonArray()) {
                    JsonArray item = e.getAsJsonArray();
                    Motion m = new Motion(item.get(0).getAsInt(), item.get(1).getAsInt(), item.get(2).getAsInt());
                    motions.add(m);
                }else if(e.isJsonObject()){
                    // Object-form elements are mapped by the GSON utility class, not by this
                    // converter, so the 1/0 boolean adapter does not apply to them.
                    Motion m = GSON.fromJson(e,Motion.class);
                    motions.add(m);
                }
            }
            // The collected list is copied into an array of exactly the kept size.
            Motion[] motionArray = new Motion[motions.size()];
            motions.toArray(motionArray);
            return motionArray;
        }
    }

    /**
     * Reads a DataFormatedFile in two passes: ordinary field mapping first, then a separate pass
     * that corrects avRR from the raw JSON.
     */
    public static class DataFormatedFileDeserializer implements JsonDeserializer<DataFormatedFile>{
        @Override
        public DataFormatedFile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            GsonBuilder builderForFilter = new GsonBuilder();
            builderForFilter.setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    if(f.getName().equals("avRR")){
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            });
            // Must use gsonDataFormatFile: calling gson here would reach this same deserializer
            // again for DataFormatedFile and recurse without end. It still applies the boolean and
            // motion adapters.
            DataFormatedFile formatedFile = gsonDataFormatFile.fromJson(json,DataFormatedFile.class);
            // avRR may be stored as a float or an int; normalize to a rounded int
            JsonElement avRR = json.getAsJsonObject().get("avRR");
            // Only a numeric primitive is rewritten. A missing avRR, or a string or object in its
            // place, keeps whatever the first pass produced.
            if(avRR!=null && avRR.isJsonPrimitive()){
                JsonPrimitive primitive = avRR.getAsJsonPrimitive();
                if(primitive.isNumber()){
                    // The check for a decimal point chooses the rounding path: 72.6 gives
                    // Math.round(72.6f) = 73, and 72 stays 72.
                    if(primitive.getAsString().contains(".")){
                        formatedFile.avRR = Math.round(primitive.getAsFloat());
                    }else {
                        formatedFile.avRR = Math.round(primitive.getAsInt());
                    }
                }
            }
            return formatedFile;
        }
    }

    /**
     * Covers the union of fields the file readers expect. A key absent from the JSON leaves its
     * field null, because every field is boxed or an array, and JSON keys with no matching field
     * are ignored by Gson.
     */
    public static class DataFormatedFile implements Serializable {
        public int[] waveForm;
        public int[] accOffset;
        public int[] rri;
        public int[] ecg;
        public int[] rwl;
        public Motion[] acc;
        public Motion[] acc_minor;

        public Integer steps;
        public Integer HRHighThr;
        public Integer HRLowThr;
        public Integer CurOxiThr;
        public Integer leadOnCheckMe;
        public Integer sys;
        public Integer dia;
        public Integer heartRate;
        public Integer flashNumber;
        public Integer rssi;
        public Integer battery;
        public Integer sequenceNumber;
        public Integer spo2;
        public Integer pr;
        public Integer fileLength;
        public Integer glucose;
        public Integer bgmLocation;
        public Integer bgmType;
        public Integer status;
        public Boolean leadOn;
        public Integer accFrequency;
        public Integer multiple;
        public Integer magnification;
        public Integer posture;
        public Integer timezone;
        public Integer hr;
        public Integer rr;
        public Integer accAccuracy;
        public Integer accActivity;
        public Integer accStepOffset;
        public Integer accStepTotal;
        public Integer noise;
        public Integer measureIndex;
        public Integer measureMode;
        public Integer avRR;
        public Integer rmssd;
        public Integer chargerStatus;
        public Integer accVectorSum;
        public Integer activityState;
        public Integer temperatureStatus;

        public String bp;
        public String unit;
        public String productType;
        public String blockNumber;
        public String remainingBlocks;
        public String fw ;
        public String rawTemp;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        /**
         * Read from and written to the JSON key "deviceId", not the field name.
         */
        @SerializedName("deviceId")
        public String deviceID;
        public String manufacturer;
        public String displayTemp;
        public String userId;

        public Boolean hsdValue;
        public Boolean arrhythmia;
        public Boolean activity;
        public Boolean flash;
        public Boolean crc;

        public Float calibratedTemp;
        public Float accTemperature;
        public Float temperature;
        public Float chipTemperature;
        public Float rawSkinTemperature;
        public Float displayBodyTemperature;
        public Float pi;

        public Double snr;
        public Double activityScore;

        public Long receiveTime;
        public Long timeDiff;

        public DeviceModel deviceModel;
        /**
         * Stored under the JSON key "recordTime".
         */
        @SerializedName("recordTime")
        public Long time;
        /**
         * Stored under the JSON key "sf".
         */
        @SerializedName("sf")
        public Integer ecgFrequency;
        /**
         * A nested JSON object is mapped field by field into this type by Gson's reflective
         * handling.
         */
        public GlucoseRecord.MeasurementContext context;
    }

    /**
     * Takes a snapshot of one VitalData record's extras for JSON output. Numeric temperatures
     * become strings with three decimals, and rr and avRR are made whole numbers.
     */
    public static class DataFormatedNetECG implements Serializable{
        public Boolean leadOn;
        public Boolean crc;
        public Boolean flash;
        public Boolean activity;
        public Motion[] acc;
        public Motion[] acc_minor;
        public int[] accOffset;
        public int[] ecg;
        public int[] rri;
        public int[] rwl;
        @SerializedName("recordTime")
        public Long time;
        public Long timeDiff;
        public Integer activityState;
        public Integer activityScore;
        public Integer posture;
        public Integer magnification;
        public Integer hr;
        public Integer rr;
        public Integer rmssd;
        public Integer accActivity;
        public Integer accStepOffset;
        public Integer accStepTotal;
        public Integer accAccuracy;
        public Integer accFrequency;
        public Integer multiple;
        public Integer timezone;
        public Integer flashNumber;
        @SerializedName("sf")
        public Integer ecgFrequency;
        public Integer rssi;
        public Integer battery;
        public Integer avRR;
        public Integer noise;
        public ETEResult EEAlgo;
        public Double snr;

        public String rawTemp;
        public String bp;
        public String temperature;
        public String accTemperature;
        public String chipTemperature;
        public String rawSkinTemperature;
        public String displayBodyTemperature;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public String dataMode;

        public String calibratedTemp;

        public DataFormatedNetECG(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName= data.deviceName;
            // Uses the deviceType extra when it is present and falls back to the enum name of the
            // record's deviceModel; every VitalData constructor below repeats this rule.
            this.deviceType= (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            // Each cast needs the stored extra to have exactly that type, otherwise the
            // constructor throws ClassCastException.
            this.time= (Long) data.getData(DataKey.time);
            this.leadOn= (Boolean) data.getData(DataKey.leadOn);
            this.crc= (Boolean) data.getData(DataKey.crc);
            this.flash= (Boolean) data.getData(DataKey.flash);
            this.activity= (Boolean) data.getData(DataKey.activity);

            this.activityState=(Integer) data.getData(DataKey.activityState);
            this.activityScore=(Integer) data.getData(DataKey.activityScore);
            this.posture=(Integer) data.getData(DataKey.posture);
            this.magnification=(Integer) data.getData(DataKey.magnification);
            this.acc= (Motion[]) data.getData(DataKey.acc);
            this.acc_minor= (Motion[]) data.getData(DataKey.accMinor);
            this.accOffset = (int[]) data.getData(DataKey.accOffset);
            this.ecg= (int[]) data.getData(DataKey.ecg);
            this.rri= (int[]) data.getData(DataKey.rri);
            this.rwl= (int[]) data.getData(DataKey.rwl);
            this.hr= (Integer) data.getData(DataKey.hr);
            this.rmssd= (Integer) data.getData(DataKey.rmssd);
            Float f = (Float) data.getData(DataKey.temperature);
            // For example, 36.12345f becomes 36.123f and then "36.123". The concatenation uses
            // Float.toString, so 36.1f stays "36.1" and is not padded to three decimals.
            this.temperature=f==null?null:(""+scale(3,f));
            f = (Float) data.getData(DataKey.accTemperature);
            this.accTemperature=f==null?null:(""+scale(3,f));
            f = (Float) data.getData(DataKey.chipTemperature);
            this.chipTemperature=f==null?null:(""+scale(3,f));
            f = (Float) data.getData(DataKey.rawSkinTemperature);
            this.rawSkinTemperature=f==null?null:(""+scale(3,f));
            f = (Float) data.getData(DataKey.displayBodyTemperature);
            this.displayBodyTemperature=f==null?null:(""+scale(3,f));

            // The hasData guard means calibratedTemp stays null when the extra is absent, and Gson
            // leaves null fields out of its output because serializeNulls is not enabled.
            if(data.hasData(DataKey.calibratedTemp)){
                f = (Float) data.getData(DataKey.calibratedTemp);
                this.calibratedTemp=f==null?null:(""+scale(3,f));
            }
            if(data.hasData(DataKey.rawTemp)){
                // rawTemp is stored as text and rounded through scale(int, String), so text that
                // cannot be parsed ends up as "-1.0".
                this.rawTemp = ""+scale(3,(String) data.getData(DataKey.rawTemp));
            }
            this.accActivity=(Integer) data.getData(DataKey.accActivity);
            this.accStepOffset=(Integer) data.getData(DataKey.accStepOffset);
            this.accStepTotal=(Integer) data.getData(DataKey.accStepTotal);
            this.bp= (String) data.getData(DataKey.bp);
            // rr and avRR may be stored as Integer or Float
            try {
                this.rr= (Integer) data.getData(DataKey.rr);
            }catch (Exception e){
                this.rr= Math.round((Float) data.getData(DataKey.rr));
            }
            try {
                this.avRR= (Integer) data.getData(DataKey.avRR);
            }catch (Exception e){
                this.avRR= Math.round((Float) data.getData(DataKey.avRR));
            }
            this.accAccuracy=(Integer) data.getData(DataKey.accAccuracy);
            this.accFrequency=(Integer) data.getData(DataKey.accFrequency);
            this.multiple=(Integer) data.getData(DataKey.multiple);
            this.timezone=(Integer) data.getData(DataKey.timezone);
            this.flashNumber=(Integer) data.getData(DataKey.flashNumber);
            this.ecgFrequency=(Integer) data.getData(DataKey.ecgFrequency);
            this.rssi=(Integer) data.getData(DataKey.rssi);
            this.battery=(Integer) data.getData(DataKey.battery);
            this.snr = (Double) data.getData(DataKey.snr);
            this.noise = (Integer) data.getData(DataKey.noise);
            this.EEAlgo = (ETEResult) data.getData(DataKey.EEAlgo);

            // An enum value is stored by its name and a String as it is; any other type leaves
            // dataMode null.
            if(data.getData(DataKey.dataMode) instanceof DataStreamMode) {
                this.dataMode = ((DataStreamMode)data.getData(DataKey.dataMode)).name();
            }else if(data.getData(DataKey.dataMode) instanceof String) {
                this.dataMode = (String)data.getData(DataKey.dataMode);
            }

            // If timeDiff holds something other than a Long, the failed cast is swallowed and the
            // field stays null, so the rest of the snapshot is still built.
            try {
                this.timeDiff = (Long)data.getData(DataKey.timeDiff);
            }catch (Exception e){}
        }
    }

    /**
     * Reads the readings from the device-specific key set and the shared fields from DataKey.
     * flash comes from isFlash(), not from the flash extra.
     */
    public static class DataFormatedNetBPRaw implements Serializable{
        public Integer sys;
        public Integer dia;
        public Integer heartRate;
        @SerializedName("recordTime")
        public Long time;
        public String unit;
        public Boolean hsdValue;
        public Boolean arrhythmia;
        public Boolean flash;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public Integer battery;

        public DataFormatedNetBPRaw(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName = data.deviceName;
            this.deviceType = (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time = (Long) data.getData(DataKey.time);
            this.flash = data.isFlash();
            this.sys = (Integer) data.getData(BP5SConstant.DataKeys.sys);
            this.dia = (Integer) data.getData(BP5SConstant.DataKeys.dia);
            this.heartRate = (Integer) data.getData(BP5SConstant.DataKeys.heartRate);
            this.hsdValue = (Boolean) data.getData(BP5SConstant.DataKeys.hsdValue);
            this.arrhythmia = (Boolean) data.getData(BP5SConstant.DataKeys.arrhythmia);
            this.battery =(Integer) data.getData(DataKey.battery);
            this.unit = (String) data.getData(BP5SConstant.DataKeys.unit);
        }
    }
    /**
     * measureIndex and measureMode are primitive ints, so they always appear in the JSON.
     */
    public static class DataFormatedNetAOJTemp implements Serializable{
        public String rawTemp;
        public String displayTemp;
        public Integer battery;
        public String deviceType;
        public String deviceSN;
        public String deviceName;
        @SerializedName("deviceId")
        public String deviceID;
        public Boolean flash;
        @SerializedName("recordTime")
        public Long time;

        public int measureIndex;
        public int measureMode;

        public DataFormatedNetAOJTemp(VitalData data){
            this.deviceID=data.deviceID;
            this.deviceSN=data.deviceSN;
            this.deviceName=data.deviceName;
            this.deviceType=data.getData(DataKey.deviceType)==null?data.deviceModel.name():(String)data.getData(DataKey.deviceType);
            this.time= (Long) data.getData(DataKey.time);
            this.battery= (Integer) data.getData(DataKey.battery);
            this.rawTemp = (String) data.getData(TempDataKeys.Extra.rawTemp);
            this.displayTemp = (String) data.getData(TempDataKeys.Extra.displayTemp);
            this.flash= (Boolean) data.getData(DataKey.flash);

            // The (int) cast unboxes, so both extras must be present and be Integers, otherwise
            // construction throws.
            measureIndex= (int)data.getData(AOJConstants.DataKeys.measureIndex);
            measureMode = (int)data.getData(AOJConstants.DataKeys.measureMode);
        }



    }

    /**
     * Optional extras are read only when their key exists. steps then stays at its -1 sentinel and
     * the other fields stay null, so Gson omits them.
     */
    public static class DataFormatedNetSpO2 implements Serializable{
        /**
         * Uses one decimal with US symbols, so the separator is always a dot whatever the device
         * locale: 2.46f gives "2.5" and 0.04f gives "0.0".
         */
        static DecimalFormat piFloatFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        public Boolean flash;
        public Integer steps=-1;
        public Integer spo2;
        public Integer battery;
        public Integer chargerStatus;
        public String pi;
        public Integer pr;
        @SerializedName("recordTime")
        public Long time;
        public int[] waveform;
        public String deviceName;
        @SerializedName("deviceType")
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public Integer chargingStatus;
        public Integer leadOn;
        public Integer rssi;

        public Integer rrp;
        public Integer pvi;

        public DataFormatedNetSpO2(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName =data.deviceName;
            this.deviceType = (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time = (Long) data.getData(DataKey.time);
            this.flash = data.isFlash();

            // The key check comes first, and a key that is present but holds null also leaves pi
            // null.
            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.pi)) {
                Float f = (Float) data.getData(CheckmeO2Constants.DataKeys.pi);
                this.pi = f == null ? null : piFloatFormat.format(f);
            }
            this.pr = (Integer) data.getData(CheckmeO2Constants.DataKeys.pr);
            this.spo2 = (Integer) data.getData(CheckmeO2Constants.DataKeys.spo2);

            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.steps)){
                this.steps= (Integer) data.getData(CheckmeO2Constants.DataKeys.steps);
            }
            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.waveform)){
                this.waveform= (int[]) data.getData(CheckmeO2Constants.DataKeys.waveform);
            }
            if(data.getExtras().containsKey(DataType.DataKey.battery)){
                this.battery= (Integer) data.getData(DataKey.battery);
            }
            // The same extra fills both chargerStatus and chargingStatus, so the two JSON names
            // always carry the same value.
            this.chargerStatus = (Integer) data.getData(CheckmeO2Constants.DataKeys.chargerStatus);
            this.chargingStatus = (Integer) data.getData(CheckmeO2Constants.DataKeys.chargerStatus);
            // leadOn is read from a differently named key and is kept as an Integer, not a
            // Boolean.
            this.leadOn= (Integer) data.getData(CheckmeO2Constants.DataKeys.leadOnCheckMe);
            if(data.getExtras().containsKey(DataType.DataKey.rssi)) {
                this.rssi = (Integer) data.getData(DataType.DataKey.rssi);
            }

            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.rrp)) {
                this.rrp = (Integer) data.getData(CheckmeO2Constants.DataKeys.rrp);
            }
            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.pvi)) {
                this.pvi = (Integer) data.getData(CheckmeO2Constants.DataKeys.pvi);
            }
        }
    }

    /**
     * Flattens an Event into plain serializable fields. The device id and name are read through
     * e.device, which must not be null.
     */
    public static class DataEvent implements Serializable{
        public String deviceId;
        public Tag eventTag;
        public String deviceName;
        public long eventId;
        public EventType eventType;
        public boolean flash;
        public long startTime;
        public long endTime;
        public DataEvent(Event e){
            this.deviceId = e.device.getId();
            this.deviceName= e.device.getName();
            this.eventId = e.getEventId();
            this.eventType = e.getEventType();
            this.flash = e.flash;
            this.startTime = e.getStartTime();
            this.endTime = e.getEndTime();
        }
    }

    /**
     * Follows the same pattern as DataFormatedNetSpO2 with fewer fields, and adds receiveTime.
     */
    public static class DataFormatedNetC208S implements Serializable{
        static DecimalFormat piFloatFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        public Integer pr;
        public String pi;
        public Integer spo2;
        public Long receiveTime;
        public Boolean flash;
        public Integer battery;

        public String deviceName;
        @SerializedName("deviceType")
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        @SerializedName("recordTime")
        public Long time;
        public Integer rssi;

        public DataFormatedNetC208S(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName =data.deviceName;
            this.deviceType = (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time = (Long) data.getData(DataKey.time);
            this.flash = data.isFlash();
            this.pr = (Integer) data.getData(CheckmeO2Constants.DataKeys.pr);
            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.pi))
            {
                // Parses the string form of the stored value, so a Float, a Double or numeric text
                // all work; for example, "3.14" becomes 3.14f and then "3.1".
                Float f = Float.parseFloat(""+data.getData(CheckmeO2Constants.DataKeys.pi));
                this.pi = f==null?null: piFloatFormat.format(f);
            }

            this.spo2 = (Integer) data.getData(CheckmeO2Constants.DataKeys.spo2);
            if(data.getExtras().containsKey(DataType.DataKey.battery)){
                this.battery= (Integer) data.getData(DataKey.battery);
            }
            this.receiveTime= (Long) data.getData(DataKey.receiveTime);
            if(data.getExtras().containsKey(DataType.DataKey.rssi)) {
                this.rssi = (Integer) data.getData(DataType.DataKey.rssi);
            }

        }
    }


    /**
     * The same blood-pressure layout as DataFormatedNetBPRaw, plus productType, unit and userId
     * read from its own key set.
     */
    public static class DataFormatedNetBleSigBPRaw implements Serializable{
        public Integer sys;
        public Integer dia;
        public Integer heartRate;
        @SerializedName("recordTime")
        public Long time;
        public String productType;
        public String unit;
        public Boolean hsdValue;
        public Boolean arrhythmia;
        public Integer userId;
        public Boolean flash;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public Integer battery;

        public DataFormatedNetBleSigBPRaw(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName = data.deviceName;
            this.deviceType = (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time = (Long) data.getData(DataKey.time);
            this.flash = data.isFlash();
            this.sys = (Integer) data.getData(BleSigBPConstants.DataKeys.sys);
            this.dia = (Integer) data.getData(BleSigBPConstants.DataKeys.dia);
            this.heartRate = (Integer) data.getData(BleSigBPConstants.DataKeys.heartRate);
            this.hsdValue = (Boolean) data.getData(BleSigBPConstants.DataKeys.hsdValue);
            this.arrhythmia = (Boolean) data.getData(BleSigBPConstants.DataKeys.arrhythmia);
            this.battery =(Integer) data.getData(DataKey.battery);
            this.productType = (String) data.getData(BleSigBPConstants.DataKeys.productType);
            this.unit = (String) data.getData(BleSigBPConstants.DataKeys.unit);
            this.userId = (Integer)data.getData(BleSigBPConstants.DataKeys.userId);
        }
    }

    public static class DataFormatedNetSpiroLink implements Serializable{
        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable as long as the class
         * stays compatible.
         */
        private static final long serialVersionUID = -1119920099509995887L;

        public Boolean flash;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public Integer battery;
        @SerializedName("recordTime")
        public Long time;

        public String fev1;
        public String fvc;
        public String mef75;
        public String mef50;
        public String mef25;
        public String mmef;
        public String pef;

        public DataFormatedNetSpiroLink(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName= data.deviceName;
            this.deviceType= (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time= (Long) data.getData(DataKey.time);
            // battery is always -1 here and is not read from the extras.
            this.battery= -1;
            // Unlike most siblings, flash comes from the flash extra, not from isFlash().
            this.flash= (Boolean) data.getData(DataKey.flash);

            // The measurement values are stored as strings and copied without any rounding or
            // parsing.
            this.fev1 = (String)data.getData(DataKey.fev1);
            this.fvc = (String)data.getData(DataKey.fvc);
            this.mef75 = (String)data.getData(DataKey.mef75);
            this.mef50 = (String)data.getData(DataKey.mef50);
            this.mef25 = (String)data.getData(DataKey.mef25);
            this.mmef = (String)data.getData(DataKey.mmef);
            this.pef = (String)data.getData(DataKey.pef);
        }
    }

    /**
     * Copies the temperature fields as strings exactly as stored, together with firmware text,
     * rssi and battery.
     */
    public static class DataFormatedNetTemp implements Serializable{

        public String rawTemp;
        public String displayTemp;
        public Integer battery;
        public String deviceType;
        public String deviceSN;
        public String deviceName;
        @SerializedName("deviceId")
        public String deviceID;

        public String fw ;
        public Integer rssi;
        public Boolean flash;
        @SerializedName("recordTime")
        public Long time;

        public Integer temperatureStatus;

        public DataFormatedNetTemp(VitalData data){
            this.deviceID=data.deviceID;
            this.deviceSN=data.deviceSN;
            this.deviceName=data.deviceName;
            this.deviceType=data.getData(DataKey.deviceType)==null?data.deviceModel.name():(String)data.getData(DataKey.deviceType);
            this.time= (Long) data.getData(DataKey.time);

            this.fw = (String) data.getData(TempDataKeys.Extra.fw);
            this.rssi= (Integer) data.getData(DataKey.rssi);
            this.battery= (Integer) data.getData(DataKey.battery);
            this.rawTemp = (String) data.getData(TempDataKeys.Extra.rawTemp);
            this.displayTemp = (String) data.getData(TempDataKeys.Extra.displayTemp);
            this.flash= (Boolean) data.getData(DataKey.flash);
            // temperatureStatus is set only when the key exists, otherwise it stays null and Gson
            // omits it.
            if(data.getExtras().containsKey(TempDataKeys.Extra.temperatureStatus)){
                temperatureStatus = (Integer) data.getData(TempDataKeys.Extra.temperatureStatus);
            }

        }
    }

    /**
     * Differs from DataFormatedNetSpO2 in its defaults: accVectorSum starts at 0, steps at -1, and
     * leadOn is always -1. It has no chargingStatus field.
     */
    public static class DataFormatedNetSpO2Flash implements Serializable{
        static DecimalFormat piFloatFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        public Boolean flash;
        public Integer steps=-1;
        public Integer spo2;
        public Integer battery;
        public Integer chargerStatus;
        public String pi;
        public Integer pr;
        @SerializedName("recordTime")
        public Long time;
        public int[] waveform;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public Integer leadOn;
        public Integer rssi;

        public Integer accVectorSum=0;

        public DataFormatedNetSpO2Flash(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName =data.deviceName;
            this.deviceType = (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time = (Long) data.getData(DataKey.time);
            this.flash = data.isFlash();

            if(data.getExtras().containsKey(DataKey.rssi)){
                this.rssi = (Integer) data.getData(DataKey.rssi);
            }

            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.pi)) {
                Float f = (Float) data.getData(CheckmeO2Constants.DataKeys.pi);
                this.pi = f == null ? null : piFloatFormat.format(f);
            }
            this.pr = (Integer) data.getData(CheckmeO2Constants.DataKeys.pr);
            this.spo2 = (Integer) data.getData(CheckmeO2Constants.DataKeys.spo2);

            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.steps)){
                this.steps= (Integer) data.getData(CheckmeO2Constants.DataKeys.steps);
            }
            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.waveform)){
                this.waveform= (int[]) data.getData(CheckmeO2Constants.DataKeys.waveform);
            }

            if(data.getExtras().containsKey(CheckmeO2Constants.DataKeys.accVectorSum)){
                this.accVectorSum= (Integer) data.getData(CheckmeO2Constants.DataKeys.accVectorSum);
            }

            if(data.getExtras().containsKey(DataKey.battery)){
                this.battery= (Integer) data.getData(DataKey.battery);
            }
            this.chargerStatus = (Integer) data.getData(CheckmeO2Constants.DataKeys.chargerStatus);
            // leadOn is fixed at -1 and is never taken from the extras.
            this.leadOn = Integer.valueOf(-1);
        }
    }

    /**
     * Most body-composition values are optional strings, set only when their key exists. weight,
     * height, age and sex are read without a key check.
     */
    public static class DataFormatNetWeightScaleRaw implements Serializable{
        public Boolean flash;
        public String vfr;
        public String proteinRate;
        public String weight;
        public String boneMass;
        public String bodyFatRate;
        public String bodyAge;
        public int fitness;
        public String bodyWaterPercent;
        public String height;
        public String bmi;
        public String age;
        public String muscle;
        public String bmr;
        public String leanMass;
        public String sex;
        public String message;

        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        @SerializedName("recordTime")
        public Long time;
        public Long receiveTime;
        public Integer battery;


        public DataFormatNetWeightScaleRaw(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName= data.deviceName;
            this.deviceType= (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time= (Long) data.getData(DataKey.time);

            this.flash= (Boolean) data.isFlash();

            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.vfr)){
                this.vfr = (String)data.getData(WeightScaleConstants.DataKeys.vfr);
            }

            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.proteinRate)){
                this.proteinRate = (String)data.getData(WeightScaleConstants.DataKeys.proteinRate);
            }
            this.weight = (String)data.getData(WeightScaleConstants.DataKeys.weight);

            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.boneMass)){
                this.boneMass = (String)data.getData(WeightScaleConstants.DataKeys.boneMass);
            }
            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.bodyFatRate)){
                this.bodyFatRate = (String)data.getData(WeightScaleConstants.DataKeys.bodyFatRate);
            }

            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.bodyAge)){
                this.bodyAge = (String)data.getData(WeightScaleConstants.DataKeys.bodyAge);
            }
            // fitness is a primitive int, so a missing value (parseInt(null) throws), text that is
            // not a number or a value that is not a String all leave it at 0.
            try {
                this.fitness = Integer.parseInt((String)data.getData(WeightScaleConstants.DataKeys.fitness));
            }catch (Exception e){}
            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.bodyWaterPercent)){
                this.bodyWaterPercent = (String)data.getData(WeightScaleConstants.DataKeys.bodyWaterPercent);
            }
            this.height = (String)data.getData(WeightScaleConstants.DataKeys.height);
            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.bmi)){
                this.bmi = (String)data.getData(WeightScaleConstants.DataKeys.bmi);
            }
            this.age = (String)data.getData(WeightScaleConstants.DataKeys.age);
            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.muscle)){
                this.muscle = (String)data.getData(WeightScaleConstants.DataKeys.muscle);
            }
            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.bmr)){
                this.bmr = (String)data.getData(WeightScaleConstants.DataKeys.bmr);
            }
            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.leanMass)){
                this.leanMass = (String)data.getData(WeightScaleConstants.DataKeys.leanMass);
            }
            this.sex = (String)data.getData(WeightScaleConstants.DataKeys.sex);

            if(data.getExtras().containsKey(WeightScaleConstants.DataKeys.message)){
                this.message =(String)data.getData(WeightScaleConstants.DataKeys.message);
            }
            this.receiveTime= (Long) data.getData(DataKey.receiveTime);
            this.battery= (Integer) data.getData(DataKey.battery);
        }
    }

    /**
     * Copies one glucose reading and its metadata. The measurement context is kept in the extras
     * as a raw JSON object and turned into a typed object here.
     */
    public static class DataFormatNetBleSigGlucoseRaw implements Serializable{
        public Boolean flash;
        public String unit;
        public Integer glucose;
        public Integer bgmLocation;
        public Integer bgmType;
        public Integer sequenceNumber;
        public Integer status;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        public String productType;
        public String manufacturer;
        public Integer magnification;

        @SerializedName("recordTime")
        public Long time;
        public Long receiveTime;
        public Integer battery;

        public MeasurementContext context;

        public DataFormatNetBleSigGlucoseRaw(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName= data.deviceName;
            this.deviceType= (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time= (Long) data.getData(DataKey.time);

            this.flash= (Boolean) data.isFlash();

            this.unit = (String)data.getData(BleSigGlucoseConstants.DataKeys.unit);
            this.glucose = (Integer)data.getData(BleSigGlucoseConstants.DataKeys.glucose);
            this.bgmLocation = (Integer)data.getData(BleSigGlucoseConstants.DataKeys.bgmLocation);
            this.bgmType = (Integer)data.getData(BleSigGlucoseConstants.DataKeys.bgmType);
            this.sequenceNumber = (Integer)data.getData(BleSigGlucoseConstants.DataKeys.sequenceNumber);
            // The context is converted with the GSON utility only when it is present, and the cast
            // needs the extra to be a JsonObject.
            JsonObject oData = (JsonObject)data.getData(BleSigGlucoseConstants.DataKeys.context);
            if(oData != null){
                this.context = GSON.fromJson(oData, MeasurementContext.class);
            }
            this.status = (Integer)data.getData(BleSigGlucoseConstants.DataKeys.status);

            this.receiveTime= (Long) data.getData(DataKey.receiveTime);
            this.productType = (String)data.getData(BleSigGlucoseConstants.DataKeys.productType);
            this.battery= (Integer) data.getData(DataKey.battery);
            this.magnification = (Integer)data.getData(DataKey.magnification);
            this.manufacturer = (String)data.getData(BleSigGlucoseConstants.DataKeys.manufacturer);
        }
    }

    /**
     * blockNumber and remainingBlocks are read as Integers from the blood-pressure key set, and
     * temperature is rounded to three decimals as in the ECG snapshot.
     */
    public static class DataFormatedNetABPM_ACCRaw implements Serializable{
        public Integer blockNumber;
        public Integer remainingBlocks;
        public String deviceName;
        public String deviceType;
        public String deviceSN;
        @SerializedName("deviceId")
        public String deviceID;
        @SerializedName("recordTime")
        public Long time;
        public Motion[] acc;
        public String temperature;
        public Integer battery;

        public DataFormatedNetABPM_ACCRaw(VitalData data){
            this.deviceID = data.deviceID;
            this.deviceSN = data.deviceSN;
            this.deviceName= data.deviceName;
            this.deviceType= (data.getData(DataKey.deviceType) == null ? data.deviceModel.name() : (String) data.getData(DataKey.deviceType));
            this.time= (Long) data.getData(DataKey.time);

            this.acc= (Motion[]) data.getData(DataKey.acc);
            Float f = (Float) data.getData(DataKey.temperature);
            this.temperature = f==null?null:(""+scale(3,f));
            this.battery = (Integer) data.getData(DataKey.battery);

            this.remainingBlocks = (Integer)data.getData(BleSigBPConstants.DataKeys.remainingBlocks);
            this.blockNumber = (Integer)data.getData(BleSigBPConstants.DataKeys.blockNumber);
        }
    }
}

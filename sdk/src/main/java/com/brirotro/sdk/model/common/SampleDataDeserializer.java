package com.brirotro.sdk.model.common;

import com.brirotro.sdk.model.SampleData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads a sample back from its JSON: the device fields, and the data map as IDataDeserializer
 * types it.
 */
public class SampleDataDeserializer implements JsonDeserializer<SampleData>, IDataDeserializer {

    @Override
    public SampleData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        SampleData data = new SampleData();
        JsonObject extras = object.has("extras") && object.get("extras").isJsonObject() ? object.getAsJsonObject("extras") : object;
        Map<String, Object> map = deserializeSampleData(extras, typeOfT, context);
        if (map != null) {
            data.addExtras(map);
        }
        if (object.has("deviceID")) {
            data.setDeviceID(object.get("deviceID").getAsString());
        }
        if (object.has("deviceName")) {
            data.setDeviceName(object.get("deviceName").getAsString());
        }
        if (object.has("time")) {
            data.setTime(object.get("time").getAsLong());
        }
        return data;
    }
}

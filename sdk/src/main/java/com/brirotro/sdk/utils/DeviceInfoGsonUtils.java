/*
 * Serialises device-info maps to JSON and back with one shared Gson that uses DataJsonConverter's
 * BooleanSerializer for both boxed and primitive booleans.
 */
package com.brirotro.sdk.utils;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.data.DataJsonConverter;

import java.lang.reflect.Type;
import java.util.Map;

public class DeviceInfoGsonUtils {
		
	private static Gson gson;
	
	private static Type mapType = new TypeToken<Map<String, Object>>(){}.getType();

	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		DataJsonConverter.BooleanSerializer booleanSerializer = new DataJsonConverter.BooleanSerializer();
		gsonBuilder.registerTypeAdapter(Boolean.class, booleanSerializer);
		gsonBuilder.registerTypeAdapter(boolean.class, booleanSerializer);
		gson = gsonBuilder.create();

	}

	/**
	 * Copies each entry except ten fixed keys, such as sn, batteryLevel and timeStamp, into a new
	 * map and serialises only that copy; the input map is not changed.
	 */
	public static String filterMapToJson(Map<String, Object> map) {
		Map<String, Object> newMap = new ArrayMap<>();
		for (String key : map.keySet()) {
			if (!("hasHR".equals(key)
					|| "encryption".equals(key)
					|| "options".equals(key)
					|| "sn".equals(key)
					|| "batteryLevel".equals(key)
					|| "timeStamp".equals(key)
					|| "ackStatus".equals(key)
					|| "productType".equals(key)
					|| "accChipTempCalibration".equals(key)
					|| "magnification".equals(key))) {
				newMap.put(key, map.get(key));
			}
		}
		return gson.toJson(newMap);
	}

	public static Map<String, Object> fromJson(String infoJson) {
		// Gson returns null for a null or empty input string, so callers must handle a null map.
		return gson.fromJson(infoJson, mapType);
	}

	public static String toJson(Map<String, Object> infoMap) {
		return gson.toJson(infoMap);
	}
}

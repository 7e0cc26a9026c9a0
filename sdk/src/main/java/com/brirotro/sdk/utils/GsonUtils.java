/*
 * Builds one Gson on the first call, combining the BooleanSerializer with writing NaN and
 * Infinity, and returns that same instance on later calls.
 */
package com.brirotro.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirotro.sdk.data.DataJsonConverter;

public class GsonUtils {
	

	private static Gson gson;
	public static Gson dataDaoNewRoomConverterGson() {
		if(gson == null){
			GsonBuilder builder = new GsonBuilder();
			DataJsonConverter.BooleanSerializer serializer = new DataJsonConverter.BooleanSerializer();
			builder.registerTypeAdapter(Boolean.class,serializer);
			builder.registerTypeAdapter(boolean.class,serializer);
			builder.serializeSpecialFloatingPointValues();
			gson = builder.create();
  		}
		return gson;
	}
}

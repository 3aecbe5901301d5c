/*
 * Wraps one shared Gson instance that turns JSON text into typed objects or lists.
 */
package org.elrerix.dcpphoneapp.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON与对象之间的转换(Gson)
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T toObj(TypeToken<T> typeToken, String json) {
		return gson.fromJson(json, typeToken.getType());
	}

	@SuppressWarnings("rawtypes")
	public static List toList(String json, TypeToken<?> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}
}

package com.selnotro.baselib.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON 与对象之间的转换
 */
public class JsonHelper {

	private static final Gson gson = new Gson();

	/**
	 * 对象转 JSON 字符串
	 */
	public static String parserObject2Json(Object object) {
		return gson.toJson(object);
	}

	/**
	 * JSON 数组转列表，type 为 ArrayList 的 TypeToken
	 */
	public static <T> ArrayList<T> parserJson2List(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/**
	 * JSON 转对象
	 */
	public static <T> T parserJson2Object(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * 取 JSON 对象中 key 的值：不存在（或 json 不是 JSON 对象）时为 ""，字符串为其内容，数组与对象为其 JSON 文本
	 */
	public static String getJSONValueByKey(String json, String key) {
		JsonElement element;
		try {
			element = JsonParser.parseString(json);
		} catch (JsonParseException e) {
			return "";
		}
		if (!element.isJsonObject()) {
			return "";
		}
		JsonElement value = element.getAsJsonObject().get(key);
		if (value == null || value.isJsonNull()) {
			return "";
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}
}

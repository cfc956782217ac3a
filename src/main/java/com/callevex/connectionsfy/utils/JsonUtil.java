package com.callevex.connectionsfy.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtil {
	private static JsonUtil instance = new JsonUtil();
	private Gson gson = new Gson();

	public static JsonUtil instance() {
		return instance;
	}

	/** The bean that {@code json} holds, or null when it is empty or no JSON. */
	public <T> T fromJson(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}

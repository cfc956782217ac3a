package com.callevex.connectionsfy.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
	private static JsonUtil instance = new JsonUtil();
	private Gson gson = new Gson();

	public static JsonUtil instance() {
		return instance;
	}

	public <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}

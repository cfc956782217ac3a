/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.callevex.connectionsfy.utils;

import com.google.gson.Gson;

public class ToJson {

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}
}

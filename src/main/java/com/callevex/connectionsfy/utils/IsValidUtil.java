/*
 * Null, empty and whitespace-only strings all count as empty.
 */
package com.callevex.connectionsfy.utils;

public class IsValidUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}

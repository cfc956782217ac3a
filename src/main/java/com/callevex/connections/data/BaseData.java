/*
 * Shared status code and message; the activities shown treat code 1 as success.
 */
package com.callevex.connections.data;

public class BaseData {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

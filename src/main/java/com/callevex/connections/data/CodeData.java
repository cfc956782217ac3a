/*
 * Verification-code response; unlike BaseData its code is a String, which FindPwdActivity compares
 * with "0".
 */
package com.callevex.connections.data;

public class CodeData {
	private String code;
	private String data;

	public String getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}

/*
 * Flat request for a verification code: phone number plus a code type string.
 */
package com.callevex.connections.requestbean;

public class RegisterCode {
	private String phoneNum;
	private String codeType;

	public RegisterCode(String phoneNum, String codeType) {
		this.phoneNum = phoneNum;
		this.codeType = codeType;
	}
}

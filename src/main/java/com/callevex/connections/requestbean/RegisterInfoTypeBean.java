/*
 * Flat request carrying a single code type string, with no item wrapper.
 */
package com.callevex.connections.requestbean;

public class RegisterInfoTypeBean {
	private String codeType;

	public RegisterInfoTypeBean(String codeType) {
		this.codeType = codeType;
	}
}

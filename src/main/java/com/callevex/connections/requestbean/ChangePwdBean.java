/*
 * Flat request body with user id, old and new password, and no item wrapper.
 */
package com.callevex.connections.requestbean;

public class ChangePwdBean {
	private String userId;
	private String oldPwd;
	private String newPwd;

	public ChangePwdBean(String userId, String oldPwd, String newPwd) {
		this.userId = userId;
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}
}

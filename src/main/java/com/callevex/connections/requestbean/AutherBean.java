/*
 * Request body carrying only a user id, the same shape as BaseBean.
 */
package com.callevex.connections.requestbean;

public class AutherBean {
	private String userId;

	public AutherBean(String userId) {
		this.userId = userId;
	}
}

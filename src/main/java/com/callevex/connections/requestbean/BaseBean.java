/*
 * Request body holding just a user id, with no item wrapper.
 */
package com.callevex.connections.requestbean;

public class BaseBean {
	private String userId;

	public BaseBean(String userId) {
		this.userId = userId;
	}
}

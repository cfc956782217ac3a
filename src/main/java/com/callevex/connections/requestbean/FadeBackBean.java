/*
 * Flat request body with the user id and feedback text MyFadeBackActivity submits.
 */
package com.callevex.connections.requestbean;

public class FadeBackBean {
	private String userId;
	private String content;

	public FadeBackBean(String userId, String content) {
		this.userId = userId;
		this.content = content;
	}
}

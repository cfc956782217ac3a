/*
 * Read-only nickname, content and date strings that MyCommentsAdapter shows, one row per item.
 */
package com.callevex.connections.item;

public class MyCommentsItem {
	private String nickName;
	private String content;
	private String createDate;

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}
}

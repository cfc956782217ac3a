/*
 * Request under item pairing a user id with a new nickname, same layout as the other MyInfo beans.
 */
package com.callevex.connections.requestbean;

public class MyInfoNameBean {
	private NameItem item;

	public MyInfoNameBean(NameItem item) {
		this.item = item;
	}

	public static class NameItem {
		private String userId;
		private String nickName;

		public NameItem(String userId, String nickName) {
			this.userId = userId;
			this.nickName = nickName;
		}
	}
}

/*
 * Request under item pairing a user id with a sex value passed as String.
 */
package com.callevex.connections.requestbean;

public class MyInfoSexBean {
	private SexItem item;

	public MyInfoSexBean(SexItem item) {
		this.item = item;
	}

	public static class SexItem {
		private String userId;
		private String sex;

		public SexItem(String userId, String sex) {
			this.userId = userId;
			this.sex = sex;
		}
	}
}

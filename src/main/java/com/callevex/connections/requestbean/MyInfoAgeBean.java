/*
 * Request under item that pairs a user id with a new age value as String.
 */
package com.callevex.connections.requestbean;

public class MyInfoAgeBean {
	private AgeItem item;

	public MyInfoAgeBean(AgeItem item) {
		this.item = item;
	}

	public static class AgeItem {
		private String userId;
		private String age;

		public AgeItem(String userId, String age) {
			this.userId = userId;
			this.age = age;
		}
	}
}

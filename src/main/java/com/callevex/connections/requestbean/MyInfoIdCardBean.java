/*
 * Request under item pairing a user id with an ID card number; MyOutherActivity sends it for
 * verification.
 */
package com.callevex.connections.requestbean;

public class MyInfoIdCardBean {
	private IdCardItem item;

	public MyInfoIdCardBean(IdCardItem item) {
		this.item = item;
	}

	public static class IdCardItem {
		private String userId;
		private String idCard;

		public IdCardItem(String userId, String idCard) {
			this.userId = userId;
			this.idCard = idCard;
		}
	}
}

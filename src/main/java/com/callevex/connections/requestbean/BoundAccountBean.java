/*
 * Request body that wraps one account-binding record under item, holding the user id, user side,
 * channel type, bank name, pay account and account holder name, all as Strings passed
 * positionally, so swapping two constructor arguments compiles but sends wrong values.
 */
package com.callevex.connections.requestbean;

public class BoundAccountBean {
	private BoundAccountItem item;

	public BoundAccountBean(BoundAccountItem item) {
		this.item = item;
	}

	public static class BoundAccountItem {
		private String userId;
		private String userSide;
		private String channelType;
		private String bankName;
		private String payAccount;
		private String accountName;

		public BoundAccountItem(String userId, String userSide, String channelType, String bankName, String payAccount, String accountName) {
			this.userId = userId;
			this.userSide = userSide;
			this.channelType = channelType;
			this.bankName = bankName;
			this.payAccount = payAccount;
			this.accountName = accountName;
		}
	}
}

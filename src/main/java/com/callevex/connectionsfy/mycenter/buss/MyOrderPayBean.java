/*
 * Payment request wrapped under item naming the publish record, paying user, publisher, pay type
 * and unit price; unit price travels as a String, although Order reports it as an int.
 */
package com.callevex.connectionsfy.mycenter.buss;

public class MyOrderPayBean {
	private MyOrderPayItem item;

	public MyOrderPayBean(MyOrderPayItem item) {
		this.item = item;
	}

	public static class MyOrderPayItem {
		private String publishId;
		private String userId;
		private String publishUserId;
		private String payType;
		private String unitPrice;

		public MyOrderPayItem(String publishId, String userId, String publishUserId, String payType, String unitPrice) {
			this.publishId = publishId;
			this.userId = userId;
			this.publishUserId = publishUserId;
			this.payType = payType;
			this.unitPrice = unitPrice;
		}
	}
}

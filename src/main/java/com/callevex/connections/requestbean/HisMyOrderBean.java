/*
 * Paged request for a user's order history, wrapped under item; the page number and page size are
 * passed as Strings.
 */
package com.callevex.connections.requestbean;

public class HisMyOrderBean {
	private HisMyOrderItem item;

	public HisMyOrderBean(HisMyOrderItem item) {
		this.item = item;
	}

	public static class HisMyOrderItem {
		private String userId;
		private String currentPage;
		private String pageSize;

		public HisMyOrderItem(String userId, String currentPage, String pageSize) {
			this.userId = userId;
			this.currentPage = currentPage;
			this.pageSize = pageSize;
		}
	}
}

/*
 * Paged, filtered order-list request wrapped under item: city and district, action type, publish
 * level and user level filters, then current page and page size, all as Strings.
 */
package com.callevex.connections.requestbean;

public class ListOrderReqBean {
	private ListOrderReqItem item;

	public ListOrderReqBean(ListOrderReqItem item) {
		this.item = item;
	}

	public static class ListOrderReqItem {
		private String city;
		private String district;
		private String actionType;
		private String publishLevel;
		private String userLevel;
		private String currentPage;
		private String pageSize;

		/**
		 * Argument order matters: seven Strings in a row, so swapped values compile silently.
		 */
		public ListOrderReqItem(String city, String district, String actionType, String publishLevel, String userLevel, String currentPage, String pageSize) {
			this.city = city;
			this.district = district;
			this.actionType = actionType;
			this.publishLevel = publishLevel;
			this.userLevel = userLevel;
			this.currentPage = currentPage;
			this.pageSize = pageSize;
		}
	}
}

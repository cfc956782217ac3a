/*
 * Same four fields as MyCommentsBean, under item, for querying the user's complaints by page and
 * user side.
 */
package com.callevex.connections.requestbean;

public class MyComplainsBean {
	private MyComsItem item;

	public MyComplainsBean(MyComsItem item) {
		this.item = item;
	}

	public static class MyComsItem {
		private String userId;
		private String currentPage;
		private String pageSize;
		private String userSide;

		public MyComsItem(String userId, String currentPage, String pageSize, String userSide) {
			this.userId = userId;
			this.currentPage = currentPage;
			this.pageSize = pageSize;
			this.userSide = userSide;
		}
	}
}

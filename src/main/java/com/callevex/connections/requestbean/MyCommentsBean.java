/*
 * Paged request for a user's comments, wrapped under item; userSide travels with the page number
 * and page size, all as Strings.
 */
package com.callevex.connections.requestbean;

public class MyCommentsBean {
	private MyCommentItem item;

	public MyCommentsBean(MyCommentItem item) {
		this.item = item;
	}

	public static class MyCommentItem {
		private String userId;
		private String currentPage;
		private String pageSize;
		private String userSide;

		public MyCommentItem(String userId, String currentPage, String pageSize, String userSide) {
			this.userId = userId;
			this.currentPage = currentPage;
			this.pageSize = pageSize;
			this.userSide = userSide;
		}
	}
}

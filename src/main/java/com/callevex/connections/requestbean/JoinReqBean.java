/*
 * Request wrapped under item that names the joining user, the publish record and the user who
 * published it.
 */
package com.callevex.connections.requestbean;

public class JoinReqBean {
	private JoinReqItem item;

	public JoinReqBean(JoinReqItem item) {
		this.item = item;
	}

	public static class JoinReqItem {
		private String userId;
		private String publishId;
		private String publishUserId;

		public JoinReqItem(String userId, String publishId, String publishUserId) {
			this.userId = userId;
			this.publishId = publishId;
			this.publishUserId = publishUserId;
		}
	}
}

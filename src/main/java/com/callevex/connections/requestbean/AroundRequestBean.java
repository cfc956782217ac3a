/*
 * Request body nesting its query values under one item field, like most requestbean wrappers; the
 * field names become the keys when serialized by field.
 */
package com.callevex.connections.requestbean;

public class AroundRequestBean {
	private AroundReqItem item;

	public AroundRequestBean(AroundReqItem item) {
		this.item = item;
	}

	public static class AroundReqItem {
		private String city;
		private String actionType;
		private String status;
		private String userLevel;
		private String latitude;
		private String longitude;
		private String scope;

		/**
		 * Takes every value as a String, latitude, longitude and scope included, so callers must
		 * format numbers themselves.
		 */
		public AroundReqItem(String city, String actionType, String status, String userLevel, String latitude, String longitude, String scope) {
			this.city = city;
			this.actionType = actionType;
			this.status = status;
			this.userLevel = userLevel;
			this.latitude = latitude;
			this.longitude = longitude;
			this.scope = scope;
		}
	}
}

/*
 * Request wrapped under item reporting a user's city, district and position; the constructor takes
 * longitude before latitude, the reverse of AroundReqItem.
 */
package com.callevex.connections.requestbean;

public class LocationBean {
	private LocationItem item;

	public LocationBean(LocationItem item) {
		this.item = item;
	}

	public static class LocationItem {
		private String userId;
		private String city;
		private String district;
		private String longitude;
		private String latitude;

		public LocationItem(String userId, String city, String district, String longitude, String latitude) {
			this.userId = userId;
			this.city = city;
			this.district = district;
			this.longitude = longitude;
			this.latitude = latitude;
		}
	}
}

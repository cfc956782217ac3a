// Stand-in for Baidu location: a reported position.
package com.baidu.location;

public class BDLocation {
	private double latitude, longitude;
	private String city, district;

	public BDLocation(double latitude, double longitude, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Always 0 here, unlike the real fix's accuracy radius.
	 */
	public float getRadius() {
		return 0;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}

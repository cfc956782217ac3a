// Stand-in for the Baidu map SDK: the user's shown position.
package com.baidu.mapapi.map;

public class MyLocationData {
	public double latitude, longitude;
	public float accuracy;

	public static class Builder {
		private MyLocationData d = new MyLocationData();

		public Builder accuracy(float accuracy) {
			d.accuracy = accuracy;
			return this;
		}

		public Builder latitude(double latitude) {
			d.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			d.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return d;
		}
	}
}

// Stand-in for the Baidu map SDK: an icon, by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}

// Stand-in for the Baidu map SDK: keeps overlays and map status.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus();
	private OnMarkerClickListener markerListener;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		overlays.add(o);
		return o;
	}

	public void clear() {
		overlays.clear();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setMapStatus(MapStatusUpdate u) {
		if (u.target != null)
			status.target = u.target;
		if (u.zoom != null)
			status.zoom = u.zoom;
	}

	/**
	 * Applied at once here; the real map animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate u) {
		setMapStatus(u);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * Ignored here; the real map draws the user's position.
	 */
	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerListener = l;
	}

	public boolean performMarkerClick(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}
}

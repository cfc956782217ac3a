/*
 * Map screen that marks the order location passed in the intent extras lat and lng and the user's
 * stored location from AppConfig, joins them with a blue line, and centers on the order at zoom
 * 15.
 */
package com.callevex.connectionsfy.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;

import java.util.Arrays;

/**
 * 线路：订单地点与我的位置
 */
public class OrderLineActivity extends BaseActionBarActivity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView, because the layout inflates a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_orderline);
		AppConfig.init(this);
		mMapView = (MapView) findViewById(R.id.line_mapView);
		BaiduMap map = mMapView.getMap();
		// Both extras must be numeric strings; a missing or malformed one makes Double.valueOf
		// throw and the screen fails to open.
		LatLng order = new LatLng(Double.valueOf(getIntent().getStringExtra("lat")),
				Double.valueOf(getIntent().getStringExtra("lng")));
		LatLng mine = new LatLng(Double.valueOf(AppConfig.getUserLatitude()),
				Double.valueOf(AppConfig.getUserLongitude()));
		map.addOverlay(new MarkerOptions().position(order)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_order_large)));
		map.addOverlay(new MarkerOptions().position(mine)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon)));
		map.addOverlay(new PolylineOptions().points(Arrays.asList(mine, order))
				.color(Color.BLUE).width(8));
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(order, 15.0f));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed along with the activity to release its resources.
		mMapView.onDestroy();
	}
}

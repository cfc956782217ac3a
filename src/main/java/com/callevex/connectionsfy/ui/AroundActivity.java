/*
 * Shows orders near the device as markers on a Baidu map and lets the user join one. Location
 * fixes from mLocationClient reach MyLocationListener, which stores the city and coordinates,
 * reports the position to the server, centers the map on the first fix and starts the nearby-order
 * query. A successful query replaces listOrder, and addMapPop redraws one marker per order,
 * indexed by order id in maps. Tapping a marker looks its order up by the marker title, fills the
 * info panel and binds the join and route buttons to that order. The flags isFirstLoc and isReq
 * decide whether the next fix recenters the map and re-queries. The locate button, the filter
 * result and a three-minute repeating runnable reset those flags and restart location.
 */
package com.callevex.connectionsfy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.callevex.connections.data.AroundOrderData;
import com.callevex.connections.data.BaseData;
import com.callevex.connections.item.Order;
import com.callevex.connections.requestbean.AroundRequestBean;
import com.callevex.connections.requestbean.JoinReqBean;
import com.callevex.connections.requestbean.LocationBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.ExitApplication;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Receives marker taps through OnMarkerClickListener; view clicks arrive through the onClick
 * override, because initWidget registers this activity as the click listener.
 */
public class AroundActivity extends BaseActionBarActivity implements
		BaiduMap.OnMarkerClickListener {
	private MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	public LocationClient mLocationClient = null;
	/**
	 * Created with the activity and registered with the location client in initLocation.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	private TextView name, type, price, time, addr, orderTime, orderPeople,
			orderType, orderPrice, orderlocation;
	private RatingBar orderLevel;
	private ImageView img;
	/**
	 * While true, the next location fix animates the map to the device position, and the listener
	 * then clears it.
	 */
	boolean isFirstLoc = true;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private Handler handler = new Handler();
	/**
	 * These defaults are written into AppConfig in onCreate, and requestAroundData reads AppConfig
	 * back, so they act only as initial values.
	 */
	private String actionType = "-1";
	private String scope = "30000";
	TextView locText, searchType;
	/**
	 * Latitude and longitude of the last fix, kept as strings for the request beans; null until
	 * the first fix arrives.
	 */
	private String lat;
	private String lng;
	private String cityStr;
	private View mapOrderInfo;
	private View mapOrderDetails;
	private ImageView pubUserImg;
	/**
	 * True once the nearby-order query has been sent for the current round of fixes, which keeps
	 * each later fix from sending it again.
	 */
	boolean isReq = false;
	BitmapDescriptor markerIcon, selectedMarkerIcon;
	private List<Order> listOrder = new ArrayList<Order>();
	/**
	 * Maps order id to Order, so a tapped marker's title can find its order; entries are added or
	 * overwritten by id and are not removed here.
	 */
	private HashMap<String, Order> maps = new HashMap<String, Order>();
	/**
	 * Kept so the next tap can put this marker's normal icon back.
	 */
	Marker lastClickMarker = null;
	/**
	 * Order of the last tapped marker, opened by the details view.
	 */
	private Order clickedOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView because the layout inflates a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_around);
		ExitApplication.getInstance().addActivity(this);
		initWidget();
		// AppConfig.init runs before the two setters that store the default filter values.
		AppConfig.init(this);
		AppConfig.setActionType(actionType);
		AppConfig.setScope(scope);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(this);
		initLocation();
		// The first periodic restart fires three minutes after creation; the runnable then
		// schedules itself again.
		handler.postDelayed(runnable, 3 * 60 * 1000);
		selectedMarkerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.marker_order_large);
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.marker_order);
	}

	private void initLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates match the map's own system, so fixes can go straight into LatLng and
		// MyLocationData.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// Asks for a fix every 5000 ms until the listener stops the client.
		option.setScanSpan(5000);
		// Address data is required, because the listener waits for a non-empty city before it
		// reports the position and queries orders.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initWidget() {
		findViewById(R.id.around_location).setOnClickListener(this);
		locText = (TextView) findViewById(R.id.around_location_text);
		searchType = (TextView) findViewById(R.id.around_search_type);
		searchType.setOnClickListener(this);
		findViewById(R.id.around_list).setOnClickListener(this);
		mapOrderInfo = findViewById(R.id.map_order_info);
		mapOrderInfo.setVisibility(View.GONE);
		mapOrderDetails = findViewById(R.id.order_info_details);
		mapOrderDetails.setOnClickListener(this);
		findViewById(R.id.map_order_line).setOnClickListener(this);
		name = (TextView) findViewById(R.id.around_order_pubuser);
		type = (TextView) findViewById(R.id.around_order_type);
		price = (TextView) findViewById(R.id.around_order_price);
		time = (TextView) findViewById(R.id.around_order_time);
		addr = (TextView) findViewById(R.id.around_order_addr);
		img = (ImageView) findViewById(R.id.around_order_img);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.around_location:
			// Resetting both flags makes the restarted client's next fix recenter the map and send
			// a fresh order query.
			isFirstLoc = true;
			isReq = false;
			if (mLocationClient != null) {
				mLocationClient.start();
			}
			break;
		case R.id.around_list:
			startActivity(new Intent(this, OrderListActivity.class));
			break;
		case R.id.around_search_type:
			Intent intent = new Intent(this, SearchTypeActivity.class);
			// The request code matches the check in onActivityResult; the extra key is used
			// exactly as spelled.
			intent.putExtra("fromAvtivity", 1);
			startActivityForResult(intent, 1016);
			break;
		case R.id.order_info_details:
			startActivity(OrderListActivity.detailsIntent(this, clickedOrder));
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a JSON join bean for the current user, the order id and its publisher, passes it
	 * through AESEncipherUtil.encryption into the form field "param", and posts it. If encryption
	 * throws, the stack trace is printed and the post goes out without that field.
	 */
	private void requestJoinData(String id, String pubUserId) {
		JoinReqBean.JoinReqItem item = new JoinReqBean.JoinReqItem(
				AppConfig.getUserId(), id, pubUserId);
		JoinReqBean bean = new JoinReqBean(item);
		String params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// 设置请求超时
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/publish/join.do",
				ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						closeProgressDialog();
						BaseData data = JsonUtil.instance().fromJson(t,
								new TypeToken<BaseData>() {
								}.getType());
						// A null parse result counts as code 0, so an empty or unparsable body
						// shows the failure toast; on code 1 the nearby orders are queried again
						// to redraw the map.
						int code = data == null ? 0 : data.getCode();
						if (code != 1) {
							showToast("抢单失败，请稍后再试!");
						} else {
							showToast("抢单成功");
							requestAroundData();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("抢单失败!");
					}

				});
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		mapOrderInfo.setVisibility(View.VISIBLE);
		// Only one marker is highlighted at a time: the previous one gets its normal icon back
		// before this one is enlarged.
		if(lastClickMarker != null){
			lastClickMarker.setIcon(markerIcon);
		}
		marker.setIcon(selectedMarkerIcon);
		// addMapPop sets each marker's title to its order id, which is the key into maps.
		String markerId = marker.getTitle();
		final Order itemsOrder = maps.get(markerId);
		String nameStr = itemsOrder.getNickName();
		String typeStr = itemsOrder.getActionType() + "";

		String priceStr = itemsOrder.getUnitPrice() + "";
		String pubData = itemsOrder.getActivityDate();

		// Keeps the first five characters, so a value such as "18:30:00" is shown as "18:30".
		String startTimeStr = itemsOrder.getStartDate().substring(0, 5);
		String endTimeStr = itemsOrder.getEndDate().substring(0, 5);
		String addrStr = itemsOrder.getPublishPlace();
		name.setText("发起人:" + nameStr);
		// The action type was turned into a string above, so it is compared with "1" and "0"; any
		// other value falls through to the third label and drawable.
		if (typeStr.equals("1")) {
			type.setText("类型：唱歌");
			img.setImageResource(R.drawable.changge);
		} else if (typeStr.equals("0")) {
			type.setText("类型：吃饭");
			img.setImageResource(R.drawable.chifan);
		} else {
			type.setText("类型：运动");
			img.setImageResource(R.drawable.yundong);
		}
		price.setText("酬劳:" + priceStr + "元/人");
		// Keeps only the first ten characters of the activity date, the date part of a longer
		// timestamp.
		String datas = pubData.substring(0, 10);
		time.setText("时间:" + datas + "\t" + startTimeStr + "~" + endTimeStr);
		addr.setText("地点:" + addrStr);
		// The button listeners are replaced on every tap, so join and route always act on the
		// order that was tapped last.
		findViewById(R.id.map_order_join).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestJoinData(itemsOrder.getId(), itemsOrder.getUserId());
					}
				});
		findViewById(R.id.map_order_line).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent lineIntent = new Intent(AroundActivity.this,
								OrderLineActivity.class);
						lineIntent.putExtra("lat", itemsOrder.getLocationLatitude() + "");
						lineIntent.putExtra("lng", itemsOrder.getLocationLongitude() + "");
						startActivity(lineIntent);
					}
				});
		lastClickMarker = marker;
		clickedOrder = itemsOrder;
		// Returning true consumes the tap.
		return true;
	}

	private void requestAroundData() {
		// Reads the filter values back from AppConfig, where the search-type screen may have
		// changed them since onCreate.
		actionType = AppConfig.getActionType();
		scope = AppConfig.getScope();
		// Sends the city, action type, a fixed "0", the user level, the last fix's coordinates and
		// the scope.
		AroundRequestBean.AroundReqItem item = new AroundRequestBean.AroundReqItem(
				cityStr, actionType, "0", AppConfig.getUserLevel(), lat, lng,
				scope);
		AroundRequestBean bean = new AroundRequestBean(item);
		String params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// 设置请求超时
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/publish/queryPsOfMap.do",
				ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						closeProgressDialog();
						Log.i("aroundData==", t);
						AroundOrderData object = JsonUtil.instance().fromJson(
								t, new TypeToken<AroundOrderData>() {
								}.getType());
						// The list is replaced only when the code is 1 and the data is non-empty;
						// an empty result leaves the previous list and markers on the map.
						if (object != null && object.getCode() == 1) {
							List<Order> lists = object.getData();
							if (lists != null && lists.size() > 0) {
								listOrder.clear();
								listOrder.addAll(lists);
								addMapPop();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed query only closes the dialog; the map keeps its current
						// markers.
						closeProgressDialog();
					}

				});
	}

	private void addMapPop() {
		if (listOrder == null || listOrder.size() == 0) {
			return;
		}
		// Removes all existing overlays so markers from the previous response do not pile up.
		mBaiduMap.clear();
		for (int i = 0; i < listOrder.size(); i++) {
			Order itemsOrder = listOrder.get(i);
			maps.put(itemsOrder.getId(), itemsOrder);
			Double lng = itemsOrder.getLocationLongitude();
			Double lat = itemsOrder.getLocationLatitude();
			Log.i("markerlatlng===", "lng===" + lng + "lat==" + lat);
			// Orders with a zero latitude or longitude get no marker, though they are still put
			// into maps.
			if (lat != 0 && lng != 0) {
				LatLng desLatLng = new LatLng(lat, lng);
				OverlayOptions ooA = new MarkerOptions().position(desLatLng)
						.zIndex(9).icon(markerIcon);
				Marker mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
				// The title links the marker back to its order for onMarkerClick.
				mMarker.setTitle(itemsOrder.getId());
			}

		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			// The my-location layer is switched on before its data and configuration are set.
			mBaiduMap.setMyLocationEnabled(true);
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			cityStr = location.getCity();
			String districtStr = location.getDistrict();
			Log.i("district===", districtStr + "");
			lat = location.getLatitude() + "";
			lng = location.getLongitude() + "";
			AppConfig.setCity(cityStr);
			// Once a city is known, the client is stopped, which ends the 5000 ms scanning, and
			// the position is reported; without a city, scanning continues.
			if (!IsValidUtil.isEmpty(cityStr)) {
				locText.setText(cityStr);
				mLocationClient.stop();
				requestLocationData(cityStr, districtStr, lng, lat);
			}

			mBaiduMap.setMyLocationData(locData);
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.location_icon);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// Only the first fix after a reset moves the camera, so later fixes do not pull the
			// map away from where the user has panned.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMyLocationEnabled(false);
			}
			// The order query needs a city, so fixes without one leave isReq false and the query
			// waits for a later fix.
			if (!isReq) {
				if (!IsValidUtil.isEmpty(cityStr)) {
					requestAroundData();
					isReq = true;
				}
			}
		}
	}

	// Restarts location every three minutes
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Only isFirstLoc is reset, so a periodic restart recenters the map and reports the
			// position but does not query orders again once isReq is true.
			isFirstLoc = true;
			if (mLocationClient != null) {
				mLocationClient.start();
			}
			handler.postDelayed(this, 3 * 60 * 1000);
		}
	};

	/**
	 * Reports the user's city, district and coordinates, encoded the same way as the other
	 * requests and without a progress dialog; the bean takes longitude before latitude.
	 */
	private void requestLocationData(String cityString, String districtStr,
			String lngStr, String latStr) {
		LocationBean.LocationItem item = new LocationBean.LocationItem(
				AppConfig.getUserId(), cityString, districtStr, lngStr, latStr);
		LocationBean bean = new LocationBean(item);
		String params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// 设置请求超时
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/savePositionService.do",
				ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						BaseData data = JsonUtil.instance().fromJson(t,
								new TypeToken<BaseData>() {
								}.getType());
						int code = data == null ? 0 : data.getCode();
						// Only code 0 shows a toast, and an unparsable body also yields 0; a
						// network failure shows nothing.
						if (code == 0) {
							showToast("更新位置失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the search-type request finishing with RESULT_OK and the extra "result"
		// equal to "1".
		if (requestCode == 1016
				&& resultCode == RESULT_OK
				&& data.getStringExtra("result").equals("1")) {
			String searchTypeStr = AppConfig.getSearchType();
			String scopeStr = AppConfig.getSearchScope();
			// Joins the stored type and scope with "、" when both are present, so type A and scope
			// B show "A、B" and a single value shows alone.
			StringBuilder sb = new StringBuilder();
			if (!IsValidUtil.isEmpty(searchTypeStr)) {
				sb.append(searchTypeStr);
			}
			if (!IsValidUtil.isEmpty(scopeStr)) {
				if (sb.length() != 0) {
					sb.append("、");
				}
				sb.append(scopeStr);
			}
			searchType.setText(sb.toString());
			// The flags are reset so the next fix sends a new query, which picks up the changed
			// filter values from AppConfig.
			isFirstLoc = true;
			isReq = false;
			if (mLocationClient != null) {
				mLocationClient.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops the runnable from scheduling itself after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		mLocationClient.stop();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();

	}

}

/*
 * Shows a paged, pull-to-refresh list of orders from the server and lets the user open an order or
 * join it. requestData builds a ListOrderReqBean from the filters stored in AppConfig and the
 * shared currentPage counter. It encrypts the JSON with AESEncipherUtil, posts it, and appends the
 * returned orders to listOrder, which the adapter displays. Pulling down, or coming back from
 * SearchTypeActivity with result "1", resets the page to 0 and clears the list before requesting
 * again, while pulling up asks for the next page. A row tap opens a details screen, and the
 * adapter's join callback posts a separate join request.
 */
package com.callevex.connectionsfy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callevex.connections.data.AroundOrderData;
import com.callevex.connections.data.BaseData;
import com.callevex.connections.item.Order;
import com.callevex.connections.requestbean.JoinReqBean;
import com.callevex.connections.requestbean.ListOrderReqBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.ExitApplication;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.ui.buss.OrderListAdapter;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hxcasic.util.AESEncipherUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderListActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener,OrderListAdapter.OnItemResponse {

	private OrderListAdapter mAdapter;
	PullToRefreshListView orderListview;
	TextView orderType;
	/**
	 * Copied from AppConfig; requestData reads AppConfig itself, so these two fields only feed the
	 * filter label built in onActivityResult.
	 */
	private String actionType = "-1";
	private String district = "-1";
	private String pageSize = "10";
	/**
	 * Last page requested; requestData increments it before sending, so 0 means the next request
	 * asks for page 1.
	 */
	private int currentPage = 0;
	/**
	 * Holds every page loaded so far; the adapter shows this list and onItemClick indexes into it.
	 */
	List<Order> listOrder = new ArrayList<Order>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		ExitApplication.getInstance().addActivity(this);
		AppConfig.init(this);
		initWidget();
	}

	private void initWidget(){
		orderType = (TextView)findViewById(R.id.list_search_type);
		orderType.setOnClickListener(this);
		actionType = AppConfig.getActionType();
		district = AppConfig.getSearchDistrict();
		orderListview = (PullToRefreshListView)findViewById(R.id.order_lists);
		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
		orderListview.setMode(PullToRefreshBase.Mode.BOTH);
		orderListview.setOnItemClickListener(this);
		mAdapter = new OrderListAdapter(this);
		orderListview.setAdapter(mAdapter);
		requestData();
		orderListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Clearing first removes stale rows at once, and resetting the page to 0 makes
				// requestData's increment ask for page 1 again.
				listOrder.clear();
				mAdapter.notifyDataSetChanged();
				orderListview.setRefreshing();
				currentPage = 0;
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// No reset here, so currentPage moves to the next page and the new results are
				// appended.
				requestData();
				orderListview.setRefreshing();
			}
		});
	}
	
	private void requestData(){
		
		// Example: after the first load currentPage is 1, so a pull-up sends "2" and a pull-down
		// sends "1".
		currentPage++;
		String cityStr = AppConfig.getCity();
		String districtStr = AppConfig.getSearchDistrict();
		String actionTypeStr = AppConfig.getActionType();
		String levelStr = AppConfig.getUserLevel();
		String pubLevel = AppConfig.getSearchLevel();
		ListOrderReqBean.ListOrderReqItem item = new ListOrderReqBean.ListOrderReqItem(cityStr, districtStr, actionTypeStr, pubLevel, levelStr, currentPage+"", pageSize);
		ListOrderReqBean bean = new ListOrderReqBean(item);
		String params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		// If encryption throws, only the stack trace is printed and the post below still goes out
		// without the "param" entry.
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/publish/queryPsOfList.do", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				
				showProgressDialog();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				closeProgressDialog();
				// Stops the pull indicator; onFailure does the same, so either outcome ends the
				// refresh.
				orderListview.onRefreshComplete();
				Log.i("listOrder===", t);
				AroundOrderData object = JsonUtil.instance().fromJson(t, new TypeToken<AroundOrderData>() {
				}.getType());
				// A body that parses to null counts as code 0 and falls through to the error
				// branch with its fallback message.
				int code = object == null ? 0 : object.getCode();
				if (code == 1) {
					List<Order> listData = object.getData();
					if(listData != null && listData.size() > 0){
						
						// Appended rather than replaced, so each page adds to the earlier ones,
						// and setData hands the whole list to the adapter.
						listOrder.addAll(listData);
						
						setData();
					}else{
						
						showToast("暂无订单数据");
					}
				} else {
					String msg = object == null ? "无法获得订单数据" : object.getMsg();
					showToast(msg);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the increment from requestData so the next pull-up asks for the same page
				// again; after a failed pull-down the counter is back at 0.
				currentPage--;
				closeProgressDialog();
				orderListview.onRefreshComplete();
				showToast("无法获得订单数据");
			}
		});
	}

	private void setData(){
		
		mAdapter.setData(listOrder);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.list_search_type:
			Intent intent = new Intent(OrderListActivity.this,SearchTypeActivity.class);
			// A value other than 1 makes SearchTypeActivity show the district grid instead of the
			// distance options; 1017 is matched again in onActivityResult.
			intent.putExtra("fromAvtivity", 2);
			startActivityForResult(intent, 1017);
			break;
		}
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// PullToRefreshListView adds its header row at position 0, so subtracting one maps the row
		// back to its index in listOrder.
		Order order = listOrder.get(position-1);
		startActivity(detailsIntent(this, order));
	}

	/**
	 * Copies the order's fields into extras for OrderDetailsActivity; count, price, status, type
	 * and coordinates are sent as strings through string concatenation.
	 */
	static Intent detailsIntent(Context context, Order order) {
		Intent intent = new Intent(context,OrderDetailsActivity.class);
		intent.putExtra("id", order.getId());
		intent.putExtra("pubUserId", order.getUserId());
		intent.putExtra("name", order.getNickName());
		intent.putExtra("startTime", order.getStartDate());
		intent.putExtra("endTime", order.getEndDate());
		intent.putExtra("img", order.getPhoto());
		intent.putExtra("invientUserId", order.getInviteUserId());
		intent.putExtra("num", order.getNumber()+"");
		intent.putExtra("price", order.getUnitPrice()+"");
		intent.putExtra("status", order.getStatus()+"");//任务状态
		intent.putExtra("addr", order.getPublishPlace());
		intent.putExtra("type", order.getActionType()+"");
		intent.putExtra("pubData", order.getActivityDate());
		intent.putExtra("lat", order.getLocationLatitude()+"");
		intent.putExtra("lng", order.getLocationLongitude()+"");
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SearchTypeActivity returns RESULT_OK for both confirm ("1") and back ("0"), so the
		// "result" extra decides whether to reload.
		if (requestCode == 1017 && resultCode == RESULT_OK) {

			if (data.getStringExtra("result").equals("1")) {
				// 成功
				actionType = AppConfig.getSearchType();
				district = AppConfig.getSearchDistrict();
				StringBuilder sb = new StringBuilder();
				if(!IsValidUtil.isEmpty(actionType)){
					
					sb.append(actionType);
				}
				if(!IsValidUtil.isEmpty(district)){
					
					if (sb.length() != 0) {
						sb.append("、");
					}
					sb.append(district);
				}
				
				orderType.setText(sb.toString());
				// Same reset as pull-down, so the list reloads from page 1 with the new filters.
				currentPage = 0;
				listOrder.clear();
				mAdapter.notifyDataSetChanged();
				orderListview.setRefreshing();
				requestData();
			}
		}
	}

	@Override
	public void onItemReqJoin(Order item) {
		requestJoinData(item);
	}
	
	private void requestJoinData(Order order){
		
		String userId = AppConfig.getUserId();
		String publishId = order.getId();
		String publishUserId = order.getUserId();
		// The join request names the current user, the order and the order's publisher.
		JoinReqBean.JoinReqItem item = new JoinReqBean.JoinReqItem(userId, publishId, publishUserId);
		JoinReqBean bean = new JoinReqBean(item);
		String params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/publish/join.do", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				
				showProgressDialog();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				closeProgressDialog();
				BaseData data = JsonUtil.instance().fromJson(t, new TypeToken<BaseData>() {
				}.getType());
				// A null parse is treated as code 0; any code but 1 shows the failure toast, and
				// the list is not reloaded either way.
				int code = data == null ? 0 : data.getCode();
				if (code != 1) {
					showToast("抢单失败，请稍后再试!");
				}else{
					
					showToast("抢单成功，请准时参加!");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showToast("抢单失败!");
			}
		});
	}
}

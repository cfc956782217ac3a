/*
 * Shows the current user's orders as a paged pull-to-refresh list and lets the user pay for an
 * order that is still in progress. Each page request puts the user id, page number and page size
 * into a bean, serializes it to JSON, AES-encrypts it into a single "param" POST field, and parses
 * the JSON reply. Loaded rows build up in listData, which the adapter holds by reference after the
 * first setData call. Pulling down, or a successful payment, clears the list, resets the page
 * counter and reloads from page one. Pulling up fetches the next page.
 */
package com.callevex.connectionsfy.ui;

import android.os.Bundle;
import android.util.Log;

import com.callevex.connections.data.BaseData;
import com.callevex.connections.data.HisOrderData;
import com.callevex.connections.item.HisOrder;
import com.callevex.connections.requestbean.HisMyOrderBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.ExitApplication;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.mycenter.buss.MyOrderPayBean;
import com.callevex.connectionsfy.ui.buss.HisOrderAdapter;
import com.callevex.connectionsfy.utils.AppConfig;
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

public class SystemActivity extends BaseActionBarActivity implements
		HisOrderAdapter.OnItemPay {

	private HisOrderAdapter mAdapter;
	PullToRefreshListView hisListview;
	private String pageSize = "10";
	/**
	 * Number of the last page requested. requestMyOrderData increments it before sending, so 0
	 * means nothing is loaded yet and the next request asks for page 1.
	 */
	private int currentPage = 0;
	/**
	 * Holds every loaded page. After setData the adapter shares this same list, so clearing it and
	 * notifying the adapter empties the visible rows.
	 */
	List<HisOrder> listData = new ArrayList<HisOrder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysys);
		ExitApplication.getInstance().addActivity(this);
		// Runs before initWidget, because initWidget starts the first request, and that request
		// reads the user id from AppConfig.
		AppConfig.init(this);
		initWidget();
	}

	private void initWidget() {
		hisListview = (PullToRefreshListView) findViewById(R.id.his_order_listview);
		// BOTH turns on pull-down (reload) and pull-up (next page) gestures.
		hisListview.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new HisOrderAdapter(this);
		hisListview.setAdapter(mAdapter);
		requestMyOrderData();
		hisListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				listData.clear();
				mAdapter.notifyDataSetChanged();
				hisListview.setRefreshing();
				// Reset to 0 before the call, so the increment inside requestMyOrderData asks for
				// page 1.
				currentPage = 0;
				requestMyOrderData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				requestMyOrderData();

			}
		});
	}

	private void requestMyOrderData() {
		// The counter is advanced before sending. For example, with pages 1 and 2 loaded the
		// counter is 2, and this call requests page 3.
		currentPage = currentPage + 1;
		String userId = AppConfig.getUserId();
		HisMyOrderBean.HisMyOrderItem item = new HisMyOrderBean.HisMyOrderItem(
				userId, currentPage + "", pageSize);
		HisMyOrderBean citem = new HisMyOrderBean(item);
		String param = ToJson.toJson(citem);
		AjaxParams params = new AjaxParams();
		try {
			// The encrypted JSON is the only form field the request sends.
			params.put("param", AESEncipherUtil.encryption(param));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(45000);
		fh.configCharset("Utf-8");
		fh.post("http://203.0.113.10:8085/edas/publish/queryMyOrders.do",
				params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				closeProgressDialog();
				hisListview.onRefreshComplete();
				Log.i("myOrderdata===", t);
				HisOrderData object = JsonUtil.instance().fromJson(t,
						new TypeToken<HisOrderData>() {
						}.getType());
				// A reply code of 1 means success, and only then are rows appended.
				if (object != null && object.getCode() == 1) {
					List<HisOrder> lists = object.getData();
					if (lists != null && lists.size() > 0) {
						listData.addAll(lists);
						setData();
					} else {
						// An empty page undoes the increment, so the next pull-up asks for the
						// same page again. For example, if page 3 comes back empty, the counter
						// returns to 2.
						currentPage--;
						showToast("还没有参与订单");
					}

				} else {
					showToast("获取订单列表失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request also rolls the counter back, so that page is retried on the
				// next pull-up.
				currentPage--;
				closeProgressDialog();
				hisListview.onRefreshComplete();
				showToast("请求失败");
			}
		});
	}

	private void setData() {
		mAdapter.setData(listData);
	}

	/**
	 * Called by the adapter when a row's pay button is tapped. It posts a pay request carrying the
	 * order id, the current user, the order's publisher and its unit price as text, and reloads
	 * the list from page one once the server returns code 1.
	 */
	@Override
	public void onItemPayFor(final HisOrder item) {
		MyOrderPayBean.MyOrderPayItem items = new MyOrderPayBean.MyOrderPayItem(
				item.getId(), AppConfig.getUserId(), item.getPublishUserId(),
				"2", item.getUnitPrice() + "");
		MyOrderPayBean orderBean = new MyOrderPayBean(items);
		String param = ToJson.toJson(orderBean);
		AjaxParams params = new AjaxParams();
		try {
			params.put("param", AESEncipherUtil.encryption(param));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(45000);
		fh.configCharset("Utf-8");
		fh.post("http://203.0.113.10:8085/edas/publish/requestPayPublish.do",
				params, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						closeProgressDialog();
						BaseData object = JsonUtil.instance().fromJson(t,
								new TypeToken<BaseData>() {
								}.getType());
						if (object != null && object.getCode() == 1) {
							showToast("已请求成功");
							// Uses the same reset order as pull-down: clear the shared list,
							// notify, show refreshing, zero the counter, then request page 1.
							listData.clear();
							mAdapter.notifyDataSetChanged();
							hisListview.setRefreshing();
							currentPage = 0;
							requestMyOrderData();
						} else {
							showToast(object == null ? "请求失败" : object.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("请求失败");
					}
				});
	}

}

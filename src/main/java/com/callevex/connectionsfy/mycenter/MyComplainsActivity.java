/*
 * Lists the user's complaints page by page in a pull-to-refresh list with both pull directions on.
 * requestData raises currentPage before each request, so the first call asks for page 1 with
 * pageSize 10; pull-down resets the page to 0 and clears the collected items, pull-up asks for the
 * next page. A successful non-empty page is appended to listData and setData passes the whole list
 * to the adapter. A network failure lowers currentPage again, so the next pull repeats that page.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.callevex.connections.data.MyComplainsData;
import com.callevex.connections.item.MyComplainsItem;
import com.callevex.connections.requestbean.MyComplainsBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.mycenter.buss.MyComplainsAdapter;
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

/**
 * 我的投诉界面
 */
public class MyComplainsActivity extends BaseActionBarActivity {

	private PullToRefreshListView myComplainsListview;
	private MyComplainsAdapter mAdapter;
	private int currentPage = 0;
	private String pageSize = "10";
	private String userSide = "1";
	private List<MyComplainsItem> listData = new ArrayList<MyComplainsItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycompalin);
		AppConfig.init(this);
		initView();
	}

	private void initView() {
		myComplainsListview = (PullToRefreshListView) findViewById(R.id.mycomplains_lists);
		// BOTH turns on pulling from the top and the bottom, so both callbacks of the
		// OnRefreshListener2 can fire.
		myComplainsListview.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new MyComplainsAdapter(this);
		myComplainsListview.setAdapter(mAdapter);
		requestData();
		myComplainsListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						myComplainsListview.setRefreshing();
						// The page is reset to 0 before requestData raises it, so a pull-down
						// always asks for page 1.
						currentPage = 0;
						listData.clear();
						requestData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						myComplainsListview.setRefreshing();
						requestData();
					}
				});
	}

	/**
	 * 网络请求获取数据
	 */
	private void requestData() {
		// Pre-increment: from 0, successive calls send "1", "2", "3" as the page number.
		++currentPage;
		String userId = AppConfig.getUserId();
		MyComplainsBean.MyComsItem item = new MyComplainsBean.MyComsItem(userId, currentPage + "", pageSize,
				userSide);
		MyComplainsBean bean = new MyComplainsBean(item);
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
		finalHttp.post("http://203.0.113.10:8085/edas/appraise/queryComplain.do",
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
						myComplainsListview.onRefreshComplete();
						Log.i("mycoms====", t);
						// An empty body, or one without the text "code", is rejected before JSON
						// parsing.
						if (IsValidUtil.isEmpty(t) || !t.contains("code")) {
							showToast("无法获取相关数据");
						} else {
							MyComplainsData object = JsonUtil.instance()
									.fromJson(
											t,
											new TypeToken<MyComplainsData>() {
											}.getType());
							if (object.getCode() == 1) {
								List<MyComplainsItem> lists = object.getData();
								if (lists != null && lists.size() > 0) {
									listData.addAll(lists);
									setData();
								} else {
									// An empty page keeps currentPage raised; the next pull-up
									// asks for the page after it.
									showToast("暂无更多数据");
								}
							} else {
								showToast("无法获取相关数据");
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The rollback undoes the increment from requestData, so page 3 failing
						// leaves currentPage at 2 and the retry sends 3 again.
						currentPage--;
						closeProgressDialog();
						myComplainsListview.onRefreshComplete();
						showToast("无法获取相关数据");
					}
				});
	}

	/**
	 * The adapter is only updated with a non-empty list, so after a pull-down clears listData and
	 * the first page comes back empty, the adapter is not given the empty list.
	 */
	private void setData() {
		if (listData != null && listData.size() > 0) {
			mAdapter.setData(listData);
		}
	}

}

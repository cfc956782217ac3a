/*
 * Lists the user's comments page by page in a pull-to-refresh list. requestData raises currentPage
 * before each request, so the first call asks for page 1 with pageSize 10. Pull-down clears the
 * collected items and resets the page to 0 before requesting; pull-up asks for the next page. Each
 * non-empty page from a successful reply is appended to listData, and the whole list goes to the
 * adapter. A network failure lowers currentPage again, so the next pull asks for the same page.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.callevex.connections.data.CommentsData;
import com.callevex.connections.item.MyCommentsItem;
import com.callevex.connections.requestbean.MyCommentsBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.mycenter.buss.MyCommentsAdapter;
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
 * 我的评论界面
 */
public class MyCommentsActivity extends BaseActionBarActivity {

	private PullToRefreshListView myCommentsListview;
	private String pageSize = "10";
	/**
	 * Number of the last page requested; 0 means none yet.
	 */
	private int currentPage = 0;
	private MyCommentsAdapter mAdapter;
	private String userSide = "1";
	private List<MyCommentsItem> listData = new ArrayList<MyCommentsItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomments);
		AppConfig.init(this);
		initView();
	}

	private void initView() {
		myCommentsListview = (PullToRefreshListView) findViewById(R.id.mycomments_lists);
		mAdapter = new MyCommentsAdapter(this);
		myCommentsListview.setAdapter(mAdapter);
		// The first page is requested before the listener is attached, so the first load does not
		// go through the refresh callbacks.
		requestData();
		myCommentsListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing and resetting happen before requestData runs, so its increment
						// turns 0 into 1 and the refresh starts over at page 1.
						listData.clear();
						myCommentsListview.setRefreshing();
						currentPage = 0;
						requestData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						myCommentsListview.setRefreshing();
						requestData();
					}
				});
	}

	/**
	 * 网络请求获取数据
	 */
	private void requestData() {
		// Pre-increment: starting from 0, the calls send "1", "2", "3" as the page number.
		++currentPage;
		String userId = AppConfig.getUserId();
		MyCommentsBean.MyCommentItem item = new MyCommentsBean.MyCommentItem(userId, currentPage + "",
				pageSize, userSide);
		MyCommentsBean bean = new MyCommentsBean(item);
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
		finalHttp.post("http://203.0.113.10:8085/edas/appraise/querys.do", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						closeProgressDialog();
						// Refresh is ended before the body is checked, so the pull indicator stops
						// on every reply, including ones that cannot be parsed.
						myCommentsListview.onRefreshComplete();
						Log.i("mycommentsdata===", t);
						if (IsValidUtil.isEmpty(t) || !t.contains("code")) {
							showToast("无法获得相关评论");
						} else {
							CommentsData object = JsonUtil.instance().fromJson(
									t, new TypeToken<CommentsData>() {
									}.getType());
							if (object.getCode() == 1) {
								List<MyCommentsItem> lists = object.getData();
								// An empty page still leaves currentPage raised, so after "no
								// comments" a further pull-up asks for the page after it.
								if (lists != null && lists.size() > 0) {
									listData.addAll(lists);
									mAdapter.setData(listData);
								} else {
									showToast("暂无相关评论");
								}
							} else {
								showToast("无法获得相关评论");
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Only network failures roll back the page; a reply whose code is not 1
						// keeps the raised number.
						currentPage--;
						myCommentsListview.onRefreshComplete();
						closeProgressDialog();
						showToast("无法获得相关评论");
					}
				});
	}

}

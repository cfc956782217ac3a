/*
 * Shows whether the current user has a bound payment account and opens BoundZhifubaoActivity to
 * bind one. onCreate sends the query straight away: a QueryBoundAcountBean with the user id and
 * "1" is serialized, AES-encrypted and posted. A code of 1 with a non-empty data list sets the
 * label to bound; any other reply or a network error sets it to unbound. When the bind screen
 * returns under request code 10017 with result "1", the label turns to bound without a new query.
 */
package com.callevex.connectionsfy.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callevex.connections.data.QueryBoundAccountData;
import com.callevex.connections.item.BoundedAccount;
import com.callevex.connections.requestbean.QueryBoundAcountBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyAcountActivity extends BaseActionBarActivity {

	private TextView zhifubaoResultText;
	private TextView wxResultText;
	private String payAccount;
	private String accountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_acount);
		AppConfig.init(this);
		init();
		// The query runs after init so that the result label already exists when the callback
		// writes to it.
		requestBoundAccount();
	}

	private void init() {
		findViewById(R.id.myaccount_zhifubao_pay).setOnClickListener(this);
		findViewById(R.id.myaccount_wx_pay).setOnClickListener(this);
		zhifubaoResultText = (TextView) findViewById(R.id.myaccount_zhifubao_result);
		wxResultText = (TextView) findViewById(R.id.myaccount_wx_result);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.myaccount_zhifubao_pay:
			Intent intent = new Intent(this, BoundZhifubaoActivity.class);
			// 10017 must match the case in onActivityResult, or the bind result is ignored.
			startActivityForResult(intent, 10017);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both a finished bind and a back press return an intent, so the extra is read in either
		// case.
		if (data != null) {
			String result = data.getExtras().getString("result");
			if (!IsValidUtil.isEmpty(result)) {
				switch (requestCode) {
				case 10017:
					// Only "1" changes the label; a "0" result leaves whatever the earlier query
					// showed.
					if (result.equals("1")) {
						zhifubaoResultText.setText("已绑定");
					}
					break;
				}
			}
		}
	}

	private void requestBoundAccount() {
		QueryBoundAcountBean bean = new QueryBoundAcountBean(
				AppConfig.getUserId(), "1");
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
		finalHttp.post("http://203.0.113.10:8085/edas/queryPayChannel.do", ajaxParams,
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
						QueryBoundAccountData object = JsonUtil.instance()
								.fromJson(
										t,
										new TypeToken<QueryBoundAccountData>() {
										}.getType());
						// Any entry in the list counts as bound; the entries' contents are not
						// checked.
						if (object != null && object.getCode() == 1) {
							List<BoundedAccount> listData = object.getData();
							if (listData != null && listData.size() > 0) {
								zhifubaoResultText.setText("已绑定");
							} else {
								zhifubaoResultText.setText("未绑定");
							}
						} else {
							// A parse to null or any code other than 1 shows the query-failed
							// toast and also marks the account unbound.
							showToast("查询失败");
							zhifubaoResultText.setText("未绑定");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("查询失败");
						zhifubaoResultText.setText("未绑定");
					}
				});
	}

}

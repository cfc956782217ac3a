/*
 * Collects an account id and a name, checks that both are non-empty, and posts them as an
 * AES-encrypted JSON "param" field to a save endpoint. requestData builds a BoundAccountBean,
 * serializes it with ToJson, encrypts it and hands it to FinalHttp, whose callback opens and
 * closes the progress dialog. Every reply that reaches onSuccess, and the back button, ends the
 * activity with RESULT_OK and a "result" extra: "1" when the parsed code is 1, "0" otherwise. A
 * network failure only shows a toast and leaves the screen open for another try.
 */
package com.callevex.connectionsfy.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.callevex.connections.data.BaseData;
import com.callevex.connections.requestbean.BoundAccountBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 支付宝绑定界面
 */
public class BoundZhifubaoActivity extends BaseActionBarActivity {

	private EditText id;
	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_zhifubao);
		AppConfig.init(this);
		init();
	}

	private void init() {
		id = (EditText) findViewById(R.id.bound_zhifubao_id);
		name = (EditText) findViewById(R.id.bound_zhifubao_name);
		findViewById(R.id.bound_zhifubao_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bound_zhifubao_btn:
			requestData();
			break;

		default:
			break;
		}
	}

	/**
	 * Validation stops at the first empty field, so at most one field error shows at a time and
	 * nothing is sent until both fields have text after trimming.
	 */
	private void requestData() {
		String zhifubaoId = id.getText().toString().trim();
		String zhifubaoName = name.getText().toString().trim();
		String userId = AppConfig.getUserId();
		if (IsValidUtil.isEmpty(zhifubaoId)) {
			id.setError("账号不可为空");
		} else if (IsValidUtil.isEmpty(zhifubaoName)) {
			name.setError("姓名不可为空");
		} else {
			// The "1", "2" and "" arguments are fixed values; only the user id, account id and
			// name come from input.
			BoundAccountBean.BoundAccountItem item = new BoundAccountBean.BoundAccountItem(userId, "1", "2", "",
					zhifubaoId, zhifubaoName);
			BoundAccountBean bean = new BoundAccountBean(item);
			String params = ToJson.toJson(bean);
			AjaxParams ajaxParams = new AjaxParams();
			try {
				ajaxParams.put("param", AESEncipherUtil.encryption(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp finalHttp = new FinalHttp();
			// The timeout is in milliseconds, so 45000 gives each request 45 seconds.
			finalHttp.configTimeout(45000);
			finalHttp.configCharset("Utf-8");
			finalHttp.post("http://203.0.113.10:8085/edas/savePayChannel.do", ajaxParams,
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
							Log.i("boundAccountdatas===", t);
							// A body that is empty or lacks the text "code" counts as a failed
							// bind before any JSON parsing is tried.
							if (IsValidUtil.isEmpty(t) || !t.contains("code")) {
								showToast("无法绑定");
								Intent intent = new Intent();
								intent.putExtra("result", "0");
								setResult(RESULT_OK, intent);
								finish();
							} else {
								BaseData object = JsonUtil
										.instance()
										.fromJson(
												t,
												new TypeToken<BaseData>() {
												}.getType());
								// Only a code of exactly 1 reports success; any other value sends
								// "0" back to the caller.
								if (object.getCode() == 1) {
									showToast("绑定成功");
									Intent intent = new Intent();
									intent.putExtra("result", "1");
									setResult(RESULT_OK, intent);
									finish();
								} else {
									showToast("绑定失败");
									Intent intent = new Intent();
									intent.putExtra("result", "0");
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							closeProgressDialog();
							showToast("暂时无法绑定");
						}
					});
		}
	}

	/**
	 * Going back reports "0", so the caller sees no new binding; the result code is still
	 * RESULT_OK, and the caller must read the extra to tell the cases apart.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("result", "0");
		setResult(RESULT_OK, intent);
		finish();
	}

}

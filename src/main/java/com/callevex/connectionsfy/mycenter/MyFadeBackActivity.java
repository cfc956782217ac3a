/*
 * Feedback screen: on submit it rejects blank text, then wraps the current user id from AppConfig
 * and the trimmed text in a FadeBackBean, encrypts its JSON into the param field and posts it. A
 * loading dialog covers the request; a reply whose code is 1 thanks the user and closes the
 * screen, while any other reply or a network failure shows a failure toast and keeps the text for
 * another try.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.callevex.connections.data.BaseData;
import com.callevex.connections.requestbean.FadeBackBean;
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
 * 意见反馈
 */
public class MyFadeBackActivity extends BaseActionBarActivity {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fadeback);
		// Runs before any click, so getUserId in onClick is read after initialization.
		AppConfig.init(this);
		content = (EditText) findViewById(R.id.fadeback_content);
		findViewById(R.id.fadeback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String contentStr = content.getText().toString().trim();
		// Trimming first means whitespace-only text is rejected as empty.
		if (IsValidUtil.isEmpty(contentStr)) {
			content.setError("请输入反馈内容");
			return;
		}
		FadeBackBean bean = new FadeBackBean(
				AppConfig.getUserId(), contentStr);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(ToJson.toJson(bean)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// 45000 ms, the same timeout as the other screens.
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/feedBackService.do", ajaxParams,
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
						BaseData object = JsonUtil.instance().fromJson(t,
								new TypeToken<BaseData>() {
								}.getType());
						// A null parse result, such as from an empty body, falls to the failure
						// branch.
						if (object != null && object.getCode() == 1) {
							showToast("感谢您的反馈");
							finish();
						} else {
							showToast("提交失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("提交失败");
					}
				});
	}
}

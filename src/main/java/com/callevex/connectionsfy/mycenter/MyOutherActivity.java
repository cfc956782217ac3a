/*
 * Identity verification screen: submit rejects a blank ID number, otherwise sends the current user
 * id and the trimmed ID number as a MyInfoIdCardBean, JSON-serialized and encrypted into param, to
 * the update endpoint. A reply with code 1 records the verification state "3" in AppConfig, tells
 * the user to wait for review and closes the screen; other replies and network failures show a
 * failure toast.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.callevex.connections.data.LoginData;
import com.callevex.connections.requestbean.MyInfoIdCardBean;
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
 * 用户认证
 */
public class MyOutherActivity extends BaseActionBarActivity {

	private EditText idCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myouther);
		// Called before the click handler reads getUserId.
		AppConfig.init(this);
		idCard = (EditText) findViewById(R.id.outher_idcard);
		findViewById(R.id.outher_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String idCardStr = idCard.getText().toString().trim();
		if (IsValidUtil.isEmpty(idCardStr)) {
			idCard.setError("请输入身份证号");
			return;
		}
		MyInfoIdCardBean bean = new MyInfoIdCardBean(new MyInfoIdCardBean.IdCardItem(
				AppConfig.getUserId(), idCardStr));
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(ToJson.toJson(bean)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		// Same encrypted param convention and 45000 ms timeout as the other screens.
		finalHttp.post("http://203.0.113.10:8085/edas/updateService.do", ajaxParams,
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
						// Parsed as LoginData, though only the shared code is read here.
						LoginData object = JsonUtil.instance().fromJson(t,
								new TypeToken<LoginData>() {
								}.getType());
						if (object != null && object.getCode() == 1) {
							// Set only on code 1 and before finish, so a failed submit leaves the
							// stored state unchanged.
							AppConfig.setUserAuthorState("3");
							showToast("认证已提交，请等待审核");
							finish();
						} else {
							showToast("认证提交失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("认证提交失败");
					}
				});
	}
}

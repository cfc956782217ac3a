/*
 * Password-reset screen where one click handler serves two buttons: requesting a verification code
 * for the entered phone, and submitting a new password once the typed code matches the one
 * returned by the server. Both go through post, which sends an encrypted request bean
 * asynchronously behind a loading dialog. The isCode flag picks whether the reply is parsed as
 * CodeData or BaseData, and a confirmed reset finishes the activity.
 */
package com.callevex.connectionsfy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.callevex.connections.data.BaseData;
import com.callevex.connections.data.CodeData;
import com.callevex.connections.requestbean.LoginBean;
import com.callevex.connections.requestbean.RegisterCode;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActionBarActivity {

	private EditText phone, code, newPwd;
	/**
	 * verifyCodeStr holds the code from the latest successful code reply; codePhone is the phone
	 * number that request was made for.
	 */
	private String verifyCodeStr, codePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		phone = (EditText) findViewById(R.id.findpwd_phone);
		code = (EditText) findViewById(R.id.findpwd_code);
		newPwd = (EditText) findViewById(R.id.findpwd_new_pwd);
		findViewById(R.id.findpwd_code_btn).setOnClickListener(this);
		findViewById(R.id.findpwd_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phoneStr = phone.getText().toString().trim();
		String codeStr = code.getText().toString().trim();
		String pwdStr = newPwd.getText().toString().trim();
		// The phone check runs first, so neither button acts on an empty phone; the later checks
		// only apply to submit.
		if (IsValidUtil.isEmpty(phoneStr)) {
			phone.setError("用户名为空");
		} else if (v.getId() == R.id.findpwd_code_btn) {
			// Cleared before the request so a code from an earlier phone cannot validate this one,
			// even if this request fails.
			verifyCodeStr = null;
			codePhone = phoneStr;
			post("code.do", new RegisterCode(phoneStr, "2"), true);
		} else if (IsValidUtil.isEmpty(codeStr)) {
			code.setError("验证码为空");
		} else if (IsValidUtil.isEmpty(verifyCodeStr) || !codeStr.equals(verifyCodeStr) || !phoneStr.equals(codePhone)) {
			code.setError("验证码错误");
		} else if (IsValidUtil.isEmpty(pwdStr)) {
			newPwd.setError("密码为空");
		} else {
			post("findPwdService.do", new LoginBean(new LoginBean.Jsons(phoneStr, pwdStr)), false);
		}
	}

	private void post(String path, Object bean, final boolean isCode) {
		AjaxParams ajaxParams = new AjaxParams();
		try {
			// The bean is serialized to JSON, encrypted, and sent as the single form field param.
			ajaxParams.put("param", AESEncipherUtil.encryption(ToJson.toJson(bean)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// 45000 ms timeout, matching the other screens.
		finalHttp.configTimeout(45 * 1000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.3:8085/edas/" + path, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				closeProgressDialog();
				Log.i("findpwd===", t);
				if (isCode) {
					CodeData object = JsonUtil.instance().fromJson(t, new TypeToken<CodeData>() {
					}.getType());
					// This endpoint signals success with the string "0", unlike the reset
					// endpoint's int 1.
					if (object != null && object.getCode().equals("0")) {
						showToast("验证码已发至您的手机，请注意查收");
						verifyCodeStr = object.getData();
					} else {
						showToast("暂时无法获得数据");
					}
				} else {
					BaseData object = JsonUtil.instance().fromJson(t, new TypeToken<BaseData>() {
					}.getType());
					if (object != null && object.getCode() == 1) {
						showToast("密码已重置，请登录");
						finish();
					} else {
						showToast("密码重置失败");
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showToast("暂时无法获得数据");
			}
		});
	}
}

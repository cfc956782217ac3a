/*
 * Sends a password change for the current user and reports the outcome by toast while the screen
 * stays open. Both fields must be non-empty after trimming; then a ChangePwdBean holding the user
 * id, old and new password is serialized, AES-encrypted and posted as the "param" field. The reply
 * is parsed as LoginData, and only a code of 1 counts as success.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.callevex.connections.data.LoginData;
import com.callevex.connections.requestbean.ChangePwdBean;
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
 * 修改密码界面
 */
public class ChangePwdActivity extends BaseActionBarActivity {

	private EditText oldPwd;
	private EditText newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		AppConfig.init(this);
		oldPwd = (EditText) findViewById(R.id.changepwd_old);
		newPwd = (EditText) findViewById(R.id.changepwd_new);
		findViewById(R.id.changepwd_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.changepwd_btn:
			requestData();
			break;

		default:
			break;
		}
	}

	/**
	 * 网络请求获取数据
	 */
	private void requestData() {
		String oldPwdStr = oldPwd.getText().toString().trim();
		String newPwdStr = newPwd.getText().toString().trim();
		// The old password is checked first, so if both are empty only the old field shows an
		// error.
		if (IsValidUtil.isEmpty(oldPwdStr)) {
			oldPwd.setError("密码不能为空");
		} else if (IsValidUtil.isEmpty(newPwdStr)) {
			newPwd.setError("密码不能为空");
		} else {
			// The user id is read from AppConfig, which onCreate initialized with this activity
			// before any click can arrive.
			String userId = AppConfig.getUserId();
			ChangePwdBean item = new ChangePwdBean(userId, oldPwdStr, newPwdStr);
			String params = ToJson.toJson(item);
			AjaxParams ajaxParams = new AjaxParams();
			try {
				ajaxParams.put("param", AESEncipherUtil.encryption(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.configTimeout(45000);
			finalHttp.configCharset("Utf-8");
			finalHttp.post("http://203.0.113.10:8085/edas/updatePwdService.do", ajaxParams,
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
							Log.i("changedata==", t);
							LoginData object = JsonUtil.instance().fromJson(t,
									new TypeToken<LoginData>() {
									}.getType());
							// A reply that parses to null maps to code 0, so it takes the failure
							// branch instead of throwing; a body such as {"code":1} gives codes 1
							// and the success toast.
							int codes = object == null ? 0 : object.getCode();
							if (codes == 1) {
								showToast("修改成功");
							} else {
								showToast("修改失败");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							closeProgressDialog();
							// A network error shows the same message as a rejected change, so the
							// user cannot tell the two apart.
							showToast("修改失败");
						}
					});
		}
	}

}

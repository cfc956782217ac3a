/*
 * First registration step. It asks code.do for a verification code for the entered name, using
 * codeType 1, and keeps the code the server returns together with the number it was requested for.
 * When next is pressed, the typed code and the current name must both match those stored values
 * before RegisterEditPwdActivity opens with the phone number. A result of "1" under request code
 * 1011 is passed up to the caller, and a back press returns "0".
 */
package com.callevex.connectionsfy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.callevex.connections.data.CodeData;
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
 * 注册一
 * @ClassName: RegisterActivity
 */
public class RegisterActivity extends BaseActionBarActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private EditText name;
	private EditText verifyNum;
	
	/**
	 * Sent to the server as the string "1" through String.valueOf.
	 */
	private int codeType=1;
	
	private void initView(){
		name=(EditText) findViewById(R.id.register_name);
		verifyNum=(EditText) findViewById(R.id.register_verify_num);
		
		findViewById(R.id.register_verify_btn).setOnClickListener(this);
		findViewById(R.id.regist_next_one).setOnClickListener(this);
	}
	
	private String nameStr;
	private String verifyCode;
	/**
	 * The server-returned code and the phone it belongs to stay null until a code request
	 * succeeds, so next fails the empty check until then.
	 */
	private String verifyCodeStr;
	private String verifyPhone;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_verify_btn:
			getVerifyCode();
			break;
		case R.id.regist_next_one:
			nameStr=name.getText().toString().trim();
			verifyCode=verifyNum.getText().toString().trim();
			if (IsValidUtil.isEmpty(verifyCode)) {
				verifyNum.setError("验证码为空");
			}else {
				if (IsValidUtil.isEmpty(verifyCodeStr)) {
					verifyNum.setError("验证码错误");
				}else {
					// Both values must match; for example, a correct code typed after the name was
					// changed from the requested number is still rejected.
					if (verifyCode.equals(verifyCodeStr)&&nameStr.equals(verifyPhone)) {
						Intent intent=new Intent(this,RegisterEditPwdActivity.class);
						intent.putExtra("phoneNum", nameStr);
						startActivityForResult(intent, 1011);
					}else {
						verifyNum.setError("验证码错误");
					}
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1011&&resultCode==RESULT_OK) {
			String res=data.getStringExtra("result");
			// Only "1" closes this step with success; the caller, LoginActivity, then shows the
			// registration toast.
			if (res.equals("1")) {
				Intent intent=new Intent();
				intent.putExtra("result", "1");
				setResult(RESULT_OK, intent);
				finish();
			}else {
				showToast("请编辑注册信息");
			}
		}
	}

	private void getVerifyCode(){
		nameStr=name.getText().toString().trim();
		if (IsValidUtil.isEmpty(nameStr)) {
			name.setError("用户名为空");
		}else{
			RegisterCode code=new RegisterCode(nameStr,String.valueOf(codeType));
			String json=ToJson.toJson(code);
			// Captured as final so the callback records the number this request was made for, even
			// if nameStr changes later.
			final String phone=nameStr;
			AjaxParams ajaxParams=new AjaxParams();
			try {
				ajaxParams.put("param", AESEncipherUtil.encryption(json));
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp finalHttp=new FinalHttp();
			finalHttp.configTimeout(45*1000);
			finalHttp.configCharset("Utf-8");
			finalHttp.post("http://203.0.113.3:8085/edas/code.do", ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					showProgressDialog();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					closeProgressDialog();
					Log.i("registercode=======", t);
					CodeData object=JsonUtil.instance().fromJson(t, new TypeToken<CodeData>(){}.getType());
					// Success here is the string "0", unlike the integer code 1 that the login
					// reply uses.
					if (object!=null&&object.getCode().equals("0")) {
						showToast("验证码已发至您的手机，请注意查收");
						verifyCodeStr=object.getData();
						verifyPhone=phone;
					}else {
						showToast("暂时无法获得数据");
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
	
	@Override
	public void onBackPressed() {
		// Backing out still returns RESULT_OK, with "result" set to "0", so the caller's result
		// check runs and shows the failure toast.
		Intent intent=new Intent();
		intent.putExtra("result", "0");
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

}

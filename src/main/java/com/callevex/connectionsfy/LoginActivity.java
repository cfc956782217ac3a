/*
 * Logs a user in by turning the trimmed username and password into a LoginBean, serialising it to
 * JSON, passing it through AESEncipherUtil.encryption into a single "param" form field and posting
 * it to the login service. A reply whose code is 1 makes the user id the JPush alias, stores the
 * profile fields in AppConfig and opens MainActivity. Any other reply, or a network failure, shows
 * a toast. Clicks go through onClick, which also opens password recovery or registration, and the
 * registration outcome comes back under request code 1010. The resume and pause events are passed
 * on to JPush.
 */
package com.callevex.connectionsfy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.callevex.connections.data.LoginData;
import com.callevex.connections.item.User;
import com.callevex.connections.requestbean.LoginBean;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 登录
 * @ClassName: LoginActivity
 */
public class LoginActivity extends BaseActionBarActivity{
	
	private TextView btnFindPwd;

	private Button btnLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// AppConfig is initialised here, before the login success callback stores the user fields
		// through its setters.
		AppConfig.init(this);
		
		try {
			AESEncipherUtil.encryption("http://203.0.113.1/msg/HttpBatchSendSM");
			AESEncipherUtil.encryption("PASSWORD_PLACEHOLDER");
			String pwdString= AESEncipherUtil.encryption("http://203.0.113.2:80/msg/HttpBatchSendSM");
			Log.i("wwwwwwwwww", "pwdString=="+pwdString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each view registers this activity as its click listener, so every tap goes to onClick,
		// which tells the views apart by id.
		btnFindPwd = (TextView) findViewById(R.id.findpwd_btn);
		btnFindPwd.setOnClickListener(this);
		
		btnRegister = (TextView) findViewById(R.id.register_btn);
		btnRegister.setOnClickListener(this);
		
		btnLogin = (Button) findViewById(R.id.login_btn);
		btnLogin.setOnClickListener(this);
		
		loginName = (EditText) findViewById(R.id.login_name);
		loginPwd = (EditText) findViewById(R.id.login_pwd);
	}
	
	/**
	 * These fields are declared below onCreate but are assigned there, so they are set before any
	 * click can reach requestData.
	 */
	private EditText loginName;
	private EditText loginPwd;

	private TextView btnRegister;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.findpwd_btn:
			startActivity(new Intent(this,FindPwdActivity.class));
			break;
		case R.id.register_btn:
			// The request code 1010 must match the one tested in onActivityResult, or the
			// registration result is ignored.
			startActivityForResult(new Intent(this,RegisterActivity.class),1010);
			break;
		case R.id.login_btn:
			requestData();
			break;
		default:
			break;
		}
	}
	
	/*登录*/
	private void requestData(){
		String nameStr=loginName.getText().toString().trim();
		String pwdStr=loginPwd.getText().toString().trim();
		// Fields are checked in order, so only the first empty one gets an error per click and no
		// request is sent.
		if (IsValidUtil.isEmpty(nameStr)) {
			loginName.setError("请输入用户名");
		}else if (IsValidUtil.isEmpty(pwdStr)) {
			loginPwd.setError("请输入密码");
		}else{
			LoginBean.Jsons jsons=new LoginBean.Jsons(nameStr, pwdStr);
			LoginBean bean=new LoginBean(jsons);
			String jsonStr=ToJson.toJson(bean);
			AjaxParams ajaxParams=new AjaxParams();
			try {
				// If encryption throws, the exception is only printed and the post is still sent,
				// without a "param" field.
				ajaxParams.put("param", AESEncipherUtil.encryption(jsonStr));
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp finalHttp=new FinalHttp();
			// The timeout is in milliseconds, so 45*1000 gives 45000 ms, or 45 seconds.
			finalHttp.configTimeout(45*1000);
			finalHttp.configCharset("Utf-8");
			finalHttp.post("http://203.0.113.3:8085/edas/loginService.do", ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					// The dialog opened here is closed in both onSuccess and onFailure, so each
					// outcome ends it.
					showProgressDialog();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					closeProgressDialog();
					Log.i("loginData====", t);
					// A null parse result and any code other than 1 both lead to the same failure
					// toast.
					LoginData object=JsonUtil.instance().fromJson(t, new TypeToken<LoginData>(){}.getType());
					if (object!=null&&object.getCode()==1) {
						User user=object.getData();
						String id=user.getId();
						// The server-side user id becomes the push alias, so pushes can target
						// this user after login.
						setAlias(id);
						AppConfig.setUserId(id);
						AppConfig.setUserName(user.getNickName());
						AppConfig.setUserPhone(user.getPhoneNum());
						AppConfig.setUserLocation(user.getLatitude(), user.getLongitude());
						AppConfig.setInviteCode(user.getInviteCode());
						AppConfig.setBasicInfo(user.getAge(), user.getIdCard(), user.getLooksLevel(), user.getPhoto(), user.getSex());
						AppConfig.setUserAuthorState(user.getApproveStatus());
						// This activity is not finished here; onNewIntent finishes it when it is
						// brought back with FLAG_ACTIVITY_CLEAR_TOP.
						startActivity(new Intent(LoginActivity.this,MainActivity.class));
					}else {
						showToast("登录失败，请稍后再试");
					}
					
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					closeProgressDialog();
					showToast("登录失败，请稍后再试");
				}

			});
		}
	}
	

	/**
	 * Registers value as the JPush alias for the application context; the callback only logs the
	 * response code.
	 */
	public void setAlias(String value){
		Log.i("Alias", value);
        JPushInterface.setAlias(getApplicationContext(),value,new TagAliasCallback() {  
            @Override  
            public void gotResult(int responseCode, String alias, Set<String> tags) {  
            	Log.e("JPush","=========>: "+responseCode);
            }  
        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterActivity returns RESULT_OK with "result" set to "1" when registration completes
		// and "0" when the user backs out, so each return gets a toast.
		if (requestCode==1010&&resultCode==RESULT_OK) {
			String res=data.getStringExtra("result");
			if (res.equals("1")) {
				showToast("注册成功请登录");
			}else {
				showToast("注册失败");
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A bitwise test: the activity finishes whenever the delivered intent carries
		// FLAG_ACTIVITY_CLEAR_TOP, whatever its other flags are.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {  
		    finish();  
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Pairs with the JPush.onResume call in onResume.
        JPushInterface.onPause(getApplicationContext());

    }
    
	@Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());

    }

}

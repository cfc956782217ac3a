/*
 * Second registration step. It reads the phone number from the "phoneNum" extra and asks for the
 * password twice. When both entries are non-empty and equal, it opens RegisterInfoActivity with
 * phoneStr and pwdStr under request code 1012. A result of "1" is passed up to RegisterActivity
 * with RESULT_OK, and a back press returns "0".
 */
package com.callevex.connectionsfy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.callevex.connectionsfy.utils.IsValidUtil;

/**
 * 注册二
 * @ClassName: RegisterEditPwdActivity
 */
public class RegisterEditPwdActivity extends BaseActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_edit_pwd);
		initWidget();
		initData();
	}

	private EditText pwd;
	private EditText verifyPwd;
	
	private void initWidget(){
		pwd=(EditText) findViewById(R.id.register_pwd);
		verifyPwd=(EditText) findViewById(R.id.register_pwd_verify);
		
		findViewById(R.id.regist_next_two).setOnClickListener(this);
	}
	
	private String phoneStr;
	private void initData(){
		Intent intent=getIntent();
		// getStringExtra gives null when the extra is absent, and that value is passed on
		// unchanged.
		phoneStr=intent.getStringExtra("phoneNum");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId()==R.id.regist_next_two) {
			String pwdStr=pwd.getText().toString().trim();
			String VerifyPwdStr=verifyPwd.getText().toString().trim();
			if (IsValidUtil.isEmpty(pwdStr)) {
				pwd.setError("密码为空");
			}else if (IsValidUtil.isEmpty(VerifyPwdStr)) {
				verifyPwd.setError("请确认密码");
			}else{
				// Both entries are trimmed before comparing, so "abc " and "abc" count as the same
				// password.
				if (VerifyPwdStr.equals(pwdStr)) {
					Intent intent=new Intent(this,RegisterInfoActivity.class);
					intent.putExtra("phoneStr", phoneStr);
					intent.putExtra("pwdStr", pwdStr);
					startActivityForResult(intent, 1012);
				}else {
					verifyPwd.setError("输入密码不一致");
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1012&&resultCode==RESULT_OK) {
			String res=data.getStringExtra("result");
			// Only "1" ends this step; any other result leaves the user here with a prompt.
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

	@Override
	public void onBackPressed() {
		// Returns "0" with RESULT_OK, which RegisterActivity treats as incomplete and answers with
		// its prompt.
		Intent intent=new Intent();
		intent.putExtra("result", "0");
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
	
}

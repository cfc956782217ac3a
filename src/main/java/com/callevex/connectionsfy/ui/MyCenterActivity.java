/*
 * Shows the signed-in user's profile page and sends each tapped row to its screen. initData fills
 * the avatar, nickname and phone from AppConfig and, when a user id is stored, calls requestData.
 * requestData posts the user id as AES-encrypted JSON and turns the returned data code into a
 * status label and into authorState. initData runs from onCreate and again from every onResume, so
 * the status is fetched again each time the page comes back into view. onClick reads authorState
 * to decide whether the verification screen may open, and the callback also saves it through
 * AppConfig.setUserAuthorState.
 */
package com.callevex.connectionsfy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.callevex.connections.data.AuthorData;
import com.callevex.connections.requestbean.AutherBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.ExitApplication;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.mycenter.MyAcountActivity;
import com.callevex.connectionsfy.mycenter.MyCommentsActivity;
import com.callevex.connectionsfy.mycenter.MyComplainsActivity;
import com.callevex.connectionsfy.mycenter.MyConnectionActivity;
import com.callevex.connectionsfy.mycenter.MyFadeBackActivity;
import com.callevex.connectionsfy.mycenter.MyInfoActivity;
import com.callevex.connectionsfy.mycenter.MyOutherActivity;
import com.callevex.connectionsfy.mycenter.MyinventActivity;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.CircleImageView;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的页面
 */
public class MyCenterActivity extends BaseActionBarActivity {

	private CircleImageView img;
	private TextView nickname;
	private TextView tel;
	private TextView authorType;//认证类型
	/**
	 * Starts at "0", so until a response arrives, or after a failed request, the verification row
	 * opens its screen.
	 */
	private String authorState = "0";//认证状态  0:未认证 1：已认证 2：未通过 3：审核中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycenter);
		ExitApplication.getInstance().addActivity(this);
		AppConfig.init(this);
		findViewById(R.id.mycenter_point).setOnClickListener(this);
		findViewById(R.id.mycenter_check).setOnClickListener(this);
		findViewById(R.id.mycenter_info).setOnClickListener(this);
		findViewById(R.id.mycenter_qianbao).setOnClickListener(this);
		findViewById(R.id.mycenter_comments).setOnClickListener(this);
		findViewById(R.id.mycenter_complain).setOnClickListener(this);
		findViewById(R.id.mycenter_outher).setOnClickListener(this);
		findViewById(R.id.mycenter_invent).setOnClickListener(this);
		findViewById(R.id.mycenter_banben).setOnClickListener(this);
		findViewById(R.id.mycenter_fadeback).setOnClickListener(this);
		findViewById(R.id.mycenter_connection).setOnClickListener(this);
		img = (CircleImageView) findViewById(R.id.mycenter_img);
		nickname = (TextView) findViewById(R.id.mycenter_nickname);
		tel = (TextView) findViewById(R.id.mycenter_tel);
		authorType = (TextView)findViewById(R.id.mycenter_outhor_type);
		
		initData();
	}

	/**
	 * The status request is sent only when a user id is stored, but the avatar and text fields are
	 * always refreshed from AppConfig, so a signed-out user sees whatever AppConfig returns.
	 */
	private void initData() {
		String userId = AppConfig.getUserId();
		if(!IsValidUtil.isEmpty(userId)){//已登录
			 requestData(userId);
		}
		
		String imgUrl = AppConfig.getUserPhoto();
		// The full URL is built before the emptiness check but is used only when a photo path
		// exists.
		String imgUrls = "http://203.0.113.10:8085/edas/" + imgUrl;
		if (!IsValidUtil.isEmpty(imgUrl)) {
			img.setVisibility(View.VISIBLE);
			FinalBitmap finalBitmap = FinalBitmap.create(this);
			finalBitmap.display(img, imgUrls);
		} else {
			img.setImageResource(R.drawable.touxiang);
		}

		nickname.setText(AppConfig.getUserName());
		tel.setText(AppConfig.getUserPhone());
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mycenter_point:
			showToast("暂未开放，敬请等待！");
			break;

		case R.id.mycenter_info:
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.mycenter_qianbao:
			startActivity(new Intent(this, MyAcountActivity.class));
			break;
		case R.id.mycenter_comments:
			startActivity(new Intent(this, MyCommentsActivity.class));
			break;
		case R.id.mycenter_complain:
			startActivity(new Intent(this, MyComplainsActivity.class));
			break;
		case R.id.mycenter_outher:
			// Only states "0" (not verified) and "2" (rejected) allow a new submission. "1" and
			// "3" show a toast instead, so a tap made before the response arrives uses the value
			// left from the last response or the initial "0".
			if(authorState.equals("0") || authorState.equals("2")){
				startActivity(new Intent(this, MyOutherActivity.class));
			}else{ 
				showToast("认证已提交，无需重复认证");
			}
			break;
		case R.id.mycenter_invent:
			startActivity(new Intent(this, MyinventActivity.class));
			break;
		case R.id.mycenter_banben:
			showToast("暂无更新版本");
			break;
		case R.id.mycenter_fadeback:
			startActivity(new Intent(this, MyFadeBackActivity.class));
			break;
		case R.id.mycenter_connection:
			startActivity(new Intent(this, MyConnectionActivity.class));
			break;
		default:
			break;
		}
	}
	
	/*****************  请求服务器   ******************/
	private void requestData(String userId) {
		AutherBean item = new AutherBean(userId);
		String params = ToJson.toJson(item);
		final AjaxParams ajaxParams = new AjaxParams();
		try {
			// If encryption throws, the trace is printed and "param" is never set, but the post
			// below is still sent.
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// Timeout is 45000 ms, that is 45 seconds.
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/approve/queryDc.do",
				ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						closeProgressDialog();
						Log.i("authorData====", t);
						AuthorData object = JsonUtil.instance().fromJson(t,
								new TypeToken<AuthorData>() {
								}.getType());
						int code = object == null ? 0 : object.getCode();
						if (code == 0) {//失败

						} else {
							// Only 0, 1 and 3 have their own branch. Any other value, for example
							// 2 or 5, falls to the rejected branch and sets "2".
							int item = object.getData();
							if (item == 0) {//未认证
								authorType.setText("未认证");
								authorState = "0";
							} else if(item == 3){//待审核
								authorType.setText("审核中");
								authorState = "3";
							} else if(item == 1){//通过
								authorType.setText("已认证");
								authorState = "1";
							}else{//未通过
								authorType.setText("未通过");
								authorState = "2";
							}
						}
						AppConfig.setUserAuthorState(authorState);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						// Reset to "0" reopens the verification entry, but the label and the value
						// saved in AppConfig are left as they were.
						authorState = "0";
					}

				});
	}
}

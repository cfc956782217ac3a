/*
 * Shows one order's details and lets the user join it or open a route to it. onCreate must call
 * initWidget first, because the later steps write into the views it looks up. initData must come
 * next, because it reads the order id, the publisher id and the coordinates from the Intent extras
 * that the other methods use. requestPubUserInfo then fetches the publisher's profile and fills it
 * in through setData. requestJoinData runs only when the join button is tapped. Both requests send
 * their bean as AES-encrypted JSON in the "param" field and judge the reply by its code, where
 * only 1 counts as success.
 */
package com.callevex.connectionsfy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.connections.data.BaseData;
import com.callevex.connections.data.DetailsPubUserInfoData;
import com.callevex.connections.item.UserForm;
import com.callevex.connections.requestbean.BaseBean;
import com.callevex.connections.requestbean.JoinReqBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.ExitApplication;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;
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
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActionBarActivity {

	private String id;
	private String pubUserId;//发布人ID
	private TextView name;
	private TextView type;
	private TextView time;
	private TextView num;
	private TextView addr;
	private TextView price;
	private ImageView img;
	/**
	 * Kept as the raw strings from the Intent and passed on unchanged to the route screen.
	 */
	private String latStr;//纬度
	private String lngStr;//经度

	private View pubUserInfoView;//发布人信息view
	private ImageView pubUserImg;//头像
	private TextView pubName;//名字
	private TextView pubAge;//年龄
	private TextView pubSex;//性别
	private TextView pubVocation;//职位和行业
	private TextView pubOrderNum;//订单数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_details);
		ExitApplication.getInstance().addActivity(this);
		AppConfig.init(this);
		initWidget();
		initData();
		requestPubUserInfo();
	}

	private void initWidget() {
		pubUserInfoView = findViewById(R.id.details_pubuser_info_view);//发布人信息view
		findViewById(R.id.order_join_btn).setOnClickListener(this);
		findViewById(R.id.order_line_btn).setOnClickListener(this);
		name = (TextView) findViewById(R.id.order_details_name);
		type = (TextView) findViewById(R.id.order_details_type);
		price = (TextView) findViewById(R.id.order_details_price);
		time = (TextView) findViewById(R.id.order_details_time);
		addr = (TextView) findViewById(R.id.order_details_addr);
		img = (ImageView) findViewById(R.id.order_details_img);
		num = (TextView) findViewById(R.id.order_details_num);
		
		pubUserImg = (ImageView)findViewById(R.id.order_pubuser_img);
		pubName = (TextView)findViewById(R.id.order_pubuser_name);
		pubAge = (TextView)findViewById(R.id.order_pubuser_age);
		pubSex = (TextView)findViewById(R.id.order_pubuser_sex);
		pubVocation = (TextView)findViewById(R.id.order_pubuser_vocation);
		pubOrderNum = (TextView)findViewById(R.id.order_pubuser_ordernum);
	}
	
	/**
	 * Every extra comes from the launching Intent, and none of them is checked for absence here.
	 */
	private void initData(){
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		pubUserId = intent.getStringExtra("pubUserId");
		String nameStr = intent.getStringExtra("name");
		String startTimeStr = intent.getStringExtra("startTime");
		String endTimeStr = intent.getStringExtra("endTime");
		String numStr = intent.getStringExtra("num");
		String priceStr = intent.getStringExtra("price");
		String addrStr = intent.getStringExtra("addr");
		String typeStr = intent.getStringExtra("type");
		String pubData = intent.getStringExtra("pubData");
		latStr = intent.getStringExtra("lat");
		lngStr = intent.getStringExtra("lng");
		
		name.setText("发起人:" + nameStr);
		// The "type" extra must not be null, or equals throws. "1" selects the singing label and
		// picture, "0" the eating ones, and any other value the sports ones.
		if(typeStr.equals("1")){
			type.setText("类型：唱歌");
			img.setImageResource(R.drawable.changge);
		}else if(typeStr.equals("0")){
			type.setText("类型：吃饭");
			img.setImageResource(R.drawable.chifan);
		}else{
			type.setText("类型：运动");
			img.setImageResource(R.drawable.yundong);
		}
		price.setText("酬劳:" + priceStr + "元/人");
		// The "pubData" extra must be at least ten characters long, or substring throws. Only its
		// first ten characters are shown, followed by a tab and "start~end".
		String datas = pubData.substring(0,10);
		time.setText("时间:" + datas +"\t"+ startTimeStr + "~" + endTimeStr);
		addr.setText("地点:" + addrStr);
		num.setText("人数:" + numStr);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_join_btn://加入
			requestJoinData();
			break;
		case R.id.order_line_btn://线路
			// The coordinates are forwarded as the strings they were received as, including null
			// when the extras were absent.
			Intent intent = new Intent(this, OrderLineActivity.class);
			intent.putExtra("lat", latStr);
			intent.putExtra("lng", lngStr);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/*****************  抢单请求服务器   ******************/
	private void requestJoinData() {

		// The current user id is sent as it is; whether it is empty is not checked before the join
		// request is sent.
		String userId = AppConfig.getUserId();
		JoinReqBean.JoinReqItem item = new JoinReqBean.JoinReqItem(userId, id,pubUserId);
		JoinReqBean bean = new JoinReqBean(item);
		String params = ToJson.toJson(bean); // 生成调用格式
		final AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/publish/join.do",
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
						BaseData data = JsonUtil.instance().fromJson(t,
								new TypeToken<BaseData>() {
								}.getType());
						// A reply that parses to null counts as code 0, so only an explicit code
						// of 1 shows the success toast.
						int code = data == null ? 0 : data.getCode();
						if (code != 1) {
							showToast("抢单失败，请稍后再试!");
						} else {
							showToast("抢单成功，请准时参加!");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						// A network failure shows a shorter message than the one used when the
						// server refuses the join.
						showToast("抢单失败!");
					}

				});
	}
	
	/*****************  发布人信息   ******************/
	private void requestPubUserInfo(){
		// With no publisher id, the whole publisher block is hidden and no request is sent, so
		// setData never runs.
		if(IsValidUtil.isEmpty(pubUserId)){//无用户ID,隐藏view
			pubUserInfoView.setVisibility(View.GONE);
		}else{
			BaseBean userItem = new BaseBean(pubUserId);
			String params = ToJson.toJson(userItem); // 生成调用格式
			final AjaxParams ajaxParams = new AjaxParams();
			try {
				ajaxParams.put("param", AESEncipherUtil.encryption(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.configTimeout(45000);
			finalHttp.configCharset("Utf-8");
			finalHttp.post("http://203.0.113.10:8085/edas/publish/queryDemUserInfo.do",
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
							DetailsPubUserInfoData object = JsonUtil.instance().fromJson(t,
									new TypeToken<DetailsPubUserInfoData>() {
									}.getType());
							int code = object == null ? 0 : object.getCode();
							// The view is filled only when the code is 1 and the data is non-null.
							// Otherwise the publisher fields keep their layout defaults.
							if(code == 1){//成功
								UserForm item = object.getData();
								if (item!=null) {
									setData(item);
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							closeProgressDialog();
						}

					});
		}
	}
	
	/**
	 * Each numeric field is mapped to a label. An age of 0 shows as unknown, and sex 1 or 2 gets a
	 * label while any other value shows unknown.
	 */
	private void setData(UserForm item){//设置发布人信息
		String imgStr = item.getPhoto();//头像
		String imgUrl = "http://203.0.113.10:8085/edas/" + imgStr;
		if(!IsValidUtil.isEmpty(imgStr)){
			FinalBitmap finalBitmap = FinalBitmap.create(this);
			finalBitmap.display(pubUserImg, imgUrl);
		}else{
			pubUserImg.setImageResource(R.drawable.touxiang);
		}
		pubName.setText(item.getNickName());
		
		int age = item.getAge();
		if(age == 0){
			pubAge.setText("年龄：未知");
		}else{
			pubAge.setText("年龄："+age);
		}
		
		int sex = item.getSex();//性别
		if(sex == 1){
			pubSex.setText("性别：男");
		}else if(sex == 2){
			pubSex.setText("性别：女");
		}else{
			pubSex.setText("性别：未知");
		}
		// Only codes 1, 2, 4 and 5 name a position. Any other code falls back to the trade type,
		// for example vocation 3 with tradeType 2 shows the research label.
		int vocation = item.getVocation();//职位
		if(vocation == 1){
			pubVocation.setText("职业：CEO");
		}else if(vocation == 2){
			pubVocation.setText("职业：董事长");
		}else if(vocation == 4){
			pubVocation.setText("职业：总经理");
		}else if(vocation == 5){
			pubVocation.setText("职业：职员");			
		}else{
			// Trade types other than 1, 2, 3 and 9 set no text, so the field keeps whatever it
			// already showed.
			int tradeType = item.getTradeType();//行业
			if(tradeType == 1){
				pubVocation.setText("行业：服务");
			}else if(tradeType == 2){
				pubVocation.setText("行业：科研");
			}else if(tradeType == 3){
				pubVocation.setText("行业：教育");				
			}else if(tradeType == 9){
				pubVocation.setText("行业：其他");
			}
		}
		
		// The participation count is shown as returned, including 0.
		int orderNum = item.getPartakeNum();//订单数量
		pubOrderNum.setText("订单数量："+orderNum+"次");
		
	}
}

/*
 * Filter screen that writes each choice straight into AppConfig as it changes, then returns a flag
 * to the caller. Three radio groups set the price level, the action type and the distance scope. A
 * district grid, filled by a server request keyed on the current city, sets the search district.
 * The caller's "fromAvtivity" extra picks the distance section (1, the default) or the district
 * grid (any other value). Confirm returns "1" and back returns "0", both with RESULT_OK; because
 * the settings are already stored, the flag only tells the caller whether to reload.
 */
package com.callevex.connectionsfy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callevex.connections.data.DistrictData;
import com.callevex.connections.requestbean.ReqDistrictBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.ExitApplication;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.ui.buss.DistrictAdapter;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.MyGridView;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SearchTypeActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

	private RadioGroup priceGroup;
	private RadioGroup typeGroup;
	private RadioGroup disGroup;
	private RadioButton typeFood;
	private RadioButton typeKtv;
	private RadioButton typeSport;
	private RadioButton disOne;
	private RadioButton disTwo;
	private RadioButton disThree;
	private RadioButton disFour;
	private RadioButton priceOne;
	private RadioButton priceTwo;
	private RadioButton priceThree;
	private RadioButton priceFour;
	private RadioButton priceFive;
	private View priceView;
	private View disView;
	private View districtView;
	private MyGridView districtGridview;
	/**
	 * Districts from the server; onItemClick indexes it by grid position, so it must stay the same
	 * list the adapter was given.
	 */
	private List<String> listData = new ArrayList<String>();
	private DistrictAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchtype);
		ExitApplication.getInstance().addActivity(this);
		AppConfig.init(this);
		initWidget();
		initData();
	}

	private void initWidget() {

		typeGroup = (RadioGroup) findViewById(R.id.radiogroup_type);
		priceGroup = (RadioGroup) findViewById(R.id.radiogroup_price);
		disGroup = (RadioGroup) findViewById(R.id.radiogroup_dis);
		typeFood = (RadioButton) findViewById(R.id.type_food);
		typeKtv = (RadioButton) findViewById(R.id.type_ktv);
		typeSport = (RadioButton) findViewById(R.id.type_sport);
		disOne = (RadioButton) findViewById(R.id.dis_one);
		disTwo = (RadioButton) findViewById(R.id.dis_two);
		disThree = (RadioButton) findViewById(R.id.dis_three);
		disFour = (RadioButton) findViewById(R.id.dis_four);
		priceOne = (RadioButton) findViewById(R.id.price_one);
		priceTwo = (RadioButton) findViewById(R.id.price_two);
		priceThree = (RadioButton) findViewById(R.id.price_three);
		priceFour = (RadioButton) findViewById(R.id.price_four);
		priceFive = (RadioButton) findViewById(R.id.price_five);
		priceView = findViewById(R.id.search_price_view);
		disView = findViewById(R.id.searchtype_dis_view);
		
		districtView = findViewById(R.id.search_district_view);
		districtGridview = (MyGridView)findViewById(R.id.search_district_gridview);
		mAdapter = new DistrictAdapter(this);
		districtGridview.setAdapter(mAdapter);
		districtGridview.setOnItemClickListener(this);
		
		
		findViewById(R.id.search_type_reset).setOnClickListener(this);
		findViewById(R.id.search_type_ver).setOnClickListener(this);
		// Maps the five price buttons to levels "1" to "5"; clearCheck reports checkedId -1, which
		// falls to the else branch and stores an empty level.
		priceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.price_one) {
					AppConfig.setSearchLevel("1");

				} else if (checkedId == R.id.price_two) {
					AppConfig.setSearchLevel("2");

				} else if (checkedId == R.id.price_three) {
					AppConfig.setSearchLevel("3");

				} else if (checkedId == R.id.price_four) {
					AppConfig.setSearchLevel("4");

				} else if (checkedId == R.id.price_five) {
					AppConfig.setSearchLevel("5");
				}else{
					
					AppConfig.setSearchLevel("");
				}
			}
		});

		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Stores two values: the code "0", "1" or "2" sent in requests, and the label text
				// that OrderListActivity shows in its filter label.
				if (checkedId == R.id.type_food) {
					AppConfig.setActionType("0");
					AppConfig.setSearchType("吃饭");
				} else if (checkedId == R.id.type_ktv) {
					AppConfig.setActionType("1");
					AppConfig.setSearchType("ktv");
				} else if (checkedId == R.id.type_sport) {
					AppConfig.setActionType("2");
					AppConfig.setSearchType("运动");
				}else{
					
					// With no type checked, a null action type is stored along with an empty
					// label.
					AppConfig.setActionType(null);
					AppConfig.setSearchType("");
				}

			}
		});

		disGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.dis_one) {
					// Scope is in metres to match the labels, e.g. "1000" for the 1 km option;
					// with nothing checked it falls back to "30000", the same as the whole-city
					// option.
					AppConfig.setScope("1000");
					AppConfig.setSearchScope("1公里范围");
				} else if (checkedId == R.id.dis_two) {
					AppConfig.setScope("3000");
					AppConfig.setSearchScope("3公里范围");
				} else if (checkedId == R.id.dis_three) {
					AppConfig.setScope("5000");
					AppConfig.setSearchScope("5公里范围");
				} else if (checkedId == R.id.dis_four) {
					AppConfig.setScope("30000");
					AppConfig.setSearchScope("全城");
				}else{
					
					AppConfig.setScope("30000");
					AppConfig.setSearchScope("");
				}
			}
		});

		// With no stored user level the method returns here and leaves the price buttons as the
		// layout sets them.
		String userLevel = AppConfig.getUserLevel();
		if(IsValidUtil.isEmpty(userLevel)){
			return;
		}
		// The stored level must be a numeric string. Level n shows the first n price buttons, e.g.
		// level 3 shows price one to three; 1 or less shows only the first, and above 5 hides the
		// whole price section.
		int level = Integer.valueOf(userLevel);
		if (level <= 1) {
			priceView.setVisibility(View.VISIBLE);
			priceOne.setVisibility(View.VISIBLE);
			priceTwo.setVisibility(View.GONE);
			priceThree.setVisibility(View.GONE);
			priceFour.setVisibility(View.GONE);
			priceFive.setVisibility(View.GONE);
		} else if (level <= 2) {
			priceView.setVisibility(View.VISIBLE);
			priceOne.setVisibility(View.VISIBLE);
			priceTwo.setVisibility(View.VISIBLE);
			priceThree.setVisibility(View.GONE);
			priceFour.setVisibility(View.GONE);
			priceFive.setVisibility(View.GONE);
		} else if (level <= 3) {
			priceView.setVisibility(View.VISIBLE);
			priceOne.setVisibility(View.VISIBLE);
			priceTwo.setVisibility(View.VISIBLE);
			priceThree.setVisibility(View.VISIBLE);
			priceFour.setVisibility(View.GONE);
			priceFive.setVisibility(View.GONE);
		} else if (level <= 4) {
			priceView.setVisibility(View.VISIBLE);
			priceOne.setVisibility(View.VISIBLE);
			priceTwo.setVisibility(View.VISIBLE);
			priceThree.setVisibility(View.VISIBLE);
			priceFour.setVisibility(View.VISIBLE);
			priceFive.setVisibility(View.GONE);
		} else if (level <= 5) {
			priceView.setVisibility(View.VISIBLE);
			priceOne.setVisibility(View.VISIBLE);
			priceTwo.setVisibility(View.VISIBLE);
			priceThree.setVisibility(View.VISIBLE);
			priceFour.setVisibility(View.VISIBLE);
			priceFive.setVisibility(View.VISIBLE);
		} else {
			priceView.setVisibility(View.GONE);
		}
	}

	/**
	 * 按来源页面显示距离或区县筛选
	 * */
	private void initData(){
		
		// A missing extra defaults to 1, which hides the district grid and keeps the distance
		// options.
		int fromType = getIntent().getIntExtra("fromAvtivity", 1);
		if(fromType == 1){
			
			districtView.setVisibility(View.GONE);
		}else{
			
			disView.setVisibility(View.GONE);
			requestDistrictFromCity();
		}
		
		if(listData != null && listData.size() > 0){
			
			AppConfig.setSearchDistrict(listData.get(0));
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// clearCheck also fires the group listeners with -1, which write the same defaults that
		// the explicit setters below store again. Selection -1 removes the grid highlight.
		case R.id.search_type_reset:

			typeGroup.clearCheck();
			priceGroup.clearCheck();
			AppConfig.setSearchLevel("");
			// 重置行业为空
			AppConfig.setActionType(null);
			AppConfig.setSearchType("");
			disGroup.clearCheck();
			AppConfig.setScope("30000");
			AppConfig.setSearchScope("");
			mAdapter.setSelection(-1);
			mAdapter.notifyDataSetChanged();
			AppConfig.setSearchDistrict("");
			break;
		// OrderListActivity reloads its list only when it sees "1".
		case R.id.search_type_ver:
			Intent intent = new Intent();
			intent.putExtra("result", "1");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	private void requestDistrictFromCity(){
		
		String cityStr = AppConfig.getCity();
		// Without a city no request is sent; the grid stays empty and only a toast is shown.
		if(IsValidUtil.isEmpty(cityStr)){
			showToast("无法定位");
			return;
		}
		 ReqDistrictBean bean = new ReqDistrictBean(cityStr);
		String params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(45000);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.10:8085/edas/publish/queryCounty.do", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				
				showProgressDialog();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				closeProgressDialog();
				Log.i("listDistrict===", t);
				DistrictData object = JsonUtil.instance().fromJson(t, new TypeToken<DistrictData>() {
				}.getType());
				int code = object == null ? 0 : object.getCode();
				if (code == 1) {
					// The field is reassigned to the server's list, so the same list reaches both
					// the adapter and onItemClick.
					listData = object.getData();
					if(listData != null && listData.size() > 0){
						
						mAdapter.setData(listData);
					}else{
						
						showToast("无当前城市信息");
					}
				} else {
					showToast("无法获得当前城市信息");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showToast("无法获得当前城市信息");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Highlights the tapped cell and stores that district's name for the next order query.
		mAdapter.setSelection(position);
		mAdapter.notifyDataSetChanged();
		AppConfig.setSearchDistrict(listData.get(position));
	}

	/**
	 * Reports "0" with RESULT_OK, so the caller keeps its current list; any changes already
	 * written to AppConfig remain in place.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("result", "0");
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
}

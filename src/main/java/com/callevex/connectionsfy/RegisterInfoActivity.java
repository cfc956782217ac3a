/*
 * Collects a new user's profile details on top of the phone and password passed in the launching
 * intent, then submits them to a registration service. Education and vocation options are fetched
 * on demand from a code lookup service and picked from dialogs. A photo comes from the camera or a
 * gallery and is kept as an encoded string. Each request serializes a bean to JSON, encrypts it
 * into a single param field and posts it with FinalHttp, showing a progress dialog during the
 * call. The caller receives result "1" after a successful registration and "0" when the user backs
 * out.
 */
package com.callevex.connectionsfy;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callevex.connections.data.RegInfoTypeData;
import com.callevex.connections.data.RegisterData;
import com.callevex.connections.item.InfoType;
import com.callevex.connections.requestbean.RegistBean;
import com.callevex.connections.requestbean.RegisterInfoTypeBean;
import com.callevex.connectionsfy.utils.AppTools;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RegisterInfoActivity extends BaseActionBarActivity {
	private static final int SELECT_PICTURE = 1; // 相册
	private static final int SELECT_CAMERA = 2; // 相机

	/**
	 * edu and vocation are set only by the picker dialogs and photoStr only by onActivityResult;
	 * the remaining fields are read from the edit texts when submitting.
	 */
	private String nickName, age, tall, weight, img, photoStr, vocation, edu;

	private String phoneStr, pwdStr;

	private String sex = "2";// 1：男 2：女
	private EditText infoName, infoAge, infoTall, infoWeight;
	private TextView infoEdu, infoWork;
	private ImageView infoImg;
	private RadioGroup infoSexGroup;
	private RadioButton infoMale, infoFemale;
	/**
	 * Which lookup is in flight: 1 for education, 2 for vocation; set in onClick before
	 * requestInfoType and read in its success callback to pick the list and dialog to fill.
	 */
	private int infoType = 0;
	private List<InfoType> listEdu = new ArrayList<InfoType>();
	private List<InfoType> listWork = new ArrayList<InfoType>();

	/**
	 * Dialog entries for the image source; startDialog opens the gallery picker for index 1 and
	 * the camera for any other index.
	 */
	CharSequence[] items = { "相机", "相册" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
		initWidget();
		initData();

		infoSexGroup = (RadioGroup) findViewById(R.id.register_info_sex_group);
		infoMale = (RadioButton) findViewById(R.id.register_info_sex_male);
		infoMale.setButtonDrawable(R.drawable.radiobutton_style_selector);
		infoFemale = (RadioButton) findViewById(R.id.register_info_sex_female);
		infoFemale.setButtonDrawable(R.drawable.radiobutton_style_selector);
		infoSexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.register_info_sex_male) {
							// 男
							sex = "1";
						} else {
							// 女
							sex = "2";
						}
					}
				});
	}

	private void initWidget() {
		infoName = (EditText) findViewById(R.id.register_info_nickname);
		infoAge = (EditText) findViewById(R.id.register_info_age);
		infoTall = (EditText) findViewById(R.id.register_info_tall);
		infoWeight = (EditText) findViewById(R.id.register_info_weight);

		infoEdu = (TextView) findViewById(R.id.register_info_edu);
		// The activity itself is the listener, and onClick dispatches by view id.
		infoEdu.setOnClickListener(this);
		infoWork = (TextView) findViewById(R.id.register_info_work);
		infoWork.setOnClickListener(this);

		infoImg = (ImageView) findViewById(R.id.register_info_img);

		findViewById(R.id.regist_info_next).setOnClickListener(this);
		findViewById(R.id.register_info_img_view).setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		phoneStr = intent.getStringExtra("phoneStr");
		pwdStr = intent.getStringExtra("pwdStr");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_info_edu:
			infoType = 1;
			requestInfoType("education");
			break;
		case R.id.register_info_work:
			infoType = 2;
			requestInfoType("vocation");
			break;
		case R.id.regist_info_next:
			startNext();
			break;
		case R.id.register_info_img_view:
			startDialog(v);
			break;

		default:
			break;
		}
	}

	private void startDialog(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this)
				.setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// i is the position tapped in items, so 1 is the gallery entry.
						if (i == 1) {
							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(
									Intent.createChooser(intent, "选择图片"),
									SELECT_PICTURE);
						} else {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With no output URI supplied, the camera returns a small bitmap in
							// the result's "data" extra, which onActivityResult reads.
							startActivityForResult(intent, SELECT_CAMERA);
						}
					}
				});

		// 弹出对话框
		alert.create().show();
	}

	private void startNext() {
		nickName = infoName.getText().toString().trim();
		age = infoAge.getText().toString().trim();
		tall = infoTall.getText().toString().trim();
		weight = infoWeight.getText().toString().trim();
		// edu and vocation stay null until chosen in their dialogs, so submission is blocked until
		// both lookups have succeeded; the photo is not checked and photoStr may still be null.
		if (IsValidUtil.isEmpty(nickName) || IsValidUtil.isEmpty(age)
				|| IsValidUtil.isEmpty(tall) || IsValidUtil.isEmpty(weight)
				|| IsValidUtil.isEmpty(edu) || IsValidUtil.isEmpty(vocation)) {
			showToast("请编辑所有信息");
		} else {
			RegistBean.Jsons js = new RegistBean.Jsons(phoneStr, pwdStr, "",
					nickName, tall, weight, edu, vocation, photoStr, sex, age);
			RegistBean bean = new RegistBean(js);
			String paramsData = ToJson.toJson(bean);
			AjaxParams params = new AjaxParams();
			// If encryption throws, the error is only printed and the post still goes out without
			// a param entry.
			try {
				String encry = AESEncipherUtil.encryption(paramsData);
				params.put("param", encry);
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp http = new FinalHttp();
			http.configTimeout(45 * 1000);
			http.configCharset("Utf-8");
			http.post("http://203.0.113.10:8085/edas/saveUserService.do", params,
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
							Log.i("registger===", t);
							RegisterData object = JsonUtil.instance()
									.fromJson(
											t,
											new TypeToken<RegisterData>() {
											}.getType());
							// A response that parses to null counts as code 0; only code 1 is
							// treated as success.
							int code = object == null ? 0 : object.getCode();
							if (code == 1) {
								Intent intent = new Intent();
								// The caller tells outcomes apart by this extra: "1" here versus
								// "0" from onBackPressed, both sent with RESULT_OK.
								intent.putExtra("result", "1");
								setResult(RESULT_OK, intent);
								finish();
							} else {
								showToast("暂时无法注册");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							closeProgressDialog();
							showToast("暂时无法获得数据");
						}
					});
		}
	}

	private void requestInfoType(String type) {
		RegisterInfoTypeBean typeBean = new RegisterInfoTypeBean(type);
		String typeParam = ToJson.toJson(typeBean);
		Log.i("1234===", typeParam);
		AjaxParams typeParams = new AjaxParams();
		try {
			String encry = AESEncipherUtil.encryption(typeParam);
			typeParams.put("param", encry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp typeHttp = new FinalHttp();
		typeHttp.configTimeout(45 * 1000);
		typeHttp.configCharset("Utf-8");
		typeHttp.post("http://203.0.113.10:8085/edas/queryCodeInfo.do", typeParams,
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
						Log.i("infoType====", t);
						// The body is parsed only when it is non-empty and contains "code";
						// otherwise the progress dialog just closes with no message shown.
						if (!IsValidUtil.isEmpty(t) && t.contains("code")) {
							RegInfoTypeData object = JsonUtil.instance()
									.fromJson(
											t,
											new TypeToken<RegInfoTypeData>() {
											}.getType());
							int code = object.getCode();
							if (code == 1) {
								List<InfoType> lists = object.getData();
								if (lists != null && lists.size() > 0) {
									// Both lists are cleared so each lookup shows only the latest
									// response, e.g. an education reply of 5 entries leaves
									// listEdu with 5 items and listWork empty.
									listEdu.clear();
									listWork.clear();
									if (infoType == 1) {
										listEdu.addAll(lists);
										showEduDialog(listEdu);
									} else if (infoType == 2) {
										listWork.addAll(lists);
										showWorkDialog(listWork);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("暂无相关数据");
					}
				});
	}

	private void showEduDialog(List<InfoType> listEdu) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择学历");
		int sizes = listEdu.size();
		final String[] infos = new String[sizes];
		// Labels are copied in list order, so which in the click callback indexes the matching
		// entry.
		for (int i = 0; i < sizes; i++) {
			infos[i] = listEdu.get(i).getCodeName();
		}
		builder.setItems(infos, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The display name itself is stored and later sent as edu, and the text view shows
				// the same value.
				edu = infos[which];
				infoEdu.setText(edu);
			}
		});
		builder.show();
	}

	private void showWorkDialog(List<InfoType> listWork) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择职业");
		int sizes = listWork.size();
		final String[] infos = new String[sizes];
		for (int i = 0; i < sizes; i++) {
			infos[i] = listWork.get(i).getCodeName();
		}
		builder.setItems(infos, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Same pattern as the education dialog: the chosen name becomes vocation and is
				// shown in infoWork.
				vocation = infos[which];
				infoWork.setText(vocation);
			}
		});
		builder.show();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// RESULT_OK is used here too; the "0" extra is what tells the caller registration was not
		// completed.
		intent.putExtra("result", "0");
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bmp = null;
		// Handles both request codes alike, since the data itself shows which source answered.
		if (resultCode == RESULT_OK && data != null && !"".equals(data)) {
			try {
				// Gallery picks return a content Uri; camera captures without an output Uri return
				// none and carry the bitmap in the extras instead.
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver cr = getContentResolver();
					// try-with-resources closes the stream after decoding; decodeStream yields
					// null for content it cannot decode, which the check below handles.
					try (InputStream in = cr.openInputStream(uri)) {
						bmp = BitmapFactory.decodeStream(in);
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras == null)
						return;
					bmp = (Bitmap) extras.get("data");
				}
				if (bmp == null)
					return;
				photoStr = AppTools.bitmapToBase64(bmp);
				// Only the encoded string is kept, so the bitmap's pixel memory is released right
				// away.
				bmp.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

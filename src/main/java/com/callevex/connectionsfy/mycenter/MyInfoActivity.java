/*
 * Profile screen. initData fills the name, age, verification state, avatar and sex views from the
 * values AppConfig holds, and each tappable row goes through onClick to a dialog or to another
 * screen. Edits from the name, age and sex dialogs, and an avatar picked from the gallery or taken
 * with the camera, all go through requestData. requestData builds a JSON bean, AES-encrypts it
 * into a single "param" field and posts it. On a success code the returned user is written back
 * into AppConfig and initData runs again, so the views show what AppConfig now stores rather than
 * the raw dialog input.
 */
package com.callevex.connectionsfy.mycenter;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevex.connections.data.LoginData;
import com.callevex.connections.item.User;
import com.callevex.connections.requestbean.BaseBean;
import com.callevex.connections.requestbean.MyInfoAgeBean;
import com.callevex.connections.requestbean.MyInfoIdCardBean;
import com.callevex.connections.requestbean.MyInfoNameBean;
import com.callevex.connections.requestbean.MyInfoPhotoBean;
import com.callevex.connections.requestbean.MyInfoSexBean;
import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.LoginActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;
import com.callevex.connectionsfy.utils.AppTools;
import com.callevex.connectionsfy.utils.CircleImageView;
import com.callevex.connectionsfy.utils.IsValidUtil;
import com.callevex.connectionsfy.utils.JsonUtil;
import com.callevex.connectionsfy.utils.MyGridView;
import com.callevex.connectionsfy.utils.ToJson;
import com.google.gson.reflect.TypeToken;
import com.hxcasic.util.AESEncipherUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的个人信息主页面
 */
public class MyInfoActivity extends BaseActionBarActivity {

	private TextView name, age, author, sex;// 用户名，年龄，认证状态，性别
	private CircleImageView userImg;// 用户头像
	private String userId, userName, userAge, userSex, userPhoto;// 用户id，用户名，年龄,性别，头像
	private String userIdcard;
	private String userCity; // 城市
	private MyGridView imagesGridView;// 生活照

	private int type = 1;
	/**
	 * These request codes must stay nonzero, because the photo selector uses 0 and
	 * onActivityResult treats every nonzero code as an avatar result.
	 */
	private static final int SELECT_PICTURE = 1; // 图库
	private static final int SELECT_CAMERA = 2; // 拍摄
	/**
	 * The order matters: startDialog treats index 1 as the gallery and any other index as the
	 * camera.
	 */
	CharSequence[] items = { "相机", "相册" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		// This comes before init because initData reads every profile value through AppConfig.
		AppConfig.init(this);
		init();
	}

	/**
	 * initView must run first, because initData writes into the TextViews and image view that
	 * initView looks up; the reverse order would use null fields.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.info_name).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.info_age).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.info_img).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.myinfo_change_pwd).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.info_author).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.info_sex).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.info_pub_image).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.exit_btn).setOnClickListener(MyInfoActivity.this);
		
		name = (TextView) findViewById(R.id.info_name_text);
		age = (TextView) findViewById(R.id.info_age_text);
		author = (TextView) findViewById(R.id.info_author_text);
		userImg = (CircleImageView) findViewById(R.id.info_img_imageview);
		sex = (TextView) findViewById(R.id.info_sex_text);
		imagesGridView = (MyGridView) findViewById(R.id.info_images);
		// The request fires during view setup, so its progress dialog can appear as the screen
		// opens.
		requestImagesData();// 获取生活照
	}

	/**
	 * Holds the verification state that initData parses from AppConfig. onClick also reads it to
	 * decide whether verification may be started again. It starts at 0 and, on a later initData
	 * call, keeps its previous value when the stored string is empty.
	 */
	int states;

	private void initData() {
		userId = AppConfig.getUserId();
		userSex = AppConfig.getUserSex();
		userCity = AppConfig.getCity();
		userName = AppConfig.getUserName();
		String userAuthorState = AppConfig.getUserAuthorState();
		if (!IsValidUtil.isEmpty(userAuthorState)) {
			// A non-numeric stored value makes Integer.valueOf throw NumberFormatException here.
			states = Integer.valueOf(userAuthorState);
		}
		// 0 maps to unverified, 1 to verified and 2 to rejected; any other value, for example 3,
		// is shown as under review.
		if (states == 0) {
			author.setText("未认证");
		} else if (states == 1) {
			author.setText("已认证");
		} else if (states == 2) {
			author.setText("未通过");
		} else {
			author.setText("审核中");
		}
		if (!IsValidUtil.isEmpty(userName)) {
			name.setText(userName);
		} else {
			name.setText("请点击编辑");
		}
		userAge = AppConfig.getUserAge();
		// An age of "0" is treated the same as no age and shows the edit prompt.
		if (IsValidUtil.isEmpty(userAge) || userAge.equals("0")) {
			age.setText("请点击编辑");
		} else {
			age.setText(userAge);
		}
		userPhoto = AppConfig.getUserPhoto();
		if (!IsValidUtil.isEmpty(userPhoto)) {
			userImg.setVisibility(View.VISIBLE);
			FinalBitmap finalBitmap = FinalBitmap.create(MyInfoActivity.this);
			// The stored photo is a relative path appended to the server base path, and
			// FinalBitmap loads the image into the view asynchronously.
			finalBitmap.display(userImg, "http://203.0.113.50:8085/edas/" + userPhoto);
		} else {
			userImg.setImageResource(R.drawable.touxiang);
		}

		userSex = AppConfig.getUserSex();
		if (!IsValidUtil.isEmpty(userSex)) {
			// "0" shows female; any other non-empty value, such as "1", shows male.
			if (userSex.equals("0")) {
				sex.setText("女");
			} else {
				sex.setText("男");
			}
		} else {
			sex.setText("请点击编辑");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.myinfo_change_pwd:// 点击修改密码
			intent = new Intent(MyInfoActivity.this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.info_pub_image:// 点击上传生活照
			// Request code 0 is what routes the result into the photo-list branch of
			// onActivityResult.
			CommonUtils.launchActivityForResult(this,
					PhotoSelectorActivity.class, 0);
			break;
		case R.id.info_name://修改用户昵称
			showNameDialog();
			break;
		case R.id.info_img://修改用户头像
			startDialog(v);
			break;
		case R.id.info_age: // 修改年龄
			showAgeDialog();
			break;
		case R.id.info_author: // 认证
			// Only unverified (0) or rejected (2) users may open the verification screen; any
			// other state, e.g. 1 or 3, only shows a toast.
			if (states == 0 || states == 2) {
				startActivity(new Intent(MyInfoActivity.this,
						MyOutherActivity.class));
			} else {
				showToast("认证已提交，无需重复认证");
			}

			break;
		case R.id.info_sex://修改用户性别
			showSexDialog();
			break;
		case R.id.exit_btn://退出
			showExitDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 退出对话框
	 */
	private void showExitDialog(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("提示");
         builder.setMessage("确认退出？");
         builder.setPositiveButton("确认",new DialogInterface.OnClickListener(){
             public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();//先关闭对话框
                AppConfig.clearLoginData();//清除数据
				Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
				// With CLEAR_TOP, an existing login activity in the task has everything above it
				// finished, this screen included; if there is none, a new one starts on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyInfoActivity.this.startActivity(intent);
             }
        });
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
			        public void onClick(DialogInterface dialog, int whichButton){
			           dialog.dismiss();
			        	
			        }
			   });
		builder.create().show();
	}

	/**
	 * This is the shared JSON body that requestData and requestImagesData each overwrite just
	 * before encrypting it.
	 */
	String params;

	/**
	 * 保存用户名/用户头像/用户年龄/用户性别
	 * 
	 * @param type
	 *            ---- 1：表示用户名修改 2：表示用户年龄 3：表示用户验证 4:表示用户头像 5:表示用户性别
	 * @param content
	 *            type对应内容 修改相应的值的内容
	 */
	private void requestData(int type, String content) {
		// The id is read fresh from AppConfig rather than from the userId field, so it matches
		// whatever was stored most recently.
		String userId = AppConfig.getUserId();
		// Every type other than 1 to 4 falls through to the sex bean, so 5 or any unexpected value
		// sends a sex update.
		if (type == 1) {
			MyInfoNameBean.NameItem item = new MyInfoNameBean.NameItem(userId,
					content);
			MyInfoNameBean bean = new MyInfoNameBean(item);
			params = ToJson.toJson(bean);
		} else if (type == 2) {
			MyInfoAgeBean.AgeItem item = new MyInfoAgeBean.AgeItem(userId,
					content);
			MyInfoAgeBean bean = new MyInfoAgeBean(item);
			params = ToJson.toJson(bean);
		} else if (type == 3) {
			MyInfoIdCardBean.IdCardItem item = new MyInfoIdCardBean.IdCardItem(
					userId, content);
			MyInfoIdCardBean bean = new MyInfoIdCardBean(item);
			params = ToJson.toJson(bean);
		} else if (type == 4) {
			MyInfoPhotoBean.PhotoItem item = new MyInfoPhotoBean.PhotoItem(
					userId, content);
			MyInfoPhotoBean bean = new MyInfoPhotoBean(item);
			params = ToJson.toJson(bean);
		} else {
			MyInfoSexBean.SexItem item = new MyInfoSexBean.SexItem(userId,
					content);
			MyInfoSexBean bean = new MyInfoSexBean(item);
			params = ToJson.toJson(bean);
		}
		AjaxParams ajaxParams = new AjaxParams();
		// If encryption throws, the stack trace is printed and the post is still sent without a
		// "param" entry.
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		// 1000 * 45 gives a 45 000 ms timeout.
		finalHttp.configTimeout(1000 * 45);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.50:8085/edas/updateService.do", ajaxParams,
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
						Log.i("myinfodata===", t);
						LoginData object = JsonUtil.instance().fromJson(
								t, new TypeToken<LoginData>() {
								}.getType());
						// A result code of 1 means success; an unparsable body (null) or any other
						// code shows the failure toast and leaves AppConfig unchanged.
						if (object != null && object.getCode() == 1) {
							User user = object.getData();
							AppConfig.setUserId(user.getId());
							AppConfig.setUserName(user.getNickName());
							AppConfig.setUserPhone(user.getPhoneNum());
							AppConfig.setUserLocation(user.getLatitude(),
									user.getLongitude());
							AppConfig.setInviteCode(user.getInviteCode());
							AppConfig.setBasicInfo(user.getAge(),
									user.getIdCard(), user.getLooksLevel(),
									user.getPhoto(),user.getSex());
							// initData re-reads the values just stored, which refreshes the text
							// views and reloads the avatar.
							initData();
							showToast("修改成功");

						}else{
							showToast("修改个人信息失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("修改个人信息失败，请稍后再试");
					}
				});

	}

	/**
	 * 获取生活照数据
	 */
	private void requestImagesData() {
		// The query body carries only the user id, wrapped in a BaseBean.
		String userId = AppConfig.getUserId();
		BaseBean bean = new BaseBean(userId);
		params = ToJson.toJson(bean);
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("param", AESEncipherUtil.encryption(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(1000 * 45);
		finalHttp.configCharset("Utf-8");
		finalHttp.post("http://203.0.113.50:8085/edas/queryPhotos.do", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						// On success the dialog is closed and the response body is only logged.
						super.onSuccess(t);
						closeProgressDialog();
						Log.i("infoImages====", t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showToast("无法获取");
					}
				});

	}

	/**
	 * 修改用户名
	 */
	@SuppressLint("InflateParams")
	private void showNameDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View textEntryView = inflater.inflate(R.layout.dialog_info_name,
				null);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle("请编辑用户名");
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The text is trimmed before it is sent, so an empty or all-space entry is posted
				// as an empty string.
				EditText userName = (EditText) textEntryView
						.findViewById(R.id.username_edit);
				requestData(1, userName.getText().toString().trim());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();

	}

	/**
	 * 修改用户年龄
	 */
	@SuppressLint("InflateParams")
	private void showAgeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View ageView = inflater.inflate(R.layout.dialog_info_age, null);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle("请编辑年龄");
		builder.setView(ageView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				EditText userAge = (EditText) ageView
						.findViewById(R.id.userage_edit);
				requestData(2, userAge.getText().toString().trim());

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}

	/**
	 * Holds the index last tapped in the sex list; as a field, it keeps that value between
	 * openings of the dialog.
	 */
	private int sexStr;// 性别:0：表示女 1：表示男

	/**
	 * 修改用户性别
	 */
	private void showSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle("请选择性别");
		// Index 0 is shown as preselected, but sexStr changes only when the user taps an item.
		// Confirming without a tap sends the current field value, which is 0 on the first open.
		builder.setSingleChoiceItems(R.array.sex, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sexStr = which;
					}
				});
		builder.setPositiveButton("确 定 ",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is sent as a decimal string; for example, tapping index 1
						// sends "1".
						requestData(5, sexStr + "");
					}
				});
		builder.create().show();
	}

	/**
	 * 选择相册或者相机
	 * 
	 * @param v
	 */
	private void startDialog(View v) {
		new AlertDialog.Builder(this)
				.setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Index 1 opens a chooser for openable images under SELECT_PICTURE; any
						// other index launches the camera under SELECT_CAMERA.
						if (i == 1) {
							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							MyInfoActivity.this.startActivityForResult(
									Intent.createChooser(intent, "选择图片"),
									SELECT_PICTURE);

						} else {

							// No EXTRA_OUTPUT is given, so the camera returns only a small Bitmap
							// in the "data" extra, which onActivityResult reads.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							MyInfoActivity.this.startActivityForResult(intent,
									SELECT_CAMERA);

						}
					}
				}).create().show();
	}

	/**
	 * Filled from the photo selector result in onActivityResult, one File per selected photo.
	 */
	File[] files;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the photo selector launched for the life-photo row.
		if (requestCode == 0 && resultCode == RESULT_OK
				&& data != null && data.getExtras() != null) {

			@SuppressWarnings("unchecked")
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
					.getSerializable("photos");
			// A null or empty selection returns at once, leaving files as it was.
			if (photos == null || photos.isEmpty()) {

				return;
			}
			int size = photos.size();
			files = new File[size];
			for (int i = 0; i < size; i++) {
				// Each PhotoModel becomes a File at its original path, kept in selection order.
				File file = new File(photos.get(i).getOriginalPath());
				files[i] = file;
			}
		}

		Bitmap bmp = null;
		// Any nonzero code is handled here, so gallery (1) and camera (2) results both become
		// avatar updates.
		if (requestCode != 0 && resultCode == RESULT_OK && data != null && !("").equals(data)) {
			try {
				if (bmp != null) {
					bmp.recycle();
				}
				// A gallery pick arrives as a content Uri, decoded through the ContentResolver;
				// try-with-resources closes the stream even if decoding fails.
				Uri url = data.getData();
				if (url != null) {
					ContentResolver cr = this.getContentResolver();
					try (InputStream in = cr.openInputStream(url)) {
						bmp = BitmapFactory.decodeStream(in);
					}
				} else {

					// With no Uri, the camera thumbnail is taken from the "data" extra; a result
					// with no extras at all stops here.
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						bmp = (Bitmap) bundle.get("data");
					} else {
						return;
					}
				}
				// BitmapFactory returns null for undecodable data, and then no request is sent.
				if (bmp == null)
					return;
				// The Base64 text of the bitmap becomes the content of a type-4 (avatar) update.
				String photoStr = AppTools.bitmapToBase64(bmp);
				requestData(4, photoStr);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}

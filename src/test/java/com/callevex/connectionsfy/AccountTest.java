/*
 * Drives the login, registration, password, profile, wallet, comment, complaint, authentication
 * and feedback screens through their views, the way a user would, using the AppTest helpers. Each
 * test opens a screen and types or clicks. It then waits for the server's answer to show up as a
 * toast, a field error, a finished activity or values stored in AppConfig. Verification codes are
 * read from the log messages that the screens write. Failure paths go through answer, which sends
 * every request to a local server that returns a chosen body or status 500.
 */
package com.callevex.connectionsfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callevex.connectionsfy.mycenter.BoundZhifubaoActivity;
import com.callevex.connectionsfy.mycenter.ChangePwdActivity;
import com.callevex.connectionsfy.mycenter.MyAcountActivity;
import com.callevex.connectionsfy.mycenter.MyCommentsActivity;
import com.callevex.connectionsfy.mycenter.MyComplainsActivity;
import com.callevex.connectionsfy.mycenter.MyConnectionActivity;
import com.callevex.connectionsfy.mycenter.MyFadeBackActivity;
import com.callevex.connectionsfy.mycenter.MyInfoActivity;
import com.callevex.connectionsfy.mycenter.MyOutherActivity;
import com.callevex.connectionsfy.mycenter.MyinventActivity;
import com.callevex.connectionsfy.ui.MyCenterActivity;
import com.callevex.connectionsfy.utils.AppConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The account jobs, each from its start as a user runs it. */
public class AccountTest extends AppTest {

	/** The code that the backend sent, as the SMS would bring it (the screens log the answer). */
	static String smsCode(String tag) {
		// Takes the last message logged under the tag and keeps the digits of its "data" string.
		// If the message has no such field, replaceAll matches nothing and returns the whole
		// message unchanged.
		String answer = ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
		return answer.replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
	}

	/** Hands the result that {@code child} set back to {@code parent}, as the system does on finish. */
	static void giveBack(Activity parent, Activity child) {
		// Takes the intent that the parent started for a result and delivers the child's code and
		// data to it. registerInThreeSteps calls this innermost-first, so each screen has its
		// child's result before its own finishing is checked.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static AlertDialog dialog() throws Exception {
		// ProgressDialog is a subclass of AlertDialog, so without the second check a loading
		// spinner could be returned instead of the choice or input dialog.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void pick(int item) throws Exception {
		// Idling the main looper lets the item's click handler run before the caller checks the
		// result.
		shadowOf(dialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void ok(AlertDialog d) {
		// Presses the positive button, then idles so that the button's handler and anything it
		// posts have run.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's picture store, holding two pictures. */
	public static class Media extends ContentProvider {
		/**
		 * Registered under the authority "media" in editMyInfo, so the photo selector's queries
		 * reach it.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Each row has one value, so the caller must ask for exactly one column. MatrixCursor
		 * rejects rows whose length differs from the column count. Row 1 is the b.jpg that
		 * editMyInfo expects after checking item 1.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { "/sdcard/DCIM/a.jpg" });
			cursor.addRow(new Object[] { "/sdcard/DCIM/b.jpg" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		/**
		 * The write operations change nothing and report zero rows.
		 */
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/**
	 * Covers an empty name, a wrong password and then a good login. The good login must fill
	 * AppConfig from the server's user record and log the push registration and the alias, which
	 * is the user id.
	 */
	@Test
	public void logIn() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.login_btn);
		assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.login_name)).getError());
		type(login, R.id.login_name, PHONE);
		type(login, R.id.login_pwd, "wrong");
		click(login, R.id.login_btn);
		awaitToast("登录失败，请稍后再试");
		login(PHONE, PWD);
		assertEquals("1", AppConfig.getUserId());
		assertEquals("小王", AppConfig.getUserName());
		assertEquals(PHONE, AppConfig.getUserPhone());
		assertEquals("39.9219", AppConfig.getUserLatitude());
		assertEquals("INV001", AppConfig.getInviteCode());
		assertEquals("3", AppConfig.getUserLevel());
		assertEquals("0", AppConfig.getUserAuthorState());
		assertEquals("=========>: 0", ShadowLog.getLogsForTag("JPush").get(0).msg);
		assertEquals("1", ShadowLog.getLogsForTag("Alias").get(0).msg);
	}

	@Test
	public void registerInThreeSteps() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.register_btn);
		RegisterActivity one = next(login, RegisterActivity.class);
		type(one, R.id.register_name, "13700000000");
		click(one, R.id.register_verify_btn);
		awaitToast("验证码已发至您的手机，请注意查收");
		// The trailing letter means this can never equal a digits-only code.
		type(one, R.id.register_verify_num, "000000x");
		click(one, R.id.regist_next_one);
		assertEquals("验证码错误", ((EditText) one.findViewById(R.id.register_verify_num)).getError());
		// The right code, read from what the screen logged.
		type(one, R.id.register_verify_num, smsCode("registercode======="));
		click(one, R.id.regist_next_one);
		RegisterEditPwdActivity two = next(one, RegisterEditPwdActivity.class);
		type(two, R.id.register_pwd, "abc123");
		type(two, R.id.register_pwd_verify, "abc124");
		click(two, R.id.regist_next_two);
		assertEquals("输入密码不一致", ((EditText) two.findViewById(R.id.register_pwd_verify)).getError());
		type(two, R.id.register_pwd_verify, "abc123");
		click(two, R.id.regist_next_two);
		RegisterInfoActivity three = next(two, RegisterInfoActivity.class);
		type(three, R.id.register_info_nickname, "小新");
		click(three, R.id.regist_info_next);
		awaitToast("请编辑所有信息");
		type(three, R.id.register_info_age, "22");
		type(three, R.id.register_info_tall, "175");
		type(three, R.id.register_info_weight, "65");
		click(three, R.id.register_info_edu);
		// Item 2 of the education list and item 3 of the work list give the texts asserted just
		// below.
		pick(2);
		click(three, R.id.register_info_work);
		pick(3);
		assertEquals("本科", text(three, R.id.register_info_edu));
		assertEquals("职员", text(three, R.id.register_info_work));
		click(three, R.id.register_info_sex_male);
		click(three, R.id.register_info_img_view);
		// Item 0 starts the camera, as the action check on the next intent confirms.
		pick(0);
		Intent camera = shadowOf(three).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Returns an 8 by 8 bitmap in the "data" extra, in the form a camera thumbnail takes.
		shadowOf(three).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		click(three, R.id.regist_info_next);
		await(three::isFinishing);
		giveBack(two, three);
		giveBack(one, two);
		giveBack(login, one);
		// The toast shows only once the login screen has received its child's result.
		assertEquals("注册成功请登录", ShadowToast.getTextOfLatestToast());
		login("13700000000", "abc123");
		assertEquals("小新", AppConfig.getUserName());
		// The chosen picture was uploaded, and the stored photo path is the server's upload path.
		assertTrue(AppConfig.getUserPhoto().startsWith("upload/"));
	}

	@Test
	public void registerHoldsToTheCheckedPhoneAndBadAnswers() throws Exception {
		RegisterActivity one = open(RegisterActivity.class, null);
		type(one, R.id.register_name, "13700000001");
		click(one, R.id.register_verify_btn);
		awaitToast("验证码已发至您的手机，请注意查收");
		type(one, R.id.register_name, "13700000002");
		type(one, R.id.register_verify_num, smsCode("registercode======="));
		click(one, R.id.regist_next_one);
		assertEquals("验证码错误", ((EditText) one.findViewById(R.id.register_verify_num)).getError());
		assertNull(shadowOf(one).getNextStartedActivity());
		// Opens step three directly, with the extras that step two would pass.
		RegisterInfoActivity three = open(RegisterInfoActivity.class,
				new Intent().putExtra("phoneStr", "13700000001").putExtra("pwdStr", PWD));
		for (int id : new int[] { R.id.register_info_nickname, R.id.register_info_age, R.id.register_info_tall, R.id.register_info_weight })
			type(three, id, "60");
		click(three, R.id.register_info_edu);
		pick(2);
		click(three, R.id.register_info_work);
		pick(3);
		// a picked file that is no picture
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		click(three, R.id.register_info_img_view);
		pick(1);
		Uri file = Uri.parse("content://media/external/file/1");
		shadowOf(three.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("text".getBytes()));
		shadowOf(three).receiveResult(shadowOf(three).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(file));
		// Every request now gets status 200 with an empty body.
		answer("");
		click(three, R.id.regist_info_next);
		awaitToast("暂时无法注册");
		// Every request now fails with status 500, so the education list cannot load.
		answer(null);
		click(three, R.id.register_info_edu);
		awaitToast("暂无相关数据");
		// The loading dialog must be closed after the failure too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void findPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.findpwd_btn);
		FindPwdActivity find = next(login, FindPwdActivity.class);
		type(find, R.id.findpwd_phone, "13900000001");
		click(find, R.id.findpwd_code_btn);
		awaitToast("验证码已发至您的手机，请注意查收");
		type(find, R.id.findpwd_code, "1");
		click(find, R.id.findpwd_submit);
		assertEquals("验证码错误", ((EditText) find.findViewById(R.id.findpwd_code)).getError());
		((EditText) find.findViewById(R.id.findpwd_code)).setError(null);
		type(find, R.id.findpwd_code, smsCode("findpwd==="));
		type(find, R.id.findpwd_new_pwd, "newpwd");
		type(find, R.id.findpwd_phone, PHONE);
		click(find, R.id.findpwd_submit);
		assertEquals("验证码错误", ((EditText) find.findViewById(R.id.findpwd_code)).getError());
		type(find, R.id.findpwd_phone, "13900000001");
		click(find, R.id.findpwd_submit);
		await(find::isFinishing);
		login = open(LoginActivity.class, null);
		type(login, R.id.login_name, "13900000001");
		// The password from before the reset must no longer work.
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_btn);
		awaitToast("登录失败，请稍后再试");
		login("13900000001", "newpwd");
	}

	@Test
	public void myCentre() throws Exception {
		MainActivity main = login(PHONE, PWD);
		click(main, R.id.home_mycenter);
		MyCenterActivity centre = (MyCenterActivity) main.getCurrentActivity();
		await(() -> text(centre, R.id.mycenter_outhor_type).equals("未认证"));
		assertEquals("小王", text(centre, R.id.mycenter_nickname));
		assertEquals(PHONE, text(centre, R.id.mycenter_tel));
		// With no photo stored, the default avatar drawable is shown.
		assertEquals(R.drawable.touxiang, shadowOf(((ImageView) centre.findViewById(R.id.mycenter_img)).getDrawable()).getCreatedFromResId());
		click(centre, R.id.mycenter_point);
		assertEquals("暂未开放，敬请等待！", ShadowToast.getTextOfLatestToast());
		click(centre, R.id.mycenter_banben);
		assertEquals("暂无更新版本", ShadowToast.getTextOfLatestToast());
		// rows and screens are matched by index, so both arrays must keep the same length and
		// order.
		int[] rows = { R.id.mycenter_info, R.id.mycenter_qianbao, R.id.mycenter_comments, R.id.mycenter_complain,
				R.id.mycenter_outher, R.id.mycenter_fadeback, R.id.mycenter_connection, R.id.mycenter_invent };
		Class<?>[] screens = { MyInfoActivity.class, MyAcountActivity.class, MyCommentsActivity.class,
				MyComplainsActivity.class, MyOutherActivity.class, MyFadeBackActivity.class, MyConnectionActivity.class,
				MyinventActivity.class };
		Activity screen = null;
		for (int i = 0; i < rows.length; i++) {
			click(centre, rows[i]);
			// next skips any other started intents until one for this class appears.
			screen = next(centre, screens[i].asSubclass(Activity.class));
		}
		// The last row opened is the invite screen, which shows the stored invite code.
		assertEquals("INV001", text(screen, R.id.invent_code));
	}

	@Test
	public void editMyInfo() throws Exception {
		MainActivity main = login("13900000002", PWD);
		click(main, R.id.home_mycenter);
		MyCenterActivity centre = (MyCenterActivity) main.getCurrentActivity();
		click(centre, R.id.mycenter_info);
		MyInfoActivity info = next(centre, MyInfoActivity.class);
		click(info, R.id.info_name);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.username_edit)).setText("张三");
		ok(d);
		await(() -> text(info, R.id.info_name_text).equals("张三"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		click(info, R.id.info_age);
		d = dialog();
		((EditText) d.findViewById(R.id.userage_edit)).setText("30");
		ok(d);
		await(() -> text(info, R.id.info_age_text).equals("30"));
		click(info, R.id.info_sex);
		d = dialog();
		// Item 0 of the sex dialog is the one shown as 女.
		shadowOf(d).clickOnItem(0);
		ok(d);
		await(() -> text(info, R.id.info_sex_text).equals("女"));
		click(info, R.id.info_img);
		pick(1);
		Uri picture = Uri.parse("content://media/external/images/media/1");
		// Sixty-four zero bytes stand in for the chosen image's content.
		shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[64]));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		// The upload has finished once the stored photo path has the upload prefix.
		await(() -> AppConfig.getUserPhoto().startsWith("upload/"));
		click(info, R.id.info_pub_image);
		// Must come before next, because next runs the selector's setup, which queries the picture
		// store.
		Robolectric.setupContentProvider(Media.class, "media");
		PhotoSelectorActivity selector = next(info, PhotoSelectorActivity.class);
		// The selector's first child works as the confirm button and its second as the picture
		// list.
		ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		((ListView) root.getChildAt(1)).setItemChecked(1, true);
		root.getChildAt(0).performClick();
		giveBack(info, selector);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// files is private, so it is read through reflection.
		Field files = MyInfoActivity.class.getDeclaredField("files");
		files.setAccessible(true);
		assertEquals("[/sdcard/DCIM/b.jpg]", Arrays.toString((File[]) files.get(info)));
		click(info, R.id.myinfo_change_pwd);
		next(info, ChangePwdActivity.class);
		click(info, R.id.exit_btn);
		ok(dialog());
		assertEquals(null, AppConfig.getUserId());
		Intent back = shadowOf(info).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no other bit set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
	}

	@Test
	public void changePassword() throws Exception {
		login("13900000004", PWD);
		ChangePwdActivity change = open(ChangePwdActivity.class, null);
		type(change, R.id.changepwd_old, "000000");
		type(change, R.id.changepwd_new, "654321");
		click(change, R.id.changepwd_btn);
		awaitToast("修改失败");
		type(change, R.id.changepwd_old, PWD);
		click(change, R.id.changepwd_btn);
		awaitToast("修改成功");
		login("13900000004", "654321");
	}

	@Test
	public void accountScreensReportFailedAnswers() throws Exception {
		login(PHONE, PWD);
		answer("");
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.login_name, PHONE);
		type(login, R.id.login_pwd, PWD);
		click(login, R.id.login_btn);
		awaitToast("登录失败，请稍后再试");
		RegisterActivity reg = open(RegisterActivity.class, null);
		type(reg, R.id.register_name, "13700000003");
		click(reg, R.id.register_verify_btn);
		awaitToast("暂时无法获得数据");
		// Clears the last toast, which has the same text the next screen must show, so the wait
		// cannot pass early.
		ShadowToast.reset();
		FindPwdActivity find = open(FindPwdActivity.class, null);
		type(find, R.id.findpwd_phone, PHONE);
		click(find, R.id.findpwd_code_btn);
		awaitToast("暂时无法获得数据");
		MyAcountActivity account = open(MyAcountActivity.class, null);
		awaitToast("查询失败");
		// When the query fails, the wallet shows the unbound state.
		assertEquals("未绑定", text(account, R.id.myaccount_zhifubao_result));
		MyInfoActivity info = open(MyInfoActivity.class, null);
		click(info, R.id.info_age);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.userage_edit)).setText("30");
		ok(d);
		awaitToast("修改个人信息失败，请稍后再试");
		MyOutherActivity outher = open(MyOutherActivity.class, null);
		type(outher, R.id.outher_idcard, "110101199001011234");
		click(outher, R.id.outher_submit);
		awaitToast("认证提交失败");
		MyFadeBackActivity feedback = open(MyFadeBackActivity.class, null);
		type(feedback, R.id.fadeback_content, "好");
		click(feedback, R.id.fadeback_submit);
		awaitToast("提交失败");
		ChangePwdActivity change = open(ChangePwdActivity.class, null);
		type(change, R.id.changepwd_old, PWD);
		type(change, R.id.changepwd_new, "654321");
		// An empty body and a body with code 2 must both report failure.
		for (String b : new String[] { "", "{\"code\":2,\"msg\":\"系统繁忙\"}" }) {
			answer(b);
			ShadowToast.reset();
			click(change, R.id.changepwd_btn);
			awaitToast("修改失败");
		}
	}

	@Test
	public void bindAlipay() throws Exception {
		login(PHONE, PWD);
		MyAcountActivity account = open(MyAcountActivity.class, null);
		await(() -> text(account, R.id.myaccount_zhifubao_result).equals("未绑定"));
		click(account, R.id.myaccount_zhifubao_pay);
		BoundZhifubaoActivity bind = next(account, BoundZhifubaoActivity.class);
		type(bind, R.id.bound_zhifubao_name, "王小二");
		click(bind, R.id.bound_zhifubao_btn);
		assertEquals("账号不可为空", ((EditText) bind.findViewById(R.id.bound_zhifubao_id)).getError());
		type(bind, R.id.bound_zhifubao_id, "wang@example.com");
		click(bind, R.id.bound_zhifubao_btn);
		await(bind::isFinishing);
		giveBack(account, bind);
		assertEquals("已绑定", text(account, R.id.myaccount_zhifubao_result));
		// A new screen reads the bound state from the server, not from the screen before it.
		MyAcountActivity again = open(MyAcountActivity.class, null);
		await(() -> text(again, R.id.myaccount_zhifubao_result).equals("已绑定"));
	}

	@Test
	public void commentsAndComplaintsPageByPage() throws Exception {
		login(PHONE, PWD);
		Activity comments = open(MyCommentsActivity.class, null);
		Activity complains = open(MyComplainsActivity.class, null);
		for (Object[] c : new Object[][] { { comments, R.id.mycomments_lists, 13 }, { complains, R.id.mycomplains_lists, 12 } }) {
			PullToRefreshListView view = ((Activity) c[0]).findViewById((Integer) c[1]);
			// The pull-to-refresh list wraps its adapter to add header rows, so the row count
			// comes from the inner adapter.
			ListAdapter rows = ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
			await(() -> rows.getCount() == 10);
			pull(view, true);
			await(() -> rows.getCount() == (Integer) c[2]);
			pull(view, false);
			await(() -> rows.getCount() == 10);
		}
	}

	@Test
	public void authenticate() throws Exception {
		MainActivity main = login("13900000002", PWD);
		click(main, R.id.home_mycenter);
		MyCenterActivity centre = (MyCenterActivity) main.getCurrentActivity();
		await(() -> text(centre, R.id.mycenter_outhor_type).equals("未认证"));
		click(centre, R.id.mycenter_outher);
		MyOutherActivity outher = next(centre, MyOutherActivity.class);
		click(outher, R.id.outher_submit);
		assertEquals("请输入身份证号", ((EditText) outher.findViewById(R.id.outher_idcard)).getError());
		type(outher, R.id.outher_idcard, "110101199001011234");
		click(outher, R.id.outher_submit);
		await(outher::isFinishing);
		// Switching tab and back makes the centre load the status again.
		click(main, R.id.home_around);
		click(main, R.id.home_mycenter);
		await(() -> text(centre, R.id.mycenter_outhor_type).equals("审核中"));
		click(centre, R.id.mycenter_outher);
		assertEquals("认证已提交，无需重复认证", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendFeedback() throws Exception {
		login(PHONE, PWD);
		MyFadeBackActivity feedback = open(MyFadeBackActivity.class, null);
		click(feedback, R.id.fadeback_submit);
		assertEquals("请输入反馈内容", ((EditText) feedback.findViewById(R.id.fadeback_content)).getError());
		type(feedback, R.id.fadeback_content, "希望增加更多城市");
		click(feedback, R.id.fadeback_submit);
		awaitToast("感谢您的反馈");
		assertTrue(feedback.isFinishing());
	}
}

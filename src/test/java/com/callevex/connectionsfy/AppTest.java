package com.callevex.connectionsfy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import edas.EdasServer;

/** Runs the app under Robolectric against the backend stand-in; helpers that act as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Host.class,
		TabShadows.Spec.class, TabShadows.Flags.class })
public abstract class AppTest {
	static final String PHONE = "13800000000", PWD = "123456";

	@BeforeClass
	public static void backend() {
		EdasServer.start(Integer.getInteger("http.proxyPort"));
	}

	/** Lets the main looper run until the backend's answer has been handled. */
	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the activity that {@code from} started last, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Logs in through LoginActivity and opens the main screen. */
	static MainActivity login(String phone, String pwd) throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.login_name, phone);
		type(login, R.id.login_pwd, pwd);
		click(login, R.id.login_btn);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}
}

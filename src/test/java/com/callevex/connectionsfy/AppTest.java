package com.callevex.connectionsfy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import edas.EdasServer;

/** Runs the app under Robolectric against the backend stand-in; helpers that act as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Host.class,
		TabShadows.Spec.class, TabShadows.Flags.class })
public abstract class AppTest {
	static final String PHONE = "13800000000", PWD = "123456";
	static String port, body;
	static HttpServer other;

	@BeforeClass
	public static void backend() {
		port = System.getProperty("http.proxyPort");
		EdasServer.start(Integer.parseInt(port));
	}

	/** Until the test ends, every request gets {@code b} as its answer, or fails with status 500 when it is null. */
	static void answer(String b) throws Exception {
		body = b;
		if (other == null) {
			other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			other.createContext("/", x -> {
				byte[] r = body == null ? new byte[0] : body.getBytes("UTF-8");
				x.sendResponseHeaders(body == null ? 500 : 200, r.length > 0 ? r.length : -1);
				x.getResponseBody().write(r);
				x.close();
			});
			other.start();
		}
		System.setProperty("http.proxyPort", "" + other.getAddress().getPort());
	}

	/** Lets answers still on their way arrive within the test that asked. */
	@After
	public void settle() throws Exception {
		System.setProperty("http.proxyPort", port);
		for (int i = 0; i < 5; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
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

	/** Opens the activity of class {@code cls} that {@code from} started. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
			assertNotNull(cls.getName() + " not started", intent);
		} while (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()));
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
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
		click(login, R.id.login_btn);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** Pulls the list down from its top, or up at its end, with a finger's touch events. */
	static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 50 && (up ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0); i++) {
			list.scrollListBy(up ? 100 : -100);
		}
		float x = view.getWidth() / 2f, from = view.getHeight() * (up ? 0.9f : 0.1f);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			float y = from + (up ? -1 : 1) * view.getHeight() * 0.07f * i;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

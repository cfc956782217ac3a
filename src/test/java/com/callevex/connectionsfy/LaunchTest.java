/*
 * Finds the launcher activity declared in the manifest and opens it. It checks that this is the
 * login screen and that the name and password fields are shown. It renders the screen at 480 by
 * 800 into a PNG, prints its path, and collects the visible texts and hints, which must include
 * 登录.
 */
package com.callevex.connectionsfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the manifest's launcher activity, with a screenshot of its first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

	@Test
	public void launcherShowsLoginForm() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first activity that answers MAIN with LAUNCHER in this package.
		String launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		Activity a = open(Class.forName(launcher).asSubclass(Activity.class), main);
		assertEquals(LoginActivity.class.getName(), launcher);
		View root = a.getWindow().getDecorView();
		// Exact specs lay the window out at 480 by 800 without a real display.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and mkdirs creates the folders if they
		// are missing.
		File file = new File("target/screenshots/start.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Screenshot: " + file.getAbsolutePath() + "\nTexts:" + texts);
		// The assertion message holds every collected text, so a failure shows what the screen did
		// contain.
		assertTrue(texts.toString(), texts.toString().contains("登录"));
		assertTrue(a.findViewById(R.id.login_name).isShown() && a.findViewById(R.id.login_pwd).isShown());
	}

	/**
	 * Walks the views depth-first and appends each TextView's text in brackets, or its hint when
	 * the text is empty. A TextView with empty text and a null hint adds nothing, and a view that
	 * is not a TextView adds nothing.
	 */
	private static void collect(View v, StringBuilder out) {
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() + "" : "";
		if (text.length() > 0 || v instanceof TextView && ((TextView) v).getHint() != null) {
			out.append(" [").append(text.length() > 0 ? text : ((TextView) v).getHint()).append(']');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}

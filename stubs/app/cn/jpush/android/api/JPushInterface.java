// Stand-in for the JPush push service: alias setting always succeeds.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setAlias(Context context, String alias, TagAliasCallback cb) {
		cb.gotResult(0, alias, null);
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}

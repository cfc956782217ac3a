/*
 * Four of these shadows are empty apart from their base class. Group and Tabs extend
 * ShadowActivity, so Robolectric's activity shadow still serves those activities, and Host extends
 * ShadowViewGroup. Flags targets a class outside the public SDK by name and fixes
 * sandboxActivitySdkBasedContext at false.
 */
package com.callevex.connectionsfy;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows that add nothing, so that the real tab code (LocalActivityManager) runs, as on a device. */
public class TabShadows {
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(className = "com.android.sdksandbox.flags.Flags", isInAndroidSdk = false)
	public static class Flags {
		@Implementation
		protected static boolean sandboxActivitySdkBasedContext() {
			return false;
		}
	}
}

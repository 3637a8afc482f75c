package com.pelnotro.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fixes: Robolectric's own shadows of Activity.getParent(), ActivityGroup, TabActivity and
 * TabHost answer from fields of their own that only tests set, so the app's tab screen would get
 * no tabs and the children of its tab groups no parent. These shadows let Android's real code run.
 */
public final class HostShadows {

	private HostShadows() {
	}

	/** getParent() answers the parent that Android itself attached. */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {

		@RealObject
		private Activity _realActivity;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(_realActivity, "mParent");
		}
	}

	/** ActivityGroup as Android runs it. */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	/** TabActivity as Android runs it. */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	/** TabHost as Android runs it: indicators in its TabWidget, each tab's activity started. */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/** TabHost.TabSpec as Android runs it. */
	@Implements(className = "android.widget.TabHost$TabSpec")
	public static class TabSpecShadow {
	}
}

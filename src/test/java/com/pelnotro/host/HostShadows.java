package com.pelnotro.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fixes: Robolectric's own shadows of Activity.getParent() and finish(), ActivityGroup,
 * TabActivity and TabHost answer from fields of their own that only tests set, so the app's tab
 * screen would get no tabs and the children of its tab groups no parent, and a child that finishes
 * would not hand back to its group. These shadows let Android's real code run.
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

		/** As Android does, a child hands its finish to its parent. */
		@Implementation
		protected void finish() {
			Activity parent = getParent();
			if (parent != null) {
				parent.finishFromChild(_realActivity);
			} else {
				super.finish();
			}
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

	/**
	 * The device's media scanner, which Android asks about a camera's file:// output (the app
	 * targets SDK 22); Robolectric has none. The file keeps its address.
	 */
	@Implements(MediaStore.class)
	public static class MediaStoreShadow {

		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}
}

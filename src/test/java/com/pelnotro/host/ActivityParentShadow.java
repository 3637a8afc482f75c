package com.pelnotro.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's ShadowActivity answers getParent() from a field of its own that only
 * tests set, so a child started by a tab group's LocalActivityManager would see no parent. This
 * answers the parent that Android itself attached.
 */
@Implements(Activity.class)
public class ActivityParentShadow extends ShadowActivity {

	@RealObject
	private Activity _realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(_realActivity, "mParent");
	}
}

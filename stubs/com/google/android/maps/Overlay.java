package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Stand-in for the Maps v1 add-on's Overlay: a layer the MapView draws (shadow pass first) and
 * offers taps to, topmost layer first.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns whether the overlay wants to be drawn again soon (for animations). */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/** Returns true when the tap was handled, so lower overlays do not see it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}

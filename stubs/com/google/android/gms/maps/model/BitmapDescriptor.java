package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' BitmapDescriptor: names the drawable resource a marker is shown
 * with.
 */
public final class BitmapDescriptor {

	private final int _resourceId;

	BitmapDescriptor(int resourceId) {
		_resourceId = resourceId;
	}

	/** Not in the real API: lets the stand-in map show the icon. */
	public int getResourceId() {
		return _resourceId;
	}
}

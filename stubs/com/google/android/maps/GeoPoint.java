package com.google.android.maps;

/**
 * Stand-in for the Maps v1 add-on's GeoPoint: a point in integer microdegrees.
 */
public class GeoPoint {

	private final int _latitudeE6, _longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		_latitudeE6 = latitudeE6;
		_longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return _latitudeE6;
	}

	public int getLongitudeE6() {
		return _longitudeE6;
	}
}

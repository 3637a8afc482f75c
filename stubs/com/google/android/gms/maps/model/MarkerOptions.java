package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' MarkerOptions: what GoogleMap.addMarker copies into a new Marker,
 * so changes made after addMarker do not reach that marker.
 */
public final class MarkerOptions {

	LatLng _position;
	String _title, _snippet;
	BitmapDescriptor _icon;

	public MarkerOptions position(LatLng position) {
		_position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		_title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		_snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		_icon = icon;
		return this;
	}
}

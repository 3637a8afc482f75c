package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Play services' CameraUpdate: the camera position GoogleMap moves to.
 */
public final class CameraUpdate {

	final CameraPosition _position;

	CameraUpdate(CameraPosition position) {
		_position = position;
	}
}

package com.google.android.gms.maps;

/**
 * Stand-in for Play services' UiSettings: with zoom controls enabled the map view shows +/-
 * buttons that change the camera zoom.
 */
public final class UiSettings {

	private final GoogleMap _map;
	boolean _zoomControls;

	UiSettings(GoogleMap map) {
		_map = map;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		_zoomControls = enabled;
		_map.refresh();
	}
}

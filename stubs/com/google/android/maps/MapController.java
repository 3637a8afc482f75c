package com.google.android.maps;

/**
 * Stand-in for the Maps v1 add-on's MapController: moves its MapView's centre and zoom at once.
 */
public final class MapController {

	private final MapView _mapView;

	MapController(MapView mapView) {
		_mapView = mapView;
	}

	/** Returns the zoom level set, kept within 1..21. */
	public int setZoom(int zoomLevel) {
		_mapView._zoom = Math.max(1, Math.min(21, zoomLevel));
		_mapView.invalidate();
		return _mapView._zoom;
	}

	public void setCenter(GeoPoint point) {
		_mapView._center = point;
		_mapView.invalidate();
	}
}

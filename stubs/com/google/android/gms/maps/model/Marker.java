package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' Marker: a copy of the MarkerOptions given to GoogleMap.addMarker.
 * remove() and the info window calls are handed to the map that owns the marker.
 */
public final class Marker {

	/** What the owning map does for its markers (the real class hides this behind a delegate). */
	public interface Owner {
		void remove(Marker marker);
		void setInfoWindowShown(Marker marker, boolean shown);
		boolean isInfoWindowShown(Marker marker);
	}

	private final Owner _owner;
	private final LatLng _position;
	private final String _title, _snippet;
	private final BitmapDescriptor _icon;

	public Marker(Owner owner, MarkerOptions options) {
		if (options._position == null) {
			throw new IllegalArgumentException("no position");
		}
		_owner = owner;
		_position = options._position;
		_title = options._title;
		_snippet = options._snippet;
		_icon = options._icon;
	}

	public LatLng getPosition() {
		return _position;
	}

	public String getTitle() {
		return _title;
	}

	public String getSnippet() {
		return _snippet;
	}

	/** Not in the real API: lets the stand-in map show the icon (null: default pin). */
	public BitmapDescriptor getIcon() {
		return _icon;
	}

	public void remove() {
		_owner.remove(this);
	}

	public void showInfoWindow() {
		_owner.setInfoWindowShown(this, true);
	}

	public void hideInfoWindow() {
		_owner.setInfoWindowShown(this, false);
	}

	public boolean isInfoWindowShown() {
		return _owner.isInfoWindowShown(this);
	}
}

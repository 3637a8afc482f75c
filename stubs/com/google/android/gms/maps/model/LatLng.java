package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' LatLng: an immutable point in degrees. As in the real class the
 * latitude is clamped to [-90, 90] and the longitude wrapped into [-180, 180).
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		this.longitude = (longitude >= -180 && longitude < 180) ? longitude
				: ((longitude - 180) % 360 + 360) % 360 - 180;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}

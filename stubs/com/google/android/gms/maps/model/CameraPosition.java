package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' CameraPosition: where the camera looks (target) and how close
 * (zoom; at zoom z the whole world is 256 * 2^z pixels wide).
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	private CameraPosition(LatLng target, float zoom) {
		if (target == null) {
			throw new NullPointerException("null camera target");
		}
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {

		private LatLng _target;
		private float _zoom;

		public Builder target(LatLng target) {
			_target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			_zoom = zoom;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(_target, _zoom);
		}
	}
}

package com.pelnotro.draw.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.pelnotro.Constants;

/**
 * Draws a pin with its name for every shared map location of the viewer; a tap on the map
 * replaces the user's chosen location (the entries after Constants.locationsize) with the
 * tapped point.
 */
public class MapLocationOverlay extends Overlay {

	private static final int PIN_RADIUS = 8;

	private LocationViewers _viewer = null;
	private Paint _pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapLocationOverlay(LocationViewers viewer) {
		this._viewer = viewer;
		_pinPaint.setColor(Color.RED);
		_textPaint.setColor(Color.WHITE);
		_textPaint.setTextSize(14);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Point point = new Point();
		for (MapLocation location : _viewer.getMapLocations()) {
			mapView.getProjection().toPixels(location.getPoint(), point);
			canvas.drawCircle(point.x, point.y, PIN_RADIUS, _pinPaint);
			if (location.getName() != null) {
				// Addresses from Constants.getAddress hold newlines, which drawText cannot show.
				canvas.drawText(location.getName().trim().replace('\n', ' '), point.x + PIN_RADIUS + 2, point.y, _textPaint);
			}
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		double lat = p.getLatitudeE6() / 1E6;
		double lng = p.getLongitudeE6() / 1E6;
		_viewer.deleteMapLocation();
		_viewer.setMapLocations(Constants.getAddress(mapView.getContext(), lat, lng), lat, lng);
		mapView.invalidate();
		return true;
	}
}

package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps v1 add-on's MapView: no tiles; it keeps centre, zoom and overlays, draws
 * the overlays and, when clickable, offers a tap (ACTION_UP) to them as a GeoPoint. The centre
 * is in the middle of the view, at 256 * 2^zoom / 360 pixels a degree (north up).
 */
public class MapView extends FrameLayout {

	private final List<Overlay> _overlays = new ArrayList<Overlay>();
	private final MapController _controller = new MapController(this);
	GeoPoint _center = new GeoPoint(0, 0);
	int _zoom = 1;
	private boolean _satellite = false, _traffic = false;

	private final Projection _projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			Point point = out != null ? out : new Point();
			double pixels = pixelsPerDegree();
			point.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - _center.getLongitudeE6()) / 1E6 * pixels);
			point.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - _center.getLatitudeE6()) / 1E6 * pixels);
			return point;
		}
	};

	/** The API key is not checked. */
	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return _overlays;
	}

	public MapController getController() {
		return _controller;
	}

	public Projection getProjection() {
		return _projection;
	}

	public void setSatellite(boolean on) {
		_satellite = on;
		setBackgroundColor(on ? 0xFF2F4A3A : 0xFFE9E5DC);
	}

	public void setTraffic(boolean on) {
		_traffic = on;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, _zoom) / 360;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long when = SystemClock.uptimeMillis();
		boolean again = false;
		for (Overlay overlay : _overlays) {
			overlay.draw(canvas, this, true, when);
		}
		for (Overlay overlay : _overlays) {
			again |= overlay.draw(canvas, this, false, when);
		}
		if (again) {
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !isClickable()) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			double pixels = pixelsPerDegree();
			GeoPoint p = new GeoPoint(
					_center.getLatitudeE6() - (int) Math.round((event.getY() - getHeight() / 2.0) / pixels * 1E6),
					_center.getLongitudeE6() + (int) Math.round((event.getX() - getWidth() / 2.0) / pixels * 1E6));
			for (int i = _overlays.size() - 1; i >= 0 && !_overlays.get(i).onTap(p, this); i--) {
			}
			invalidate();
		}
		return true;
	}
}

package com.pelnotro.mapviewballoons;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * An ItemizedOverlay that opens a balloon (a BalloonOverlayView) above a tapped item, on the
 * MapView. A tap on the balloon goes to onBalloonTap; a tap on the map outside the items closes
 * it.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView _mapView = null;
	private BalloonOverlayView<Item> _balloonView = null;
	/** Pixels from the item's point to the balloon's bottom: the marker's height above the point. */
	private int _balloonBottomOffset = 0;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		_mapView = mapView;
		_balloonBottomOffset = Math.max(0, -defaultMarker.getBounds().top);
	}

	public MapView getMapView() {
		return _mapView;
	}

	public int getBalloonBottomOffset() {
		return _balloonBottomOffset;
	}

	/** Override to act on a tap on the balloon of the item at index; true when handled. */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	/** Override to use another balloon layout; called once, on the first tap on an item. */
	protected BalloonOverlayView<Item> createBalloonOverlayView() {
		return new BalloonOverlayView<Item>(getMapView().getContext(), getBalloonBottomOffset());
	}

	@Override
	protected boolean onTap(final int index) {
		final Item item = createItem(index);
		if (_balloonView == null) {
			_balloonView = createBalloonOverlayView();
		}
		hideBalloon();
		_balloonView.setData(item);
		_balloonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBalloonTap(index, item);
			}
		});
		// The balloon's bottom centre sits on the item's point (its bottom padding is the offset).
		Point point = _mapView.getProjection().toPixels(item.getPoint(), null);
		_balloonView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = point.x - _balloonView.getMeasuredWidth() / 2;
		params.topMargin = point.y - _balloonView.getMeasuredHeight();
		_mapView.addView(_balloonView, params);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		boolean handled = super.onTap(p, mapView);
		if (!handled) {
			hideBalloon();
		}
		return handled;
	}

	private void hideBalloon() {
		if (_balloonView != null && _balloonView.getParent() != null) {
			((ViewGroup) _balloonView.getParent()).removeView(_balloonView);
		}
	}
}

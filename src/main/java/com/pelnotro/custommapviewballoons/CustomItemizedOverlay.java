/*
 * Keeps custom overlay items in a list and hands them to the balloon overlay base, which draws
 * them and opens a CustomBalloonOverlayView for a tapped item. Items enter through addOverlay,
 * whose populate call makes the base reread size and createItem.
 */
package com.pelnotro.custommapviewballoons;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.pelnotro.mapviewballoons.BalloonItemizedOverlay;
import com.pelnotro.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;

public class CustomItemizedOverlay<Item extends OverlayItem> extends
		BalloonItemizedOverlay<CustomOverlayItem> {

	private ArrayList<CustomOverlayItem> _mOverlays = new ArrayList<CustomOverlayItem>();

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenter sets the marker drawable's bounds so its centre sits on the item's point.
		super(boundCenter(defaultMarker), mapView);
	}

	public void addOverlay(CustomOverlayItem overlay) {
		_mOverlays.add(overlay);
		populate();
	}

	@Override
	protected CustomOverlayItem createItem(int i) {
		return _mOverlays.get(i);
	}

	@Override
	public int size() {
		return _mOverlays.size();
	}

	@Override
	protected boolean onBalloonTap(int index, CustomOverlayItem item) {
		// Reports the balloon tap as handled without doing anything else.
		return true;
	}

	@Override
	protected BalloonOverlayView<CustomOverlayItem> createBalloonOverlayView() {
		return new CustomBalloonOverlayView<OverlayItem>(getMapView()
				.getContext(), getBalloonBottomOffset());
	}

}

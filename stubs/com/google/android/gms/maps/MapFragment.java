package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Play services' MapFragment (framework Fragment, old getMap() API). Tests: getView() is the
 * map; ACTION_UP at (x, y) dispatched to it calls onMapClick with the target moved (x - w/2, y - h/2) px at
 * 360 / (256 * 2^zoom) degrees a px (north up). performClick() on findViewWithTag(title) opens that
 * marker's info window; performClick() on findViewWithTag("infoWindow") calls onInfoWindowClick.
 */
public class MapFragment extends Fragment {

	private final GoogleMap _map = new GoogleMap();

	public GoogleMap getMap() {
		return _map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return _map.attach(new FrameLayout(inflater.getContext()));
	}

	@Override
	public void onDestroyView() {
		_map.attach(null);
		super.onDestroyView();
	}
}

package com.pelnotro.overlaymap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.pelnotro.Constants;

import java.util.ArrayList;

public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> _myOverlays = null;
	private Context _mcontext = null;

	public MyItemizedOverlay(Drawable defaultMarker) {
		// boundCenterBottom places the marker's bottom centre on the item's point.
		super(boundCenterBottom(defaultMarker));
		_myOverlays = new ArrayList<OverlayItem>();
		// ItemizedOverlay reads size() and createItem() only when populate() runs, so it is called
		// even for the empty list and after every change.
		populate();
	}

	public MyItemizedOverlay(Drawable defaultMarker, Context context) {
		this(defaultMarker);
		_mcontext = context;
	}

	/**
	 * Method To add overlay of item to the overlay list, this will be then
	 * displayed on the MapView
	 */
	public void addOverlay(OverlayItem overlay) {
		_myOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int position) {
		return _myOverlays.get(position);
	}

	/**
	 * Removes the item from the Overlay viewer(user will not be able to see it)
	 */
	public void removeItem(int position) {
		// Position must be a current index, or the list throws before populate() runs.
		_myOverlays.remove(position);
		populate();
	}

	/**
	 * Method to capture the touch events, It takes positional index of item
	 * clicked.
	 */
	protected boolean onTap(int index) {
		// Coordinates are stored as integer microdegrees, so dividing by 1000000.0 gives degrees,
		// e.g. 33500000 becomes 33.5.
		OverlayItem item = _myOverlays.get(index); // Getting the item which was
													// pressed
		GeoPoint gpoint = _myOverlays.get(index).getPoint(); // Getting the
																// point of that
																// object
		double lat = gpoint.getLatitudeE6() / 1000000.0; // Retrieving the
															// latitude
		double lng = gpoint.getLongitudeE6() / 1000000.0; // Retrieving the
															// longitude
		Constants.showToast(_mcontext,
				(item.getSnippet() + " \n\n" + "Latitude:       " + lat + " \n" + "Longitude:    " + lng));
		// Returning true marks the tap as handled.
		return true;
	}

	/**
	 * Must match the list length, since createItem() is called for each index below it.
	 */
	public int size() {
		return _myOverlays.size();
	}

}

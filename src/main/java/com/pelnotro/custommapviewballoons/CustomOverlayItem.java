/*
 * Map overlay item that also carries a store id string, which CustomBalloonOverlayView uses as the
 * id in detail requests.
 */
package com.pelnotro.custommapviewballoons;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class CustomOverlayItem extends OverlayItem {

	private String _storeId = null;

	public CustomOverlayItem(GeoPoint point, String title, String snippet,
			String storeId) {
		super(point, title, snippet);
		_storeId = storeId;
	}

	public String getStoreId() {
		return _storeId;
	}
}

/*
 * Pairs a name with a GeoPoint built from decimal degrees.
 */
package com.pelnotro.draw.view;

import com.google.android.maps.GeoPoint;

public class MapLocation {

    private GeoPoint _point = null;
    private String _name = null;

    public MapLocation(String name, double lat, double lng) {
        this._name = name;
        // Scaling to microdegrees truncates toward zero, so 37.4219999 becomes 37421999.
        int latitude = (int) (lat * 1E6);
        int longitude = (int) (lng * 1E6);
        this._point = new GeoPoint(latitude, longitude);
    }

    public GeoPoint getPoint() { return this._point; }
    public String getName() { return this._name; }
}

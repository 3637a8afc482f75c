/*
 * Builds a vertical layout holding one satellite map view with one location overlay, zoomed to
 * level 18 and centred on the first entry of the shared location list in Constants. The map view
 * is kept in a static field, so each new instance replaces the map that earlier instances stored
 * there. Locations are added to and trimmed from that same Constants list, which other code can
 * also read.
 */
package com.pelnotro.draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.pelnotro.Constants;
import com.pelnotro.R;

import java.util.List;

public class LocationViewers extends LinearLayout {

    /**
     * Because this is static, getMapView returns the map built by whichever instance was
     * constructed last.
     */
    public static MapView mapView = null;
    private MapLocationOverlay _overlay = null;

    public LocationViewers(Context context) {
        super(context);
        this.init();
    }

    public LocationViewers(Context context, AttributeSet _set) {
        super(context, _set);
        this.init();
    }

    public void init() {
        // Set orientation
        this.setOrientation(LinearLayout.VERTICAL);

        // Set layout
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // MapView takes its key at construction, and here it comes from the string resources.
        String apiKey = this.getResources().getString(R.string.map_api_key);
        mapView = new MapView(this.getContext(), apiKey);

        //Add properties
        mapView.setEnabled(true);
        mapView.setClickable(true);
        mapView.setSatellite(true);
        mapView.setTraffic(false);
        this.addView(mapView);

        // Must be created after mapView.
        this._overlay = new MapLocationOverlay(this);
        mapView.getOverlays().add(this._overlay);

        // Set map controller
        MapController controller = mapView.getController();
        controller.setZoom( 18 );
        // The map is centred only when the shared list already has an entry; otherwise it keeps
        // its default centre, though the zoom is still applied.
        if(this.getMapLocations().size() > 0) {
            controller.setCenter(this.getMapLocations().get(0).getPoint());
        }
    }

    // Gets and sets
    public List<MapLocation> getMapLocations() {
        return Constants.mapLocations;
    }

    public void setMapLocations(String names, double lat, double lng) {
        // When the shared list is null, the call does nothing.
        if (Constants.mapLocations != null){
        	Constants.mapLocations.add(new MapLocation(names,lat,lng));
        }
    }
    
    public void deleteMapLocation() {
    	// The last entry is removed only while the list is longer than Constants.locationsize; for
    	// example, a size of 5 with a limit of 3 removes one entry and leaves 4.
    	if (Constants.mapLocations.size()>Constants.locationsize){
    		Constants.mapLocations.remove(Constants.mapLocations.size()-1);}
    }

    public MapView getMapView() { return mapView; }
}

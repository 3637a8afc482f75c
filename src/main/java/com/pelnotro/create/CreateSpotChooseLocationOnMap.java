/*
 * Shows the spot found by the search on a satellite map and offers a larger map view. onCreate
 * takes the GoogleMap from the layout's MapFragment and configures it. It drops a pin only if
 * CreateSpotChooseLocation left a non-empty place_address, using the static place_latitude and
 * place_longitude from that search. The enlarge button sets shared flags in Constants and opens
 * MapOfResultScreen. drawMapPin and MapPinOverlay use the older maps types GeoPoint and Overlay
 * alongside the GoogleMap marker.
 */
package com.pelnotro.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.draw.view.MapLocation;
import com.pelnotro.mapview.MapOfResultScreen;
import com.pelnotro.overlaymap.MyItemizedOverlay;
import com.pelnotro.prefrence.SharedPref;

@SuppressLint("NewApi")
public class CreateSpotChooseLocationOnMap extends Activity implements View.OnClickListener
{
	private Button _bBack = null;
	private Button _bEnlargeMap = null;

	private GoogleMap _mvMapDescription = null;
	private MapController _mapController = null;
	private GeoPoint _geoPoint = null;
	/**
	 * Default coordinates used by drawMapPin; onCreate never changes them.
	 */
	private double _latitude  = 54.6970710833333;
	private double _longitude = -101.897981527778;

	public SharedPref _spref;
	LatLng _points;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createspotchooselocationonmap);
		Constants.screenId = "5";
		_spref = new SharedPref(this);

		// Reset on entry so the map starts at normal size; the enlarge button sets it back to
		// true.
		Constants.isMapEnlarged = false;

		// get the fragment manager
		FragmentManager fm = getFragmentManager();

		// look up the map fragment
		Fragment fr = fm.findFragmentById(R.id.mapViewchooselocation);

		// get the map from the fragment object
		_mvMapDescription = ((MapFragment)fr).getMap();

		_bBack = (Button)findViewById(R.id.createbackbutton);
		_bBack.setOnClickListener(this);

		_bEnlargeMap = (Button)findViewById(R.id.createenlargmapbutton);
		_bEnlargeMap.setOnClickListener(this);

		_mvMapDescription.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		_mvMapDescription.getUiSettings().setZoomControlsEnabled(true);
		_mvMapDescription.setTrafficEnabled(false);

		MapLocation lastLocation = null;
		try{

			// On an empty list the index is -1 and get throws. The catch then leaves lastLocation null.
			lastLocation = Constants.mapLocations.get(Constants.mapLocations.size() - 1);
		}catch (Exception e) {
			// no stored location
		}
		// place_address is "" until a search has found a row, so without a search result the map
		// opens with no pin.
		if(!CreateSpotChooseLocation.place_address.equalsIgnoreCase("")){
			drawPin(CreateSpotChooseLocation.place_latitude, CreateSpotChooseLocation.place_longitude);
		}
	}

	/**
	 * Puts one marker with the bubble icon at the given point and animates the camera there at
	 * zoom 12; each call adds another marker and leaves earlier ones on the map.
	 */
	private void drawPin(double lat, double lng){

		_points = new LatLng(lat, lng);

		LatLng markerLoc = new LatLng(lat, lng);

		CameraPosition cameraPosition = new CameraPosition.Builder().target(markerLoc).zoom(12).build();

		MarkerOptions marker = new MarkerOptions().position(_points);

		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));

		_mvMapDescription.addMarker(marker);
		_mvMapDescription.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

	}
	/**
	 * Stores the given point in _geoPoint for the overlay and the overlay item, but places the
	 * GoogleMap marker at the _latitude and _longitude fields, with the default icon.
	 */
	public void drawMapPin(GeoPoint point) 
	{
		this._geoPoint = point;
		_points = new LatLng(_latitude, _longitude);

		MapPinOverlay _mapPinOverlay = new MapPinOverlay();
		Drawable draw = this.getResources().getDrawable(R.drawable.bubble);
		MyItemizedOverlay itemizedoverlay = new MyItemizedOverlay(draw, this);
		// The snippet is the address Constants.getAddress returns for the field coordinates, not
		// for the given point.
		OverlayItem overlayitem = new OverlayItem(_geoPoint, "getting first",Constants.getAddress(this,_latitude, _longitude) );
		itemizedoverlay.addOverlay(overlayitem);

		MarkerOptions marker = new MarkerOptions().position(_points);

		_mvMapDescription.addMarker(marker);

	}
	class MapPinOverlay extends Overlay 
	{
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) 
		{ 
			super.draw(canvas, mapView, shadow);                   
			Point screenPts = new Point();
			// Converts _geoPoint to screen pixels in screenPts; returning true reports the draw as
			// handled.
			mapView.getProjection().toPixels(_geoPoint, screenPts);

			return true;
		} 
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()){

		case R.id.createbackbutton:
			finish();
			break;

		case R.id.createenlargmapbutton:
			// Flags read by MapOfResultScreen: the map is enlarged and was not reached from a
			// search.
			Constants.isMapEnlarged = true;
			Constants.isSearched = false;

			Intent intent = new Intent(this.getParent(), MapOfResultScreen.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one location on a satellite map. onCreate loads the layout, takes the GoogleMap from the
 * MapFragment, wires the back button and passes the Latitude and Longitude intent extras to
 * drawMapPin, with a missing extra read as 0. drawMapPin reverse-geocodes the point into a marker
 * title, adds a marker with the bubble icon and animates the camera to it at zoom 12. It also
 * builds a GeoPoint in integer microdegrees, which MapPinOverlay projects to screen pixels. The
 * back button closes the activity.
 */
package com.pelnotro.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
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
import com.pelnotro.overlaymap.MyItemizedOverlay;

import java.util.List;
import java.util.Locale;

/**
 * 
 * @FileName : SurfSpotEnlargeMapScreen.java.
 * @Description : contains data methods to inflate Google MapView.
 * 
 */
public class SurfSpotEnlargeMapScreen extends Activity implements View.OnClickListener {

	/**
	 * Set from the MapFragment in onCreate. It must be set before drawMapPin runs, since every map
	 * call in drawMapPin goes through it.
	 */
	private GoogleMap _mvMapDescription = null;

	private MapController _mapController = null;

	private GeoPoint _geoPoint = null;

	private Button _bBack = null;

	private double _latitude;

	private double _longitude;

	LatLng _points;

	/**
	 * @Function : onCreate.
	 * @Description : initializing UI objects.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.surfspotenlargemapscreen);

		_mvMapDescription = ((MapFragment) getFragmentManager()
				.findFragmentById(R.id.mapView)).getMap();

		_bBack = (Button) findViewById(R.id.back_button);
		_bBack.setOnClickListener(this);
		// drawMapPin runs before _latitude and _longitude are assigned, so it reads the intent
		// extras itself rather than these fields.
		drawMapPin(getIntent().getDoubleExtra("Latitude", 0), getIntent()
				.getDoubleExtra("Longitude", 0));

		_latitude = getIntent().getDoubleExtra("Latitude", 0);
		_longitude = getIntent().getDoubleExtra("Longitude", 0);
		// Records this screen's id in the shared static field on Constants.
		Constants.screenId = "37";
	}

	public void drawMapPin(double latitude, double longitude) {

		_mvMapDescription.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

		_mvMapDescription.getUiSettings().setZoomControlsEnabled(true);

		_mvMapDescription.setTrafficEnabled(false);

		// Stays as this text if geocoding throws or finds no match. Otherwise it becomes a
		// newline, the first address line, a newline and the country name followed by the code in
		// parentheses, for example "\nSome Street\nCountry(CC)".
		String strAddress = "No address found";
		Geocoder gcd = new Geocoder(getApplicationContext(),
				Locale.getDefault());
		List<Address> addresses;
		try {
			Address address = null;
			// Asks for at most one result. Any exception is swallowed by the empty catch below,
			// which leaves the default title.
			addresses = gcd.getFromLocation(getIntent().getDoubleExtra(
					"Latitude", 0), getIntent().getDoubleExtra("Longitude", 0),
					1);

			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0);
				strAddress = "\n" + address.getAddressLine(0);
				strAddress = strAddress + "\n" + address.getCountryName();
				strAddress = strAddress + "(" + address.getCountryCode() + ")";
			}

		} catch (Exception e) {

		}

		LatLng latlng = new LatLng(getIntent().getDoubleExtra("Latitude", 0),
				getIntent().getDoubleExtra("Longitude", 0));

		// Centres the camera on the same point as the marker, at zoom 12.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latlng).zoom(12).build();

		_points = new LatLng(getIntent().getDoubleExtra("Latitude", 0),
				getIntent().getDoubleExtra("Longitude", 0));

		MarkerOptions options = new MarkerOptions().position(_points).title(
				strAddress);
		options.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.bubble));

		_mvMapDescription.addMarker(options);

		// panning a camera to the marker
		_mvMapDescription.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		// The older maps API takes integer microdegrees: 12.3456789 times 1e6 is truncated toward
		// zero to 12345678.
		_geoPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
		MapPinOverlay pinOverlay = new MapPinOverlay();
		Drawable drawable = this.getResources().getDrawable(R.drawable.bubble);
		MyItemizedOverlay itemizedOverlays = new MyItemizedOverlay(drawable,
				this);

		GeoPoint geopoint = new GeoPoint((int) (latitude * 1e6),
				(int) (longitude * 1e6));
		OverlayItem overlayitem = new OverlayItem(geopoint, "getting first",
				Constants.getAddress(this, latitude, longitude));
		itemizedOverlays.addOverlay(overlayitem);

	}

	/**
	 * 
	 * @Function : draw.
	 * @Description : draw the map pins and overlays.
	 */
	class MapPinOverlay extends Overlay {
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);
			Point _screenPts = new Point();
			// Converts the shared _geoPoint into pixel coordinates in _screenPts, so drawMapPin
			// must have set _geoPoint before a draw.
			mapView.getProjection().toPixels(_geoPoint, _screenPts);

			return true;
		}
	}

	/**
	 * @Function : onClick.
	 * @Description : onClick method listener.
	 */
	public void onClick(View v) {

		// Only the back button is registered with this listener, so any click here closes the
		// screen.
		finish();

	}
}

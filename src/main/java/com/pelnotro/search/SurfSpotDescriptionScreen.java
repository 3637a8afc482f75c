/*
 * Shows one surf spot's name, description and a satellite map pin, fetched from the server as soon
 * as the screen is created. getSpotDescription sends the request, serverResponse passes the reply
 * to _handler, and _handler fills the text fields, stores the coordinates and spot id, and then
 * calls drawMapPin. The coordinate fields start at fixed defaults and keep them until a reply
 * arrives, so the enlarge-map button sends whatever values are current. Static fields expose this
 * activity and its map to other classes, and setVisiblity switches the layout between a compact
 * map and a full-screen map.
 */
package com.pelnotro.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.overlaymap.MyItemizedOverlay;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("NewApi")
public class SurfSpotDescriptionScreen extends Activity implements
		IServerResponse, ServerParameterList, View.OnClickListener {

	private TextView _tvDescriptionText = null;
	private TextView _tvHeaderText = null;
	/**
	 * Public flag with no reads in this class.
	 */
	public static boolean fromsurfspot = false;
	private RelativeLayout _rlHeader = null;
	private LinearLayout _llButton = null;
	private Button _bMapBackButton = null;
	private Button _bBack = null;
	private Button _bPhoto = null;
	private static final float MIN_DISTANCE = 1000;
	private static final long MIN_TIME = 400;
	
	private Button _bEnlargeMap = null;
	/**
	 * Static handle to the running instance; it is reassigned in each onCreate.
	 */
	public static Activity first;

	// Map Declaration
	public static GoogleMap _mvMapDescription = null;
	private MapController _mapController = null;
	private GeoPoint _geoPoint = null;
	LatLng _points;
 private LocationManager locationManager;
	
	
	public String spotid = "";

	/**
	 * Default coordinates, used until the description reply overwrites them.
	 */
	private double _latitude =54.6970710833333;
	private double _longitude =-101.897981527778;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfspotdescriptionscreen);
		first = this;
		_tvDescriptionText = (TextView) findViewById(R.id.informationtext);
		_tvHeaderText = (TextView) findViewById(R.id.descriptionheadertext);

		// getMap() can return null if the fragment's map is not ready; the next line would then
		// throw.
		_mvMapDescription = ((MapFragment) getFragmentManager().findFragmentById(
						  R.id.mapView)).getMap();

		_mvMapDescription.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		_mvMapDescription.setTrafficEnabled(false);

		_rlHeader = (RelativeLayout) findViewById(R.id.headerlayout);
		_llButton = (LinearLayout) findViewById(R.id.buttonlayout);
		_bMapBackButton = (Button) findViewById(R.id.mapback);
		_bMapBackButton.setOnClickListener(this);

		_bBack = (Button) findViewById(R.id.back_button);
		_bPhoto = (Button) findViewById(R.id.photosbutton);
		_bEnlargeMap = (Button) findViewById(R.id.enlargmapbutton);

		_bBack.setOnClickListener(this);
		_bPhoto.setOnClickListener(this);
		_bEnlargeMap.setOnClickListener(this);

		// Fetching starts here, so the map pin appears only after the server replies.
		Constants.screenId = "38";
		getSpotDescription();
	}

	/**
	 * Centers the camera on the stored coordinates at zoom 12 and adds a marker with the bubble
	 * icon. Reverse geocoding is attempted first; any failure is swallowed, including an empty
	 * result list where get(0) throws.
	 */
	public void drawMapPin() {
		
				
		_mvMapDescription.getUiSettings().setZoomControlsEnabled(true);
		_mvMapDescription.setTrafficEnabled(false);
		String address = "";
		Geocoder geocoder = new Geocoder(getApplicationContext(),
				Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(_latitude,_longitude, 1);
			Address add = addresses.get(0);
			address=address+"\n"+add.getAddressLine(0);
			address=address + "\n"+add.getCountryName();
			address=address + "("+add.getCountryCode()+")";
			  
		}catch(Exception e)
		{
			// address lookup is optional
		}
			LatLng markerLoc = new LatLng(_latitude,_longitude );
			CameraPosition cameraPosition = new CameraPosition.Builder().target(markerLoc)
						  .zoom(12).build();

			_points = new LatLng(Double.valueOf(_latitude),  Double.valueOf(_longitude));
			
			_mvMapDescription.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			MarkerOptions marker= new MarkerOptions().position(_points);
			// adding marker
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
			_mvMapDescription.addMarker(marker);
			
			// Legacy GeoPoint takes microdegrees as ints; the cast truncates, for example
			// -101.897981527778 becomes -101897981.
			_geoPoint = new GeoPoint((int)(_latitude*1E6),(int)(_longitude*1E6));

			new MapPinOverlay();

			Drawable drawable =this.getResources().getDrawable(R.drawable.bubble);			
			MyItemizedOverlay itemizedOverlays = new MyItemizedOverlay(drawable,SurfSpotDescriptionScreen.this);

			OverlayItem overlayitem = new OverlayItem(_geoPoint, "getting first", Constants.getAddress(this, _latitude, _longitude));
			
			itemizedOverlays.addOverlay(overlayitem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:

			// Also closes the photo gallery screen, via its static reference, when it is still
			// open.
			if (SurfSpotPhotoGalaryScreen.second != null && !SurfSpotPhotoGalaryScreen.second.isFinishing())
				SurfSpotPhotoGalaryScreen.second.finish();
			finish();

			break;
		case R.id.photosbutton:

			// Gallery is opened as a child of the tab group, with the spot id and name that came
			// from the server reply.
			Intent intent = new Intent(getParent(),
					SurfSpotPhotoGalaryScreen.class);
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			intent.putExtra("SpotId", spotid);
			intent.putExtra("SpotName", _tvHeaderText.getText().toString());
			parentActivity.startChildActivity(
					"SurfSpotPhotoGalaryScreen", intent);

			break;
		case R.id.enlargmapbutton:

			Intent enlargemap = new Intent(getParent(),
					SurfSpotEnlargeMapScreen.class);
			// Passes the coordinates as doubles, the defaults if no reply has arrived yet.
			enlargemap.putExtra("Latitude", _latitude);
			enlargemap.putExtra("Longitude", _longitude);
			startActivity(enlargemap);

			break;
		default:
			break;
		}
	}

	/**
	 * Reports whether the header is visible, which setVisiblity(true) guarantees.
	 */
	public boolean getVisiblity() {
		if (_rlHeader.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}

	/**
	 * true gives the normal view: header, buttons and description shown, map-back hidden, and the
	 * map frame 250 pixels tall. false hides those parts and lets the map frame fill its parent.
	 * The frame is positioned below the header in both modes.
	 */
	public void setVisiblity(boolean flag) {
		_rlHeader.setVisibility(flag ? View.VISIBLE : View.GONE);
		_llButton.setVisibility(flag ? View.VISIBLE : View.GONE);
		_bMapBackButton.setVisibility(flag ? View.GONE : View.VISIBLE);
		_tvDescriptionText.setVisibility(flag ? View.VISIBLE : View.GONE);
		RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				flag ? 250 : RelativeLayout.LayoutParams.FILL_PARENT);
		mapParams.addRule(RelativeLayout.BELOW, R.id.headerlayout);
		findViewById(R.id.mapframe).setLayoutParams(mapParams);
	}

	/**
	 * Legacy overlay that only projects _geoPoint to screen pixels; it draws nothing beyond what
	 * super.draw renders.
	 */
	class MapPinOverlay extends Overlay {
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);

			Point screenPts = new Point();
			mapView.getProjection().toPixels(_geoPoint, screenPts);

			// Returning true asks the legacy MapView to call draw again.
			return true;
		}
	}

	@Override
	public void serverResponse(String responseString, int processid) {
		Message message = new Message();
		message.obj = responseString;
		message.arg1 = processid;
		_handler.sendMessage(message);
	}

	private Handler _handler = new Handler() {

		public void handleMessage(Message message) {

			String responseStr = (String) message.obj;
			// Parsed before the process id is checked, so every reply goes through ResponseParser.
			Vector<HashMap<String, String>> hmData = ResponseParser
					.parseStringData(responseStr);
			switch (message.arg1) {
			case Constants.PID_SPOTDESCRIPTION: {

				if (hmData != null && hmData.size() != 0) {
					Enumeration<HashMap<String, String>> enmData = hmData
							.elements();
					// Each row overwrites the same fields, so when several rows come back the last
					// one wins. A missing or non-numeric Latitude or Longitude makes parseDouble
					// throw.
					while (enmData.hasMoreElements()) {
						HashMap<String, String> hmUserData = enmData
								.nextElement();
						_latitude = Double.parseDouble(hmUserData
								.get("Latitude"));
						_longitude = Double.parseDouble(hmUserData
								.get("Longitude"));
						spotid = hmUserData.get("SpotId");
						_tvDescriptionText.setText(hmUserData
								.get("SpotDescription"));
						_tvHeaderText.setText(hmUserData.get("SpotName"));
					}
					// Scheduled after the loop, so the pin uses the final coordinates.
					runOnUiThread(new Runnable() {
						public void run() {
							drawMapPin();
						}
					});

				} else {
					Constants.showToast(SurfSpotDescriptionScreen.this,
							"No data found.");
				}
				break;
			}
			}
		}
	};

	/**
	 * Requests the description with the user id and access token from SharedPref and the spot id
	 * from Constants.userDataSpotDetail, not from an intent extra. The spotid field is filled
	 * later from the reply.
	 */
	public void getSpotDescription() {
		if (NetworkAvailablity
				.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance().registerForServerResponse(
					this);
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("UserId", SharedPref.getValue(
					SurfSpotDescriptionScreen.this, "UserId"));
			requestParams.put("SpotId", Constants.userDataSpotDetail
					.get("SpotId"));
			requestParams.put("AccessToken", SharedPref.getValue(
					SurfSpotDescriptionScreen.this, "AccessToken"));

			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(), requestParams, "GetSpotDescription",
					WebServiceDetails.URL_WS_USER,
					"Please wait while getting spot description.");

			WebServiceCommunicator.getInstance().callWebService(this,
					serverRequestParams,
					Constants.PID_SPOTDESCRIPTION, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.",
					getParent(), false);
		}
	}

}

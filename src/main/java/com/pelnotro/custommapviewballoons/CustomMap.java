/*
 * Shows search-result spots as markers on a satellite Google Map centred on the searched location,
 * and opens a spot's description screen when its info window is tapped. onCreate reads spots from
 * Constants.userDataSearchDetail, adds one marker per spot with the spot id as snippet, then a
 * marker for the search point, the info window adapter and the click listener. A click sends
 * GetSpotDetails with the date and local time. The reply reaches serverResponse, which passes it
 * to _handler. The handler stores the parsed details in Constants, starts
 * SearchSpotDescriptionScreen inside the search tab group and finishes this activity.
 */
package com.pelnotro.custommapviewballoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.search.SearchSpotDescriptionScreen;
import com.pelnotro.search.SearchSpotScreen;
import com.pelnotro.search.SpotDetailBean;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

@SuppressLint("NewApi")
public class CustomMap extends Activity implements IServerResponse,
		ServerParameterList {

	private GoogleMap mapView = null;
	public ArrayList<SpotDetailBean> _spotdata = new ArrayList<SpotDetailBean>();
	public SpotDetailBean _spotbean = new SpotDetailBean();
	public ArrayList<LatLng> _spotlatlng = new ArrayList<LatLng>();
	private LatLng _points;
	MarkerOptions marker;
	LinearLayout _screenlayout;
	public TextView _title;
	public TextView _snippet;
	public TextView _storeIdTextView;
	/**
	 * Millisecond-precision pattern used for the DeviceLocalTime request parameter.
	 */
	private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * Set true in _handler just before this screen finishes to open the description; nothing here
	 * resets it.
	 */
	public static boolean custommap = false;
	public Marker _marker;
	public Activity parent;

	String Month;
	String Date;
	String Year;
	int cDay;
	int cMonth;
	int cYear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapscreen);
		_screenlayout = (LinearLayout) findViewById(R.id.screenlayout);
		// Makes this activity the shared target: the detail request casts it to IServerResponse,
		// so replies come back to serverResponse here.
		Constants.activityContext = this;
		Calendar calander = Calendar.getInstance();
		cDay = calander.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, hence the +1; no zero padding is added later, so month
		// index 2 and day 5 appear as -3-5 in the Day string.
		cMonth = calander.get(Calendar.MONTH) + 1;
		cYear = calander.get(Calendar.YEAR);
		// The layout mapscreen must contain a MapFragment with id mapView for this cast and lookup
		// to work.
		mapView = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.mapView)).getMap();
		mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		mapView.getUiSettings().setZoomControlsEnabled(true);
		mapView.setTrafficEnabled(false);
		Vector<HashMap<String, String>> searchResults = Constants.userDataSearchDetail;
		{
			Enumeration<HashMap<String, String>> e = searchResults.elements();

			System.out.println("Enumeration: " + e);

			while (e.hasMoreElements()) {
				HashMap<String, String> userData = e.nextElement();

				// A new bean per row; each is added to _spotdata, so after the loop _spotbean
				// refers to the last spot.
				_spotbean = new SpotDetailBean();
				_spotbean.setSpot_id((userData.get("SpotId")));
				_spotbean.setSpot_name((userData.get("SpotName")));
				// A missing or non-numeric Latitude or Longitude makes Double.valueOf throw, which
				// aborts onCreate.
				_spotbean.setSpot_latitude(Double.valueOf((userData
						.get("Latitude"))));
				_spotbean.setSpot_longitude(Double.valueOf((userData
						.get("Longitude"))));
				_spotbean.setUser_id((userData.get("UserId")));
				_spotbean.setSpot_address((userData.get("Address")));
				_spotdata.add(_spotbean);

				_points = new LatLng(_spotbean.getSpot_latitude(),
						_spotbean.getSpot_longitude());
				_spotlatlng.add(_points);
				marker = new MarkerOptions().position(_points)
						.title(_spotbean.getSpot_name())
						.snippet((_spotbean.getSpot_id()));
				marker.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.bubble));
				mapView.addMarker(marker);
			}
		}
		// The camera targets the searched position at zoom 15; this search marker has no snippet,
		// so clicking its info window sends a null spot id.
		LatLng markerLoc = new LatLng(SearchSpotScreen._search_latitude,
				SearchSpotScreen._search_longitude);
		final CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(markerLoc).zoom(15).build();
		_points = new LatLng(SearchSpotScreen._search_latitude,
				SearchSpotScreen._search_longitude);
		mapView.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));
		marker = new MarkerOptions().position(_points).title(
				SearchSpotScreen._searchAddress);
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.current));
		mapView.addMarker(marker);
		mapView.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				// Day is built from the year, month and day captured in onCreate, so it stays the
				// date on which the screen was opened.
				getSpotDetail(marker.getSnippet(), cYear + "-" + cMonth + "-"
						+ cDay, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			}
		});
	}

	/**
	 * Formats the current moment with the given pattern in the device's current time zone.
	 */
	public String getLocalDateTimeAsString(String dateFormat) {
		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
		String localTime = sdf.format(new Date());
		System.out.println("Local " + localTime);
		return localTime;
	}

	/**
	 * Builds the same request as the balloon view's spot lookup but adds DeviceLocalTime and Day;
	 * the reply is tagged PID_SPOTDETAIL. Without network it shows an alert instead.
	 */
	public void getSpotDetail(String spotid, String date, String devicelocal) {
		if (NetworkAvailablity.chkStatus(Constants.activityContext)) {
			WebServiceCommunicator.getInstance().registerForServerResponse(
					(IServerResponse) Constants.activityContext);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("UserId",
					SharedPref.getValue(Constants.activityContext, "UserId"));
			hm.put("AccessToken", SharedPref.getValue(Constants.activityContext,
					"AccessToken"));
			hm.put("SpotId", spotid);
			hm.put("DeviceLocalTime", devicelocal);
			hm.put("Day", date);
			final ServerRequestParams serverRequestParams = new ServerRequestParams(
					Constants.activityContext, hm, "GetSpotDetails",
					WebServiceDetails.URL_WS_USER,
					"Please wait while getting spot details.");
			WebServiceCommunicator.getInstance().callWebService(
					Constants.activityContext, serverRequestParams,
					Constants.PID_SPOTDETAIL, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.",
					Constants.activityContext, false);
		}

	}

	/**
	 * Created with the activity, so it runs on that thread's looper and UI work from server
	 * replies happens there; only PID_SPOTDETAIL is acted on.
	 */
	Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Parsing happens before the switch, so every reply is parsed whatever its process id.
			Vector<HashMap<String, String>> spotDetails = ResponseParser
					.parseStringData(result);
			switch (msg.arg1) {

			case Constants.PID_SPOTDETAIL:

				if (spotDetails == null || spotDetails.size() == 0) {
					Constants.showToast(Constants.activityContext,
							"No data found.");
				} else {
					Enumeration<HashMap<String, String>> e = spotDetails
							.elements();
					Constants.userDataSpotDetail.clear();
					while (e.hasMoreElements()) {
						final HashMap<String, String> userData = e
								.nextElement();
						// Each row replaces the stored details and coordinates, so after the loop
						// they hold the last row only; a missing Lat or Long makes parseDouble
						// throw.
						Constants.userDataSpotDetail = userData;
						Constants.currentLatitude = Double.parseDouble(userData
								.get("Lat"));
						Constants.currentLongitude = Double
								.parseDouble(userData.get("Long"));
					}
					Intent spotDescriptionIntent = new Intent(
							Constants.activityContext,
							SearchSpotDescriptionScreen.class);
					// The search tab context must be a TabGroupActivity; starting the child there
					// keeps the description screen inside the tab.
					TabGroupActivity parentActivity = (TabGroupActivity) Constants
							.getSearchScreenTabContext();
					parentActivity.startChildActivity(
							"SearchSpotDescriptionScreen", spotDescriptionIntent);
					custommap = true;
					finish();

				}

				break;
			}
		}
	};

	@Override
	public void serverResponse(String data, int processid) {
		// Wraps data and process id in a message so the work runs on the handler's thread whatever
		// thread delivers the reply.
		final Message msg = new Message();
		msg.obj = data;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
		System.out.println("Response" + data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back returns to the search tab's parent screen and finishes this map instead of the
		// default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TabGroupActivity parentActivity = (TabGroupActivity) Constants
					.getSearchScreenTabContext();
			parentActivity.startParent();
			finish();
			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Because getInfoWindow returns a view, the map uses it as the whole info window and does not
	 * ask getInfoContents for contents.
	 */
	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter,
			IServerResponse, ServerParameterList {

		LinearLayout _mainlayout;
		private View view;
		private String _spotId = "";

		public CustomInfoWindowAdapter() {
			// One view is inflated once and reused for every marker; the map draws it as an image,
			// so its button gets no clicks and taps go to the info window click listener.
			view = getLayoutInflater().inflate(R.layout.custom_balloon_overlay,
					null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Re-show an already open info window so it gets redrawn
			if (_marker != null && _marker.isInfoWindowShown()) {
				_marker.hideInfoWindow();
				_marker.showInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {

			// Remembers the last marker asked for a window so getInfoContents can refresh it.
			_marker = marker;
			_title = (TextView) view.findViewById(R.id.balloon_item_title);
			_snippet = (TextView) view.findViewById(R.id.balloon_item_snippet);
			_mainlayout = (LinearLayout) view
					.findViewById(R.id.balloon_main_layout);
			ImageButton details = (ImageButton) view
					.findViewById(R.id.balloon_details);
			// A marker with no title keeps the previous marker's title, because the view is
			// shared.
			if (marker.getTitle() != null) {
				_title.setText(marker.getTitle());
			}
			return view;
		}

		@Override
		public void serverResponse(String data, int processid) {
			System.out.println("Response Custom" + data);

		}

	}
}

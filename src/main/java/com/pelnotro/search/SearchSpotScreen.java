/*
 * Lets the user start one of three spot searches: a text search shown as a list, a map search that
 * first turns the text into locations and then searches spots, or a search for the user's own
 * spots using an empty search string. The button handler sets _isMapScreen and _isUserSpots before
 * each request, and the response handler reads them to choose which screen to open and which
 * message to show. Replies pass through serverResponse to a Handler keyed on the process id. A
 * location reply fills Constants.mapLocations and the static search fields, then starts the spot
 * search with the saved query.
 */
package com.pelnotro.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.draw.view.MapLocation;
import com.pelnotro.network.NetworkAvailablity;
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
import java.util.Vector;

public class SearchSpotScreen extends Activity implements IServerResponse, ServerParameterList, View.OnClickListener {

	private EditText	_etSearchBox		= null;
	private Button		_bListOfResult		= null;
	private Button		_bMapOfResult		= null;
	private Button		_bMySpotsList		= null;

	private boolean		_isMapScreen		= false;
	private boolean		_isUserSpots		= false;
	/**
	 * The query saved for the map path, read when the location reply starts the spot search.
	 */
	public String			_value_search = "";

	
	/**
	 * Static fields that hold the latitude, longitude and address of the last location in the most
	 * recent location reply.
	 */
	public static Double _search_latitude = null;
	public static Double _search_longitude = null;
	public static String _searchAddress = "";
	private ProgressDialog		_progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchspotscreen);

		_etSearchBox = (EditText) findViewById(R.id.edittextsearchbox);
		_etSearchBox.setOnClickListener(this);

		_bListOfResult = (Button) findViewById(R.id.listofresultbtn);
		_bListOfResult.setOnClickListener(this);

		_bMapOfResult = (Button) findViewById(R.id.mapofresultsbtn);
		_bMapOfResult.setOnClickListener(this);

		_bMySpotsList = (Button) findViewById(R.id.myspotslistofresultbtn);
		_bMySpotsList.setOnClickListener(this);

		Constants.screenId = "40";

	}

	/**
	 * This method is used to get spot details according to the search string.
	 * @param searchvalue
	 */
	public void searchSpot(String searchvalue) {
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("SearchString", searchvalue);
			properties.put("UserId", SharedPref.getValue(this, "UserId"));
			properties.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			// Always asks for the first page. SearchSpotResultScreen continues from page 1.
			properties.put("PageIndex", "0");

			ServerRequestParams serverRequestParams = new ServerRequestParams(getParent(), properties,
					"SearchSpot", WebServiceDetails.URL_WS_USER, "Please wait while getting different spots.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_SEARCHSPOT, false);

		} else {
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}
	}

	@Override
	public void serverResponse(String response, int processid) {

		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
		System.out.println("Response" + response);

	}

	/**
	 * Receive message from handler of server thread
	 */
	private Handler	_handler	= new Handler() {
								
								
									@SuppressWarnings("unchecked")
									@Override
									public void handleMessage(Message msg) {
										
										String response = (String) msg.obj;
										Vector<HashMap<String, String>> userData = ResponseParser.parseStringData(response);
										switch (msg.arg1) {

											case Constants.PID_SEARCHSPOT:
												System.out.println("Response:" + userData);
												
												     
												if (userData != null && userData.size() != 0) {
													// The full result vector is shared through
													// Constants. SearchSpotResultScreen reads it in
													// onCreate.
													Constants.userDataSearchDetail = userData;

													// if search by map button
													// clicked then launch map
													// screen otherwise list
													// screen.
													if (_isMapScreen == true) {
														// The map path sets both flags true, and the list
														// path sets them false.
														Constants.isSearched = true;
														Constants.isMapSearched = true;
														Intent intent = new Intent(getParent(), CustomMap.class);
														// Unlike the list screen, the map screen is started
														// with startActivity rather than as a child of the
														// tab group.
														startActivity(intent);

													} else {
														Constants.isSearched = false;
														Constants.isMapSearched = false;
														Intent intent = new Intent(getParent(),
																SearchSpotResultScreen.class);
														// For an own-spots search an empty string is passed,
														// so the result screen's More requests also send an
														// empty search string.
														intent.putExtra("SearchString", _isUserSpots ? "" : _etSearchBox.getText().toString().trim());
														((TabGroupActivity) getParent()).startChildActivity("SearchSpotResultScreen", intent);
													}

												} else if (!_isUserSpots) {
													Constants
															.showToast(
																	SearchSpotScreen.this,
																	"No surf spot data found for the location you have searched. Please create a surf spot in this location or search a different location.");
												} else {
													Constants.showToast(
															SearchSpotScreen.this, "There are no spots created by you.");
												}
												break;
											case Constants.PID_SEARCHSPOTBYCITYSTATEZIP:
												if (userData != null && userData.size() != 0) {
													Enumeration<HashMap<String, String>> elements = userData.elements();
													// Resets the count and clears the old locations, so
													// only this reply's locations remain.
													Constants.locationsize = 0;
													Constants.mapLocations.clear();
													while (elements.hasMoreElements()) {
														HashMap<String, String> data = elements.nextElement();
														// Double.parseDouble throws if Latitude or Longitude
														// is missing or not numeric.
														Constants.mapLocations.add(new MapLocation(data.get("Address"),
															Double.parseDouble(data.get("Latitude")),
															Double.parseDouble(data.get("Longitude"))));
														
														_search_latitude = Double.parseDouble(data.get("Latitude"));
														_search_longitude  = Double.parseDouble(data.get("Longitude"));
														_searchAddress = data.get("Address");
													}
													// Chains into the spot search. Its reply comes back
													// as PID_SEARCHSPOT with _isMapScreen still true, so
													// the map opens. An empty location reply stops here
													// with no message.
													searchSpot(_value_search);
												}
												break;
										}
									}
								};

	/**
	 * Controls the action on button click
	 */
	@Override
	public void onClick(View v) {

		// Read once for every button; trimming means a query of only spaces counts as empty.
		String searchvalue = _etSearchBox.getText().toString().trim();
		InputMethodManager imm = (InputMethodManager) SearchSpotScreen.this.getSystemService(SearchSpotScreen.this.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
			case R.id.edittextsearchbox:
				// Tapping the search box toggles the soft keyboard.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				break;

			case R.id.mapofresultsbtn:
				imm.hideSoftInputFromWindow(_etSearchBox.getWindowToken(), 0);
				_isMapScreen = true;
				_isUserSpots = false;
				if (searchvalue != null && !searchvalue.equalsIgnoreCase("")) {
					searchSpot_location(searchvalue);
					// Set after the request is sent. This still works because the reply is handled
					// later through the message queue, after onClick returns.
					_value_search = searchvalue;
				} else {
					Constants.showToast(this, "Please enter a valid City and State or Zip code.");
				}
				break;

			case R.id.listofresultbtn:
				imm.hideSoftInputFromWindow(_etSearchBox.getWindowToken(), 0);
				_isMapScreen = false;
				_isUserSpots = false;
				if (searchvalue != null && !searchvalue.equalsIgnoreCase("")) {
					searchSpot(searchvalue);
				} else {
					Constants.showToast(this, "Please enter a valid City and State or Zip code.");
				}
				break;
			
			case R.id.myspotslistofresultbtn:
				imm.hideSoftInputFromWindow(_etSearchBox.getWindowToken(), 0);
				_isMapScreen = false;
				_isUserSpots = true;
				// Own-spots search skips the input check and sends an empty search string.
				searchSpot("");
				break;
		}
	}
	
	/**
	 * Sends the same parameters as searchSpot, but to SearchSpotByCityStateZip and with its own
	 * process id, so the handler routes the reply to the location branch.
	 */
	private void searchSpot_location(String searchvalue) {
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("SearchString", searchvalue);
			properties.put("UserId", SharedPref.getValue(this, "UserId"));
			properties.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			properties.put("PageIndex", "0");

			ServerRequestParams serverRequestParams = new ServerRequestParams(getParent(), properties,
					"SearchSpotByCityStateZip", WebServiceDetails.URL_WS_USER, "Please wait while getting different spots.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_SEARCHSPOTBYCITYSTATEZIP, false);

		} else {
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}
	}
	
	
}

/*
 * Fetches current swell, period and wind conditions for the latitude and longitude passed in the
 * launching intent, then forwards the spot's details to the review screen. onCreate reads the
 * extras, binds the views and calls getConditionAtLocation, which registers this activity as the
 * response listener and sends the coordinates with the stored credentials. serverResponse wraps
 * each reply in a Message that carries the process id, and _handler parses it and fills the value
 * buttons and the direction arrows. Back finishes the activity, and Next starts the review screen
 * as a child of the parent TabGroupActivity.
 */
package com.pelnotro.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class CreateSpotWillAppearScreen extends Activity implements
		IServerResponse, ServerParameterList, View.OnClickListener {

	private Button _bSwell = null;
	private TextView _tvHeadertext = null;
	private Button _bPeriod = null;
	private Button _bWind = null;

	private Button _bBack = null;
	private Button _bNext = null;
	private ImageView _swellArrow;
	private ImageView _windArrow;
	private Button _create_swell;
	private Button _create_period;
	private Button _create_wind;
	private Button _swellDirection;
	private Button _windDirection;
	/**
	 * Coordinates and spot text are set from the launching intent in onCreate, and Next forwards
	 * all four values unchanged to the review screen.
	 */
	private double _latitude = 0;
	private double _longitude = 0;
	private String _name = "";
	private String _description = "";

	/* Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createspotwillappearscreen);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = df.format(c.getTime());

		// Records this screen's id in the static Constants.screenId, which the other create
		// screens also set to their own values.
		Constants.screenId = "7";
		// These extra keys are lowercase. A missing coordinate gives 0, which is sent as "0.0",
		// and a missing name or description replaces the "" default with null.
		_latitude = getIntent().getDoubleExtra("latitude", 0);
		_longitude = getIntent().getDoubleExtra("longitude", 0);
		_name = getIntent().getStringExtra("name");
		_description = getIntent().getStringExtra("description");
		_bSwell = (Button) findViewById(R.id.homemainswellvalue);
		_tvHeadertext = (TextView) findViewById(R.id.spotcreateddescriptionheader);
		_bPeriod = (Button) findViewById(R.id.homemainperiodvalue);
		_bWind = (Button) findViewById(R.id.homemainwindvalue);
		_swellDirection = (Button) findViewById(R.id.swelldirection);
		_windDirection = (Button) findViewById(R.id.winddirection);
		_bBack = (Button) findViewById(R.id.spotcreatedback);
		_bBack.setOnClickListener(this);
		_bNext = (Button) findViewById(R.id.spotcreatednext);
		_bNext.setOnClickListener(this);
		_tvHeadertext.setText(_name);
		_swellArrow = (ImageView) findViewById(R.id.sewllarrow);
		_windArrow = (ImageView) findViewById(R.id.windarrow);
		// The request starts during creation, so the value buttons keep their layout text until
		// the handler gets a reply.
		getConditionAtLocation();
	}

	/**
	 * Sends the coordinates to the "GetConditionAtLocation" service if the network check passes,
	 * or otherwise shows an error dialog and sends nothing. The parent activity is the context for
	 * the check, the request and the dialog.
	 */
	public void getConditionAtLocation() {
		if (NetworkAvailablity.chkStatus(this.getParent())) {

			// Registers this activity with the communicator singleton as the IServerResponse
			// listener before the request is issued.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> properties = new HashMap<String, String>();
			// Credentials come from shared preferences under "UserId" and "AccessToken".
			// Coordinates go as decimal strings, e.g. 21.3 becomes "21.3".
			properties.put("UserId", SharedPref.getValue(this, "UserId"));
			properties.put("AccessToken", SharedPref.getValue(this,"AccessToken"));
			properties.put("Latitude", String.valueOf(_latitude));
			properties.put("Longitude", String.valueOf(_longitude));

			ServerRequestParams serverRequestParams = new ServerRequestParams(
					this.getParent(), properties, "GetConditionAtLocation",
					WebServiceDetails.URL_WS_USER,
					"Getting current location condition.");
			// PID_GETCONDITIONATLOCATION tags the request so the handler's switch can pick this
			// reply's branch.
			WebServiceCommunicator.getInstance().callWebService(this,
					serverRequestParams, Constants.PID_GETCONDITIONATLOCATION, false);
		} else {
			Constants.showAlertDialog("Error", "Please check internet settings.",
					this.getParent(), false);
		}

	}

	/* Applies server responses on the UI thread */
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj holds the raw reply and arg1 the process id, as packed by serverResponse. The
			// reply is parsed into rows of key-value maps before the id is checked.
			String response = (String) msg.obj;
			Vector<HashMap<String, String>> parsedData = ResponseParser.parseStringData(response);
			switch (msg.arg1) {

			case Constants.PID_GETCONDITIONATLOCATION:
				// A null or empty parse result shows a toast and leaves every view unchanged.
				if (parsedData == null || parsedData.size() == 0) {
					Constants.showToast(CreateSpotWillAppearScreen.this, "No data found.");
					return;

				}

				Enumeration<HashMap<String, String>> enumeration = parsedData
						.elements();

				// Each row overwrites the same views, so when several rows arrive the last one
				// stays on screen.
				while (enumeration.hasMoreElements()) {

					HashMap<String, String> userData = enumeration
							.nextElement();

					// Units are appended to the raw values, e.g. Swell "3" shows "3 ft", Period
					// "12" shows "12 s" and Wind "10" shows "10 mph".
					_bSwell.setText(userData.get("Swell") + " ft");
					_bPeriod.setText(userData.get("Period") + " s");
					_bWind.setText(userData.get("Wind") + " mph");
					_swellDirection.setText(userData.get("SWELLDIR"));
					_windDirection.setText(userData.get("WINDDIR"));

					/* swell setting */

					if (userData.get("SWELLDIR").equalsIgnoreCase("N")) {
						// Codes match ignoring case, so "ne" and "NE" are the same. N maps to
						// down_arrow, S to up_arrow, E to left_arrow and W to right_arrow, and
						// diagonal codes map to the opposite diagonal, e.g. NE to sw_arrow and NW
						// to se_arrow.
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.down_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("NE")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.sw_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("E")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.left_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("SSE")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.nw_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("SE")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.nw_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("S")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.up_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("SSW")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("SW")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("WNW")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.se_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("NW")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.se_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("SW")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("W")) {
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.right_arrow));
					} else if (userData.get("SWELLDIR").equalsIgnoreCase("WSW")) {
						// A code outside this chain, such as NNE, ENE, ESE or NNW, matches no
						// branch, so the arrow keeps whatever image it already had.
						_swellArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					}

					/* wind setting */

					if (userData.get("WINDDIR").equalsIgnoreCase("N")) {
						// The wind arrow uses the same code-to-image mapping as the swell chain
						// above, so the two chains must be edited together.
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.down_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("NE")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.sw_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("E")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.left_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("SSE")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.nw_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("SE")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.nw_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("S")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.up_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("SSW")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("SW")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("WNW")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.se_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("NW")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.se_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("SW")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("W")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.right_arrow));
					} else if (userData.get("WINDDIR").equalsIgnoreCase("WSW")) {
						_windArrow.setImageDrawable(getResources().getDrawable(
								R.drawable.ne_arrow));
					}
				}

				break;

			}

		}
	};
	private String formattedDate;

	/**
	 * Receives the raw reply and the process id given to callWebService, and only packs them into
	 * a Message. Parsing and view updates then run in _handler, which is bound to the looper of
	 * the thread that built this activity.
	 */
	@Override
	public void serverResponse(String response, int processid) {
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spotcreatedback:
			// Back finishes this activity and sends nothing further.
			finish();
			break;
		case R.id.spotcreatednext:
			// Next sends the coordinates, name and description under the capitalised keys
			// Latitude, Longitude, SpotName and Description, which differ from the lowercase keys
			// this screen reads. The parent TabGroupActivity starts the review screen as a child.
			Intent i = new Intent(this.getParent(),
					CreateSpotReviewAndFinalizeScreen.class);
			i.putExtra("Latitude", _latitude);
			i.putExtra("Longitude", _longitude);
			i.putExtra("SpotName", _name);
			i.putExtra("Description", _description);
			((TabGroupActivity) this.getParent()).startChildActivity(
					"CreateSpotReviewAndFinalizeScreen", i);
			break;

		default:
			break;
		}

	}
}

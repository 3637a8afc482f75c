/*
 * Shows the details of one surf spot chosen in a search, reading every value from the shared
 * string map Constants.userDataSpotDetail, which must be filled before this activity starts.
 * onCreate records today's date, binds and fills the views, and starts the banner service. Taps on
 * the favourite button, the back button and the description button each have their own action;
 * taps on the other registered views ask the server for the spot's daily forecast. Server replies
 * come back through serverResponse, are posted to _handler, and are handled by process id. The
 * activity must run inside a TabGroupActivity parent, because getParent() is cast to that type and
 * also serves as the dialog and request context.
 */
package com.pelnotro.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.log.SurfSpotDailyForecastScreen;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.TabGroupActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Acts as its own server-response listener and its own click listener, so all click and reply
 * handling stays in this one class.
 */
public class SearchSpotDescriptionScreen extends Activity implements
		IServerResponse, ServerParameterList, View.OnClickListener {
	private Button _bSwell = null;
	private TextView _tvHeadertext = null;
	private Button _bPeriod = null;
	private Button _bWind = null;
	private Button _bSwellDirection = null;
	private Button _bWindDirection = null;

	private Button _bBack = null;
	private Button _bDescription = null;

	private LinearLayout _llFourthLayout = null;
	private TextView _tvSurfValue = null;
	private TextView _tvSurfValueString = null;
	private TextView _tvChopValue = null;
	private TextView _tvChopValueString = null;
	private TextView _tvUserRating = null;
	private ImageButton _ibFavourit = null;
	/**
	 * Static handle to the most recently created instance, set in onCreate; it keeps that instance
	 * reachable until another instance replaces it.
	 */
	public static Activity _spot;
	private LinearLayout _firstlayout, _secondlayout, _third_layout,
			_fifth_layout, _seventhlayout, _sixthlayout;
	/**
	 * Month is stored 1-based, so March is 3, because Calendar.MONTH counts from 0.
	 */
	int cDay, cMonth, cYear;
	/**
	 * Date in "yyyy-MM-dd" form, taken once in the device's default zone during onCreate and sent
	 * as the Day parameter of every forecast request, so a screen left open past midnight still
	 * sends its creation date.
	 */
	private String formattedDate;
	private Button _search_swell, _search_period, _search_wind;
	private ImageView _swellArrow;
	private ImageView _windArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchspotdescriptionscreen);
		// Publishes this activity as the shared current context in Constants, overwriting whatever
		// screen set it before.
		Constants.activityContext = this;
		_spot = this;
		System.out.println("SearchSpotDescription");

		Calendar calander = Calendar.getInstance();
		cDay = calander.get(Calendar.DATE);
		cMonth = calander.get(Calendar.MONTH) + 1;
		cYear = calander.get(Calendar.YEAR);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = df.format(c.getTime());
		// Views must be bound here, before any click can arrive, because onClick and the reply
		// handler use the fields that getSetView fills.
		getSetView();
		Intent intent = new Intent(this, BannerNwAddService.class);
		startService(intent);
		// Records this screen's id in the shared Constants state.
		Constants.screenId = "42";
		// A search-originated visit also marks the map as searched; when isSearched is false,
		// isMapSearched is left as it was.
		if (Constants.isSearched) {
			Constants.isMapSearched = true;
		}
	}

	/**
	 * Looks up every view, registers this activity as the click listener, then copies the spot
	 * values into the views. Every value comes from Constants.userDataSpotDetail as a string, and
	 * units are appended as plain text, so a Swell value of 3 shows as "3 ft".
	 */
	private void getSetView() {
		_bSwell = (Button) findViewById(R.id.swellvalue);
		_tvHeadertext = (TextView) findViewById(R.id.spotdescriptionheader);
		_bPeriod = (Button) findViewById(R.id.periodvalue);
		_bWind = (Button) findViewById(R.id.windvalue);
		_swellArrow = (ImageView) findViewById(R.id.sewllarrow);
		_windArrow = (ImageView) findViewById(R.id.windarrow);
		_bSwell.setOnClickListener(this);
		_bPeriod.setOnClickListener(this);
		_bWind.setOnClickListener(this);
		_bSwellDirection = (Button) findViewById(R.id.swelldirection);
		_bWindDirection = (Button) findViewById(R.id.winddirection);
		_tvSurfValue = (TextView) findViewById(R.id.surfvalue);
		_tvChopValue = (TextView) findViewById(R.id.chopvalue);
		_tvUserRating = (TextView) findViewById(R.id.userratedcondition);
		_ibFavourit = (ImageButton) findViewById(R.id.favouritbutton);
		_ibFavourit.setOnClickListener(this);

		_bBack = (Button) findViewById(R.id.backbutton);
		_bBack.setOnClickListener(this);

		_bDescription = (Button) findViewById(R.id.descriptionbutton);
		_bDescription.setOnClickListener(this);
		_firstlayout = (LinearLayout) findViewById(R.id.firstlayout);
		_firstlayout.setOnClickListener(this);
		_secondlayout = (LinearLayout) findViewById(R.id.secondlayout);
		_secondlayout.setOnClickListener(this);
		_third_layout = (LinearLayout) findViewById(R.id.thirdlayout);
		_third_layout.setOnClickListener(this);
		_seventhlayout = (LinearLayout) findViewById(R.id.seventh_layout);
		_seventhlayout.setOnClickListener(this);
		_fifth_layout = (LinearLayout) findViewById(R.id.fifthlayout);
		_fifth_layout.setOnClickListener(this);
		_sixthlayout = (LinearLayout) findViewById(R.id.sixthlayout);
		_sixthlayout.setOnClickListener(this);
		
		_search_swell = (Button) findViewById(R.id.search_swell);
		_search_period = (Button) findViewById(R.id.search_period);
		_search_wind = (Button) findViewById(R.id.search_wind);
		_search_swell.setOnClickListener(this);
		_search_period.setOnClickListener(this);
		_search_wind.setOnClickListener(this);

		// All filling shares one try block: a missing key (null, so equalsIgnoreCase throws), a
		// non-numeric field or an out-of-range index stops the filling at that point, leaving
		// later views as laid out, and the error is only printed.
		try {
			_bSwell.setText(Constants.userDataSpotDetail.get("Swell") + " ft");
			_tvHeadertext.setText(Constants.userDataSpotDetail.get("SpotName"));
			_bPeriod.setText(Constants.userDataSpotDetail.get("Period") + " s");
			_bWind.setText(Constants.userDataSpotDetail.get("Wind") + " mph");
			_bSwellDirection.setText(Constants.userDataSpotDetail
					.get("SWELLDIR"));
			_bWindDirection.setText(Constants.userDataSpotDetail.get("WINDDIR"));

			/*
			 * Arrow need to set here
			 */
			
			if(Constants.userDataSpotDetail.get("SWELLDIR")
							.equalsIgnoreCase("N")) {
				// Compass text is matched case-insensitively to an arrow pointing the opposite
				// way: N gives down, E left, S up, W right, NE sw, SE and SSE nw, SW, SSW and WSW
				// ne, NW and WNW se. Any other value, such as "ENE", leaves the arrow image from
				// the layout.
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.down_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("NE")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.sw_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("E")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.left_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("SSE")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.nw_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("SE")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.nw_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("S")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.up_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("SSW")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("SW")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("WNW")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.se_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("NW")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.se_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("SW")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("W")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.right_arrow));
			} else if(Constants.userDataSpotDetail.get("SWELLDIR")
					.equalsIgnoreCase("WSW")) {
				_swellArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			}
			
			/*
			 * 
			 * Wind driection
			 */
			
			if(Constants.userDataSpotDetail.get("WINDDIR")
							.equalsIgnoreCase("N")) {
				// Wind arrow uses the same direction-to-drawable mapping as the swell arrow,
				// applied to WINDDIR.
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.down_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("NE")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.sw_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("E")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.left_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("SSE")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.nw_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("SE")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.nw_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("S")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.up_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("SSW")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("SW")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("WNW")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.se_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("NW")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.se_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("SW")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("W")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.right_arrow));
			} else if(Constants.userDataSpotDetail.get("WINDDIR")
					.equalsIgnoreCase("WSW")) {
				_windArrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.ne_arrow));
			}

			// BreakingSurfHeight of -1 means no value, and the surf text keeps its layout default.
			// Any other number indexes HEIGHTBYNUMBER and HEIGHTDESCRIPTION, so 2 shows "Surf: "
			// plus HEIGHTBYNUMBER[2]. A value past either array's end throws and ends the filling.
			if (Integer
					.parseInt(Constants.userDataSpotDetail.get("BreakingSurfHeight")) != -1) {
				_tvSurfValue
						.setText("Surf: "
								+ Constants.HEIGHTBYNUMBER[Integer
										.parseInt(Constants.userDataSpotDetail
												.get("BreakingSurfHeight"))]);
				// The description view is looked up only here, so _tvSurfValueString stays null
				// when the height is -1.
				_tvSurfValueString = (TextView) findViewById(R.id.surfheighttext);
				_tvSurfValueString
						.setText(Constants.HEIGHTDESCRIPTION[Integer
								.parseInt(Constants.userDataSpotDetail
										.get("BreakingSurfHeight"))]);
			}

			// Chop follows the surf rule: -1 means no value, and any other number indexes
			// CHOPPYBYNUMBER and CHOPPYDESCRIPTION.
			if (Integer.parseInt(Constants.userDataSpotDetail
					.get("Chop")) != -1) {
				_tvChopValue.setText("Chop: "
						+ Constants.CHOPPYBYNUMBER[Integer
								.parseInt(Constants.userDataSpotDetail
										.get("Chop"))]);
				_tvChopValueString = (TextView) findViewById(R.id.choptext);
				_tvChopValueString
						.setText(Constants.CHOPPYDESCRIPTION[Integer
								.parseInt(Constants.userDataSpotDetail
										.get("Chop"))]);
			}

			// Only an IsFavorite of exactly 1 hides the favourite button; every other number shows
			// it, so the button can add the spot.
			if (Integer.parseInt(Constants.userDataSpotDetail
					.get("IsFavorite")) == 1) {
				_ibFavourit.setVisibility(View.INVISIBLE);
			} else {
				_ibFavourit.setVisibility(View.VISIBLE);
			}

			// Rating is shown as a fraction of five, so "4" becomes "4/5"; -1 leaves the layout
			// text.
			if (Integer.parseInt(Constants.userDataSpotDetail
					.get("UserRating")) != -1) {
				_tvUserRating.setText(Constants.userDataSpotDetail
						.get("UserRating") + "/5");
			}
		} catch (Exception e) {
			// Errors are swallowed after printing, so the screen still opens with whatever was
			// filled before the failure.
			System.out.println("main" + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Favourite, back and description have their own actions; all twelve other registered ids
		// send the identical daily-forecast request, and unknown ids do nothing.
		switch (v.getId()) {
		case R.id.favouritbutton:
			saveFavourit();
			break;
		case R.id.backbutton:
			// Coming back from a search stops the banner service, resets the banner counters and
			// the stored position to 0.0, and reopens the map. finish() runs in both cases, so
			// this screen is always closed.
			if (Constants.isSearched) {
				Intent intents = new Intent(this, BannerNwAddService.class);
				stopService(intents);
				PelnoTroTabActivity.updateUiNw(null, false);
				Constants.currentLatitude = 0.0;
				Constants.currentLongitude = 0.0;
				BannerNwAddService.Banner_count = 0;
				PelnoTroTabActivity.count = 0;
				Constants.isMapSearched = true;
				Intent intent = new Intent(this, CustomMap.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.descriptionbutton:
			// Before opening the full description, the banner counters are reset and the
			// map-search flag is cleared. The new screen is pushed as a child of the tab group
			// rather than started directly.
			PelnoTroTabActivity.updateUiNw(null, false);
			BannerNwAddService.Banner_count = 0;
			PelnoTroTabActivity.count = 0;
			Constants.isMapSearched = false;
			Intent intent = new Intent(getParent(),
					SurfSpotDescriptionScreen.class);
			((TabGroupActivity) getParent()).startChildActivity(
					"SurfSpotDescriptionScreen", intent);
			break;

		case R.id.firstlayout:
			// Each request sends the spot id, the date taken in onCreate, and the current local
			// timestamp in DATE_FORMAT_FIRST form.
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.secondlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.thirdlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.fifthlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.sixthlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.seventh_layout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.search_swell:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.search_period:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.search_wind:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.swellvalue:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.periodvalue:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.windvalue:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"),
					formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		default:
			break;
		}
	}

	/*
	 * This is to save the spot in favourit on server side
	 */
	public void saveFavourit() {
		// Offline, only an alert is shown and no request is made. Online, the reply is delivered
		// later through serverResponse with PID_SAVEFAVOURIT.
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator webServiceCommunicator = WebServiceCommunicator
					.getInstance();
			// Registration happens before the call so that the singleton communicator sends this
			// request's reply to this activity.
			webServiceCommunicator.registerForServerResponse(this);

			HashMap<String, String> serverParams = new HashMap<String, String>();
			serverParams.put("UserId", SharedPref.getValue(this, "UserId"));
			serverParams.put("SpotId",
					Constants.userDataSpotDetail.get("SpotId"));
			serverParams.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));

			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(), serverParams, "SaveFavorite",
					WebServiceDetails.URL_WS_USER,
					"Making this spot your favorite spot.");
			webServiceCommunicator.callWebService(this, serverRequestParams,
					Constants.PID_SAVEFAVOURIT, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);
		}
	}

	/**
	 * Pattern with a 24-hour clock and millisecond precision, used for the DeviceLocalTime request
	 * parameter.
	 */
	private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Formats the current instant in the zone named by Time.getCurrentTimezone(), and builds a new
	 * formatter on every call, so no formatter state is shared between calls.
	 */
	public String getLocalDateTimeAsString(String dateFormat) {
		/* Get current TimeZone using getTimeZone method */
		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
		final String localTime = sdf.format(new Date());
		return localTime;
	}

	/**
	 * Builds the GetCurrentConditionForDaily request from the user id and access token in
	 * preferences plus the three arguments. The reply arrives with
	 * PID_GETCURRENTCONDITIONFORDAILY, and without a network connection only an alert is shown.
	 */
	public void getCurrentConditionForDaily(String spotid, String day,
			String deviceLocalTime) {
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator webServiceCommunicator = WebServiceCommunicator
					.getInstance();
			webServiceCommunicator.registerForServerResponse(this);
			HashMap<String, String> serverParams = new HashMap<String, String>();
			serverParams.put("UserId", SharedPref.getValue(this, "UserId"));
			serverParams.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));
			serverParams.put("SpotId", spotid);
			serverParams.put("DeviceLocalTime", deviceLocalTime);
			serverParams.put("Day", day);
			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(), serverParams, "GetCurrentConditionForDaily",
					WebServiceDetails.URL_WS_USER,
					"Getting daily forecast conditions.");
			webServiceCommunicator.callWebService(this, serverRequestParams,
					Constants.PID_GETCURRENTCONDITIONFORDAILY, false);
		} else
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);
	}

	/**
	 * Wraps the raw reply and its process id in a Message, so parsing and view changes run in
	 * _handler on the thread that created it, which is the thread that built this activity.
	 */
	@Override
	public void serverResponse(String response, int processId) {
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processId;
		_handler.sendMessage(msg);
	}

	/**
	 * Parses every reply once and then branches on the process id stored in arg1. A null or empty
	 * parse result counts as failure in both branches, and any other process id is ignored.
	 */
	private Handler _handler = new Handler() {

		public void handleMessage(Message msg) {
			String response = (String) msg.obj;

			Vector<HashMap<String, String>> vtr = ResponseParser
					.parseStringData(response);

			switch (msg.arg1) {
			case Constants.PID_SAVEFAVOURIT:
				if (vtr != null && vtr.size() != 0) {
					/*
					 * Store the spot id returned by the server
					 */
					Enumeration<HashMap<String, String>> rows = vtr
							.elements();
					// Every returned row writes the same "SpotId" preference key, so when several
					// rows come back, the last row's value is the one kept.
					while (rows.hasMoreElements()) {
						HashMap<String, String> row = rows.nextElement();
						SharedPref.setDataInSharedPrefrence(
								SearchSpotDescriptionScreen.this, "SpotId",
								row.get("SpotId"));
					}
					// Hiding the button after a successful save matches the IsFavorite == 1 state
					// set up in getSetView.
					_ibFavourit.setVisibility(View.INVISIBLE);
					Constants
							.showToast(SearchSpotDescriptionScreen.this,
									"This spot is now one of your favorite spot.");
				} else {
					Constants
							.showToast(SearchSpotDescriptionScreen.this,
									"Server error! Please try again later.");
				}
				break;
			case Constants.PID_GETCURRENTCONDITIONFORDAILY:
				if (vtr != null && vtr.size() != 0) {
					// Parsed rows are stored in shared Constants before the forecast screen is
					// pushed into the tab group. The screen opens only when at least one row came
					// back.
					Constants.forcastWeeklyDataDetail = vtr;
					Intent intent = new Intent(getParent(),
							SurfSpotDailyForecastScreen.class);
					((TabGroupActivity) getParent()).startChildActivity(
							"SurfSpotDailyForecastScreen", intent);
				} else {
					Constants.showToast(SearchSpotDescriptionScreen.this,
							"No data found.");
				}

				break;
			}

		}
	};

}

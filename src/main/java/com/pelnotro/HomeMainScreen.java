/*
 * Shows one surf spot's conditions inside a tab group, loaded from a web service, and opens
 * related screens from it. onCreate resets shared static state, binds the views and requests
 * details for the SpotId saved in shared preferences. Replies reach serverResponse, which passes
 * them to _handler. _handler parses each reply and branches on the request id, either filling the
 * screen and storing the row in Constants.userDataSpotDetail, or storing forecast rows and opening
 * the forecast screen. Tile taps and swipes issue further requests, and they rely on the SpotId
 * and neighbour ids left by the last detail reply.
 */
package com.pelnotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotro.gesture.SimpleGestureFilter;
import com.pelnotro.log.FavoriteSpotLocationsScreen;
import com.pelnotro.log.SurfHeightLogScreen;
import com.pelnotro.log.SurfSpotDailyForecastScreen;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.search.SurfSpotDescriptionScreen;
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
 * Receives web-service replies through IServerResponse and swipes through SimpleGestureListener.
 * The gesture filter only sees touches because dispatchTouchEvent forwards every event to it.
 */
public class HomeMainScreen extends Activity implements IServerResponse, ServerParameterList, View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener, View.OnTouchListener {

	/**
	 * View references below are null until getSetView runs in onCreate. Handlers that dereference
	 * them assume that has happened.
	 */
	private Button _bSwell = null;
	private TextView _tvHeadertext = null;
	private Button _bPeriod = null;
	private Button _bWind = null;
	private Button _bSwellDirection = null;
	private Button _bWindDirection = null;
	private Button _bLogReport = null;
	private Button _bDesciption = null;
	private TextView _tvSurfValue = null;
	private TextView _tvSurfValueString = null;
	private TextView _tvChopValue = null;
	private TextView _tvChopValueString = null;
	private TextView _tvUserRating = null;
	/**
	 * Tile containers. All of them except fourthlayout request the daily forecast when tapped.
	 */
	private LinearLayout _firstlayout, _secondlayout, _third_layout,
			_seventhlayout, _fifth_layout, _sixthlayout;

	private LinearLayout _llFourthLayout = null;
	private SimpleGestureFilter _simpleGestureFilter = null;
	/**
	 * Direction arrows whose images are picked from the SWELLDIR and WINDDIR codes in each detail
	 * reply.
	 */
	private ImageView _swellArrow, _windArrow;
	private Button _home_swell, _home_period, _home_wind;

	/**
	 * Neighbour spot ids are taken from each detail reply and read by onSwipe. A value of null,
	 * "0" or empty means there is no neighbour.
	 */
	private String _nextSpotId = "";
	private String _previousSpotId = "";
	/**
	 * Pattern for the DeviceLocalTime request field: 24-hour time with three-digit milliseconds.
	 */
	private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS";
	public boolean start = false;
	/**
	 * Captured once in onCreate and used only by onSwipe to build the Day field. Because the parts
	 * are not zero-padded, month 3 and day 7 appear as "3-7", whereas formattedDate gives "03-07".
	 */
	int cDay, cMonth, cYear;
	String Date, Month, Year;
	/**
	 * Zero-padded yyyy-MM-dd day fixed in onCreate. Every tile tap reuses it, so a screen left
	 * open keeps sending the day on which it was created.
	 */
	String formattedDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemainscreen);
		// Resets state shared with the tab host and banner service before this screen loads a new
		// spot.
		PelnoTroTabActivity.updateUiNw(null, false);
		// Coordinates stay at 0 until a spot-detail reply parses Lat and Long.
		Constants.currentLatitude = 0;
		Constants.currentLongitude = 0;
		BannerNwAddService.Banner_count = 0;
		PelnoTroTabActivity.count = 0;
		getSetView();
		// Must exist before any touch arrives, because dispatchTouchEvent calls it
		// unconditionally.
		_simpleGestureFilter = new SimpleGestureFilter(this, this);
		Calendar calander = Calendar.getInstance();
		cDay = calander.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so 1 is added to get a calendar month.
		cMonth = calander.get(Calendar.MONTH) + 1;
		cYear = calander.get(Calendar.YEAR);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Uses the default time zone and pads month and day to two digits.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = df.format(c.getTime());

		// First request of the screen. Its reply goes to the PID_SPOTDETAIL branch of _handler,
		// which also sets the neighbour ids used for swipes.
		getSpotDetail(SharedPref.getSharedPrefData(HomeMainScreen.this, "SpotId"), formattedDate,
				getLocalDateTimeAsString(DATE_FORMAT_FIRST));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Formats the current time in the device's time zone using the supplied format
	public String getLocalDateTimeAsString(String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// Explicitly uses the device's current time zone, so the sent time matches the clock the
		// user sees.
		sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
		// A new Date is taken on each call, so each request carries the moment it was made.
		final String localTime = sdf.format(new Date());
		System.out.println("Local " + localTime);

		return localTime;
	}

	/**
	 * Must run after setContentView, because every lookup relies on R.layout.homemainscreen
	 * containing these ids with these view types.
	 */
	private void getSetView() {
		_bSwell = (Button) findViewById(R.id.homemainswellvalue);
		_tvHeadertext = (TextView) findViewById(R.id.homemaindescriptionheader);
		_bPeriod = (Button) findViewById(R.id.homemainperiodvalue);
		_bWind = (Button) findViewById(R.id.homemainwindvalue);

		_swellArrow = (ImageView) findViewById(R.id.sewllarrow);

		_windArrow = (ImageView) findViewById(R.id.windarrow);

		_bSwell.setOnClickListener(this);
		_bPeriod.setOnClickListener(this);
		_bWind.setOnClickListener(this);

		_tvSurfValue = (TextView) findViewById(R.id.homemainsurfvalue);
		_tvSurfValueString = (TextView) findViewById(R.id.surfheighttext);
		_tvChopValue = (TextView) findViewById(R.id.homemainchopvalue);
		_tvChopValueString = (TextView) findViewById(R.id.choptext);
		_tvUserRating = (TextView) findViewById(R.id.userratedcondition);

		// The direction buttons and the rating text get no click listener, so tapping them does
		// nothing on this screen.
		_bSwellDirection = (Button) findViewById(R.id.swelldirection);
		_bWindDirection = (Button) findViewById(R.id.winddirection);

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

		_llFourthLayout = (LinearLayout) findViewById(R.id.fourthlayout);
		_llFourthLayout.setOnClickListener(this);

		_bLogReport = (Button) findViewById(R.id.logreportbutton);
		_bLogReport.setOnClickListener(this);

		_bDesciption = (Button) findViewById(R.id.homemaindescriptionbutton);
		_bDesciption.setOnClickListener(this);

		_home_swell = (Button) findViewById(R.id.home_swell);
		_home_period = (Button) findViewById(R.id.home_period);
		_home_wind = (Button) findViewById(R.id.home_wind);

		_home_swell.setOnClickListener(this);
		_home_period.setOnClickListener(this);
		_home_wind.setOnClickListener(this);
	}

	/**
	 * Request id Constants.PID_SPOTDETAIL routes the reply to the spot-detail branch of _handler.
	 * The id passed to callWebService must stay in step with that case label.
	 */
	public void getSpotDetail(String _spotid, String _date, String _time) {
		// Uses getParent() for the network check, dialogs and progress, so this screen must be
		// hosted by a parent activity.
		if (NetworkAvailablity.chkStatus(getParent())) {
			// Registers this screen with the shared communicator on every call, before the request
			// goes out.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> _mapproperties = new HashMap<String, String>();
			// Credentials are read from shared preferences on each request rather than cached in
			// fields.
			_mapproperties.put("UserId", SharedPref.getValue(HomeMainScreen.this, "UserId"));
			System.out.println("USERID " + SharedPref.getValue(HomeMainScreen.this, "UserId"));

			_mapproperties.put("AccessToken", SharedPref.getValue(HomeMainScreen.this, "AccessToken"));

			_mapproperties.put("SpotId", _spotid);
			System.out.println("SPOTID " + _spotid);

			_mapproperties.put("DeviceLocalTime", _time);
			System.out.println("DeviceLocalTime " + _time);

			_mapproperties.put("Day", _date);
			System.out.println("Day " + _date);

			ServerRequestParams _serverRequestParams = new ServerRequestParams(getParent(), _mapproperties,
					"GetSpotDetails", WebServiceDetails.URL_WS_USER,
					"Please wait while getting spot details.");
			WebServiceCommunicator.getInstance().callWebService(this, _serverRequestParams, Constants.PID_SPOTDETAIL, false);
		} else {
			// When offline, no request is sent and the previously shown spot stays on screen.
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}
	}

	/**
	 * Request id Constants.PID_GETCURRENTCONDITIONFORDAILY routes the reply to the forecast branch of _handler.
	 */
	public void getCurrentConditionForDaily(String _spotid, String _date, String _time) {
		if (NetworkAvailablity.chkStatus(getParent())) {
			// Same registration and credential handling as getSpotDetail. Only the operation name,
			// progress text and request id differ.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> _mapproperties = new HashMap<String, String>();
			_mapproperties.put("UserId", SharedPref.getValue(HomeMainScreen.this, "UserId"));
			_mapproperties.put("AccessToken", SharedPref.getValue(HomeMainScreen.this, "AccessToken"));
			_mapproperties.put("SpotId", _spotid);
			_mapproperties.put("DeviceLocalTime", _time);
			_mapproperties.put("Day", _date);
			System.out.println("DeviceLocalTime: " + _time);
			System.out.println("Day: " + _date);
			System.out.println("SPOTID: " + _spotid);
			ServerRequestParams _serverRequestParams = new ServerRequestParams(getParent(), _mapproperties,
					"GetCurrentConditionForDaily", WebServiceDetails.URL_WS_USER,
					"Getting daily forecast conditions.");
			WebServiceCommunicator.getInstance().callWebService(this, _serverRequestParams, Constants.PID_GETCURRENTCONDITIONFORDAILY, false);
		} else {
			// Offline taps show the same dialog and open nothing.
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}

	}

	@Override
	public void serverResponse(String processResponse, int requestId) {
		final Message msg = new Message();
		msg.obj = processResponse;
		msg.arg1 = requestId;
		_handler.sendMessage(msg);
		System.out.println("Spot Detail" + processResponse);
	}

	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("res " + response);
			// Parsed once before the switch, so both branches share one result. A null or empty
			// result takes each branch's "No data found." path.
			final Vector<HashMap<String, String>> _alldata = ResponseParser.parseStringData(response);
			switch (msg.arg1) {
			case Constants.PID_SPOTDETAIL:
				if (_alldata != null && _alldata.size() != 0) {
					final Enumeration<HashMap<String, String>> _enum = _alldata.elements();
					// Clears the map stored from the previous reply, then each row replaces the
					// reference. Because every view is overwritten per row, the last row is the
					// one that remains displayed and stored.
					Constants.userDataSpotDetail.clear();
					while (_enum.hasMoreElements()) {
						final HashMap<String, String> _userData = _enum.nextElement();
						Constants.userDataSpotDetail = _userData;
						_bSwell.setText(_userData.get("Swell") + " ft");
						_tvHeadertext.setText(_userData.get("SpotName"));
						_bPeriod.setText(_userData.get("Period") + " s");
						_bWind.setText(_userData.get("Wind") + " mph");

						// If a key is absent, HashMap.get returns null, which onSwipe treats as no
						// neighbour.
						_nextSpotId = _userData.get("NextSpotId");
						_previousSpotId = _userData.get("PreviousSpotId");

						// Unlike the report fields below, these parses are outside the try block,
						// so a bad Lat or Long is not caught in this method.
						Constants.currentLatitude = Double.parseDouble(_userData.get("Lat"));
						System.out.println("Constants.currentLatitude  " + Constants.currentLatitude);
						Constants.currentLongitude = Double.parseDouble(_userData.get("Long"));
						System.out.println("Constants.currentLongitude  " + Constants.currentLongitude);
						// The banner service is started after the coordinates have been stored in
						// Constants.
						Intent _nwIntent = new Intent(HomeMainScreen.this, BannerNwAddService.class);
						startService(_nwIntent);

						// Surf, chop and rating are cleared, then filled only when a log report
						// exists. Negative values are skipped. Each number is used directly as an
						// index into its Constants table.
						_tvSurfValue.setText("Surf:");
						_tvSurfValueString.setText("");
						_tvChopValue.setText("Chop:");
						_tvChopValueString.setText("");
						_tvUserRating.setText("");
						// Log report fields are filled only when the flag is "1", compared without
						// regard to case. Otherwise the labels stay as cleared above.
						if (_userData.get("IsLogReportExist").equalsIgnoreCase("1")) {
							// Any parse or index failure jumps to the empty catch and skips the
							// remaining fields. For example, BreakingSurfHeight "2" with Chop "x"
							// shows "Surf: " plus HEIGHTBYNUMBER[2], while chop and rating keep
							// their cleared text.
							try {
								if (Integer.parseInt(_userData.get("BreakingSurfHeight")) >= 0) {
									_tvSurfValue.setText("Surf: "
											+ Constants.HEIGHTBYNUMBER[Integer.parseInt(_userData
													.get("BreakingSurfHeight"))]);
									_tvSurfValueString
											.setText(Constants.HEIGHTDESCRIPTION[Integer.parseInt(_userData
													.get("BreakingSurfHeight"))]);
								}
								if (Integer.parseInt(_userData.get("Chop")) >= 0) {
									_tvChopValue.setText("Chop: "
											+ Constants.CHOPPYBYNUMBER[Integer.parseInt(_userData.get("Chop"))]);

									_tvChopValueString.setText(Constants.CHOPPYDESCRIPTION[Integer.parseInt(_userData
											.get("Chop"))]);
								}
								// The rating is shown as received, with no upper bound check. For
								// example, "4" becomes "4/5".
								if (Integer.parseInt(_userData.get("UserRating")) >= 0) {
									_tvUserRating.setText(_userData.get("UserRating") + "/5");
								}
							} catch (Exception e) {
							}
						}

						// The raw direction codes are shown as text. The arrow image is chosen
						// separately below.
						_bSwellDirection.setText(_userData.get("SWELLDIR"));
						_bWindDirection.setText(_userData.get("WINDDIR"));
						// Each code maps to the arrow pointing the opposite way, for example N to
						// down_arrow and E to left_arrow. Codes with no matching branch, such as
						// NNE, ENE, ESE or NNW, leave the previous arrow image in place.
						if (_userData.get("SWELLDIR").equalsIgnoreCase("N")) {

							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("NE")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.sw_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("E")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("SSE")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("SE")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("S")) {

							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("SSW")) {

							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("SW")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("WNW")) {
							_swellArrow
									.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("NW")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("SW")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("W")) {
							_swellArrow
									.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
						} else if (_userData.get("SWELLDIR").equalsIgnoreCase("WSW")) {
							_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						}

						// Wind arrows use the same code-to-image mapping as the swell arrow above.
						if (_userData.get("WINDDIR").equalsIgnoreCase("N")) {

							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("NE")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.sw_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("E")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("SSE")) {
							_windArrow
									.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("SE")) {
							_windArrow
									.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("S")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("SSW")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("SW")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("WNW")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("NW")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("SW")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("W")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
						} else if (_userData.get("WINDDIR").equalsIgnoreCase("WSW")) {
							_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
						}
					}
				} else {
					// On an empty reply the views and neighbour ids keep the previous spot's
					// values.
					Constants.showToast(HomeMainScreen.this, "No data found.");
				}

				break;

			case Constants.PID_GETCURRENTCONDITIONFORDAILY:
				if (_alldata != null && _alldata.size() != 0) {
					// The whole parsed vector is stored in Constants before the forecast screen is
					// started.
					Constants.forcastWeeklyDataDetail = _alldata;
					// The child screen is started through the hosting TabGroupActivity, so it
					// stays within the current tab.
					Intent _spotForecastDailyDetailIntent = new Intent(getParent(),
							SurfSpotDailyForecastScreen.class);
					((TabGroupActivity) getParent()).startChildActivity("SurfSpotDailyForecastScreen",
							_spotForecastDailyDetailIntent);
				} else {
					Constants.showToast(HomeMainScreen.this, "No data found.");
				}
				break;

			// Replies with other request ids are parsed but otherwise ignored.
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Every tile except description, log report and the log tile requests the daily forecast. It uses the
		// SpotId of the last loaded detail row, not the id the screen started with.
		switch (v.getId()) {
		case R.id.homemainswellvalue:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.homemainperiodvalue:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.homemainwindvalue:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.seventh_layout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.firstlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;

		case R.id.secondlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.thirdlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.fifthlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.sixthlayout:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		// Resets the same shared tab and banner state as onCreate before opening the description
		// screen.
		case R.id.homemaindescriptionbutton:
			PelnoTroTabActivity.updateUiNw(null, false);
			BannerNwAddService.Banner_count = 0;
			PelnoTroTabActivity.count = 0;

			Intent _spotDetailIntent = new Intent(getParent(), SurfSpotDescriptionScreen.class);
			((TabGroupActivity) getParent()).startChildActivity("SurfSpotDescriptionScreen", _spotDetailIntent);
			break;
		case R.id.logreportbutton:
			// Opens the favourite spots list inside the current tab.
			Intent _logReportIntent = new Intent(getParent(), FavoriteSpotLocationsScreen.class);
			((TabGroupActivity) getParent()).startChildActivity("FavoriteSpotLocationsScreen", _logReportIntent);
			break;
		case R.id.fourthlayout:
			// Stores the SpotId in Constants for the log screen and passes the spot name as an
			// intent extra. Both come from the last detail row received.
			Constants.logSpotId = Constants.userDataSpotDetail.get("SpotId");
			((TabGroupActivity) getParent()).startChildActivity("SurfHeightLogScreen", new Intent(getParent(),
					SurfHeightLogScreen.class).putExtra("SpotName", Constants.userDataSpotDetail.get("SpotName")));
			break;
		case R.id.home_swell:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.home_period:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		case R.id.home_wind:
			getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,
					getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			break;
		}
	}

	@Override
	public void onSwipe(int direction) {
		// SWIPE_LEFT moves to the next spot and SWIPE_RIGHT to the previous one. Other directions
		// are ignored.
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			// A next id of null, "0" or empty counts as no next spot, and shows a toast instead of
			// making a request.
			if (_nextSpotId != null && (!_nextSpotId.equalsIgnoreCase("0")) && (!_nextSpotId.equalsIgnoreCase(""))) {
				// The Day field is built from the unpadded cYear, cMonth and cDay captured in
				// onCreate, not from formattedDate.
				getSpotDetail(_nextSpotId, cYear + "-"+cMonth+"-"+cDay,
						getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			} else {
				Constants.showToast(getParent(), "No next favorite spot available to show.");
			}
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			// Mirrors the SWIPE_LEFT check, using the previous-spot id.
			if (_previousSpotId != null && (!_previousSpotId.equalsIgnoreCase("0"))
					&& (!_previousSpotId.equalsIgnoreCase(""))) {
				getSpotDetail(_previousSpotId, cYear + "-"+cMonth+"-"+cDay,
						getLocalDateTimeAsString(DATE_FORMAT_FIRST));
			} else {
				Constants.showToast(getParent(), "No previous favorite spot available to show.");
			}
			break;
		}
	}

	@Override
	public void onDoubleTap() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so normal view handling continues.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is fed to the gesture filter before normal dispatch, so swipes are detected
		// even over clickable tiles.
		_simpleGestureFilter.onTouchEvent(ev);
		// The superclass result is returned, so taps still reach the click listeners after gesture
		// detection.
		return super.dispatchTouchEvent(ev);
	}
}

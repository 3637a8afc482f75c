/*
 * Shows the spot names from the search results that the previous screen left in
 * Constants.userDataSearchDetail, and lets the user load more pages or open one spot's details.
 * Names and ids are kept in two parallel lists that are given to the list adapter. The More button
 * asks the server for the next page and appends what comes back; tapping a row asks for the
 * details of that row's spot id. Each request first registers this screen as the response
 * receiver. Replies reach serverResponse, are posted to a Handler, and are handled according to
 * the process id they carry.
 */
package com.pelnotro.search;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.adapter.SimpleListViewAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

public class SearchSpotResultScreen extends ListActivity implements
		AdapterView.OnItemClickListener, IServerResponse, ServerParameterList,View.OnClickListener {

	private Button		_bMore			= null;
	private Button		_bBack			= null;
	private ListView	_lvResultData	= null;
	/**
	 * Kept parallel with _spotIds: index i of both lists describes the same spot, and a row
	 * position is used directly as an index into _spotIds.
	 */
	private ArrayList<String>	_namearray = new ArrayList<String>();
	private  ArrayList<String>	_spotIds = new ArrayList<String>();

	private SimpleListViewAdapter	_simpleListViewAdapter	= null;

	private String		_searchString	= "";
	/**
	 * SearchSpotScreen asks for PageIndex 0, so the first More tap asks for page 1. The index only
	 * rises after a non-empty page arrives, so an empty reply lets the same page be asked for
	 * again.
	 */
	private int			_pageIndex		= 1;
	int					cDay;
	int					cMonth;
	int					cYear;
	/**
	 * 24-hour clock with milliseconds, sent to the server as DeviceLocalTime.
	 */
	private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchspotresultscreen);

		_bMore = (Button) findViewById(R.id.morebuttonsearch);
		_bBack = (Button) findViewById(R.id.backbuttonsearch);
		_bMore.setOnClickListener(this);
		_bBack.setOnClickListener(this);

		// Getting data passed from previous activity
		_searchString = getIntent().getStringExtra("SearchString");

		// Here adding the data to the listview.
		Enumeration<HashMap<String, String>> pagecount = Constants.userDataSearchDetail.elements();

		// Vector elements are enumerated in index order, so rows keep the server's order. A map
		// without a SpotName or SpotId key adds null at that index.
		while (pagecount.hasMoreElements()) {
			HashMap<String, String> userData = pagecount.nextElement();
			_namearray.add(userData.get("SpotName"));
			_spotIds.add(userData.get("SpotId"));
		}

		Constants.screenId = "41";

		_simpleListViewAdapter = new SimpleListViewAdapter(this, _namearray,
				_spotIds);

		setListAdapter(_simpleListViewAdapter);
		_lvResultData = getListView();
		_lvResultData.setScrollingCacheEnabled(false);
		_lvResultData.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Calendar calander = Calendar.getInstance();
		cDay = calander.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so it needs +1. Day and month are not zero-padded: day 5
		// of the third month becomes "<year>-3-5".
		cMonth = calander.get(Calendar.MONTH) + 1;
		cYear = calander.get(Calendar.YEAR);
		getSpotDetail(_spotIds.get(position), getLocalDateTimeAsString(DATE_FORMAT_FIRST),
				"" + cYear + "-" + cMonth + "-" + cDay);

	}

	/**
	 * Returns the current date and time in the device's time zone, formatted
	 * with the given pattern.
	 */

	public String getLocalDateTimeAsString(String dateFormat) {
		// The formatter is built without a Locale, so the device's default locale applies. Its
		// time zone is set to the device's current zone.
		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
		final String localTime = sdf.format(new Date());
		System.out.println("Local " + localTime);
		return localTime;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			
			case R.id.morebuttonsearch:
				// Sends the current _pageIndex. The index changes only when the reply is handled,
				// not here.
				searchSpot(_searchString, _pageIndex);
				break;

			case R.id.backbuttonsearch:
				this.finish();
				break;

			default:
				break;
		}

	}

	/**
	 * Requests the details of the given spot from the server.
	 * 
	 * @param spotid
	 * @param deviceLocalTime
	 * @param day
	 */
	public void getSpotDetail(String spotid, String deviceLocalTime, String day) {
		// The network check and any error dialog use the parent activity, the tab group that hosts
		// this screen.
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance()
					.registerForServerResponse(this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("UserId",
					SharedPref.getValue(this, "UserId"));
			properties.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));
			properties.put("SpotId", spotid);
			properties.put("DeviceLocalTime", deviceLocalTime);
			properties.put("Day", day);

			// The parent activity is passed as the context for the request and its wait message.
			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(),
					properties,
					"GetSpotDetails",
					WebServiceDetails.URL_WS_USER,
					"Please wait while getting spot details.");
			// The handler's switch matches on PID_SPOTDETAIL to route this reply to the details
			// branch.
			WebServiceCommunicator.getInstance().callWebService(this,
					serverRequestParams, Constants.PID_SPOTDETAIL, false);

		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);

		}

	}

	/**
	 * This method is used to get spot details according to the search string.
	 * 
	 * @param searchvalue
	 */
	public void searchSpot(String searchvalue, int mPageIndex) {
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance()
					.registerForServerResponse(this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("SearchString", searchvalue);
			properties.put("UserId",
					SharedPref.getValue(this, "UserId"));
			properties.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));

			properties.put("PageIndex", "" + mPageIndex);

			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(), properties,
					"SearchSpot",
					WebServiceDetails.URL_WS_USER,
					"Please wait while getting different spots.");
			WebServiceCommunicator.getInstance().callWebService(this,
					serverRequestParams, Constants.PID_SEARCHSPOT, false);

		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);
		}
	}

	@Override
	public void serverResponse(String response, int processid) {

		// The response string and process id travel in one Message. The actual work runs later in
		// _handler on the thread that created this activity, not on the caller's thread.
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);

	}

	/**
	 * Receive message from handler of server thread
	 */
	private Handler	_handler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {

										// The reply is parsed once, before the switch. Both
										// branches treat a null or empty result as no data.
										String response = (String) msg.obj;
										Vector<HashMap<String, String>> userData = ResponseParser
												.parseStringData(response);
										switch (msg.arg1) {

											case Constants.PID_SEARCHSPOT:
												if (userData != null
														&& userData.size() != 0) {
													Enumeration<HashMap<String, String>> pagecount = userData
															.elements();
													HashMap<String, String> _userData = null;
													while (pagecount
															.hasMoreElements()) {
														_userData = pagecount
																.nextElement();

														// Appends to the same lists that back the adapter,
														// so new names are added after the rows already
														// shown.
														_namearray
																.add(_userData
																		.get("SpotName"));
														_spotIds.add(_userData
																.get("SpotId"));

													}

													// Tells the list to redraw with the appended rows.
													_simpleListViewAdapter
															.notifyDataSetChanged();
													_pageIndex++;
													
												} else {
													Constants
															.showToast(
																	SearchSpotResultScreen.this,
																	"No more spot found.");
												}
												break;
											case Constants.PID_SPOTDETAIL:
												if (userData != null
														&& userData.size() != 0) {
													Enumeration<HashMap<String, String>> spotidlist = userData
															.elements();
													// Clears the shared detail map before replacing it.
													Constants.userDataSpotDetail
															.clear();

													HashMap<String, String> spotdetail = null;

													while (spotidlist
															.hasMoreElements()) {
														spotdetail = spotidlist
																.nextElement();
														// Each pass replaces the reference, so after the
														// loop Constants.userDataSpotDetail holds the last
														// map in the reply.
														Constants.userDataSpotDetail = spotdetail;

													}

													// The description screen is started as a child of
													// the hosting TabGroupActivity, so it opens inside
													// the same tab. The cast requires the parent to be a
													// TabGroupActivity.
													Intent intent = new Intent(
															getParent(),
															SearchSpotDescriptionScreen.class);
													((TabGroupActivity) getParent())
															.startChildActivity(
																	"SearchSpotDescriptionScreen",
																	intent);
												} else {
													Constants
															.showToast(
																	SearchSpotResultScreen.this,
																	"Server error! Please try again later.");
												}
												break;
										}
									}
								};

}

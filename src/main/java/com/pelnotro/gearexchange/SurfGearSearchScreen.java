/*
 * Reads the search form and sends only when exactly one field is filled. A list search hands that
 * criterion to the result screen inside the tab group; a map search makes the request itself. The
 * request goes through the shared WebServiceCommunicator, whose reply arrives in serverResponse
 * and is posted to _handler, so parsing, the result update and the start of the map all run on the
 * main thread. _searchString and _parameterType are written by readCriterion and read again when
 * the reply comes back.
 */
package com.pelnotro.gearexchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.HashMap;
import java.util.Vector;

/**
 * Gear exchange search (child of the Exchange tab group). Exactly one criterion is sent as
 * SearchString, its field name (the ad field SaveUserGearAddInfo sends) as ParameterType.
 * The list search opens SurfGearSearchResultScreen as a tab child; the map search fetches page 0
 * into Constants.surfGearMapResult and opens SurfGearSearchResultOnMap.
 */
public class SurfGearSearchScreen extends Activity implements IServerResponse, ServerParameterList, View.OnClickListener {
	private EditText _etTitle = null;
	private EditText _etDescription = null;
	private EditText _etZipCode = null;
	private Button _bList = null;
	private Button _bMap = null;
	private Button _bBack = null;
	private String _searchString = "";
	private String _parameterType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfgearsearchscreen);
		_etTitle = (EditText) findViewById(R.id.gearsearchtitleedittext);
		_etDescription = (EditText) findViewById(R.id.gearsearchdescriptionedittext);
		_etZipCode = (EditText) findViewById(R.id.gearsearchzipedittext);
		_bList = (Button) findViewById(R.id.btngearsearchlist);
		_bList.setOnClickListener(this);
		_bMap = (Button) findViewById(R.id.btngearsearchmap);
		_bMap.setOnClickListener(this);
		_bBack = (Button) findViewById(R.id.btnbackgearsearch);
		_bBack.setOnClickListener(this);
		Constants.screenId = "9";
		// (re)created with no map above it, e.g. by the map's back key through startParent();
		// a stale true would stop finishFromChild from showing the screen below on Back
		Constants.isMapSearched = false;
	}

	@Override
	public void onClick(View view) {
		// Runs for every button, so the keyboard is hidden before any navigation or toast.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.btnbackgearsearch:
			finish();
			break;
		case R.id.btngearsearchlist:
			if (readCriterion()) {
				// With the flag false, the detail screen's goBack only finishes and shows this
				// list, instead of reopening the map.
				Constants.isMapSearched = false;
				Intent intent = new Intent(getParent(), SurfGearSearchResultScreen.class);
				intent.putExtra("SearchString", _searchString);
				intent.putExtra("parameterType", _parameterType);
				((TabGroupActivity) getParent()).startChildActivity("SurfGearSearchResultScreen", intent);
			}
			break;
		case R.id.btngearsearchmap:
			if (readCriterion()) {
				searchUserGearAddInfo();
			}
			break;
		}
	}

	// Takes the one filled field into _searchString/_parameterType; false (with a toast) otherwise
	private boolean readCriterion() {
		// Parallel arrays: types[i] names the field read from fields[i]. Changing one array means
		// changing the other in the same order.
		EditText[] fields = { _etTitle, _etDescription, _etZipCode };
		String[] types = { "Title", "Description", "ZipCode" };
		int filled = 0;
		for (int i = 0; i < fields.length; i++) {
			// Trimming makes a field holding only spaces count as empty.
			String value = fields[i].getText().toString().trim();
			if (!value.equalsIgnoreCase("")) {
				filled++;
				// The loop does not stop at the first filled field, so the last one wins. Title
				// "board" plus ZipCode "12345" gives filled 2, with _searchString "12345" and
				// _parameterType "ZipCode". A toast is shown and false is returned, but both
				// fields stay overwritten.
				_searchString = value;
				_parameterType = types[i];
			}
		}
		if (filled == 0) {
			Constants.showToast(this, Constants.MSG_ENTER_SEARCH_TERM);
		} else if (filled > 1) {
			Constants.showToast(this, Constants.MSG_ENTER_ONE_SEARCH_TEARM);
		}
		// Zero or several filled fields both return false, so no request is sent.
		return filled == 1;
	}

	// Gets the first page of results for the map
	private void searchUserGearAddInfo() {
		if (NetworkAvailablity.chkStatus(getParent())) {
			// Registers before calling, so the reply for this request reaches serverResponse.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("SearchString", _searchString);
			requestParams.put("UserId", SharedPref.getValue(this, "UserId"));
			requestParams.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			requestParams.put("PageIndex", "0");
			requestParams.put("ParameterType", _parameterType);
			ServerRequestParams serverRequestParams = new ServerRequestParams(getParent(), requestParams, "SearchUserGearAddInfo", WebServiceDetails.URL_WS_USER, Constants.MSG_SEARCH_GEAR_ADDS);
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_SEARCHUSERGEARADDINFO, false);
		} else {
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply is parsed before the process id is checked. vData can be null or empty,
			// and both cases fall to the "No data found." toast.
			Vector<HashMap<String, String>> vData = ResponseParser.parseStringData((String) msg.obj);
			switch (msg.arg1) {
			case Constants.PID_SEARCHUSERGEARADDINFO:
				if (null != vData && vData.size() != 0) {
					// Clearing first means the map shows only this search's results, not ones left
					// from an earlier search.
					Constants.surfGearMapResult.clear();
					Constants.surfGearMapResult.addAll(vData);
					// With the flag true, the detail screen's goBack reopens the map with the
					// SearchString, parameterType and pageIndex extras passed below.
					Constants.isMapSearched = true;
					// the map shows page 0 from surfGearMapResult; its "more" asks for page 1 on
					Intent intent = new Intent(SurfGearSearchScreen.this, SurfGearSearchResultOnMap.class);
					intent.putExtra("SearchString", _searchString);
					intent.putExtra("parameterType", _parameterType);
					intent.putExtra("pageIndex", 1);
					startActivity(intent);
				} else {
					Constants.showToast(SurfGearSearchScreen.this, "No data found.");
				}
				break;
			}
		}
	};

	@Override
	public void serverResponse(String strMessage, int utilityId) {
		// The process id travels in arg1 and the raw text in obj, which is where handleMessage
		// reads them back.
		Message msg = new Message();
		msg.obj = strMessage;
		msg.arg1 = utilityId;
		// _handler is created with the activity on the main thread, so handleMessage runs there
		// and may touch views and start activities.
		_handler.sendMessage(msg);
	}
}

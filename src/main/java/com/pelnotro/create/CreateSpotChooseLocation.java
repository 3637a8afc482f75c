/*
 * Lets the user type a city, state or zip, searches for spots on the server, and then opens the
 * map screen inside the tab group. Clicking Next sends SearchSpotByCityStateZip through
 * WebServiceCommunicator. The reply comes back in serverResponse, which hands it to _handler so
 * that parsing and UI work run on the UI thread. Found rows fill the shared Constants.mapLocations
 * list and the static place_* fields. CreateSpotChooseLocationOnMap reads these when it starts, so
 * they must be set before that screen opens.
 */
package com.pelnotro.create;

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

public class CreateSpotChooseLocation extends Activity implements View.OnClickListener, ServerParameterList, IServerResponse
{
	/**
	 * Static so the map screen can read the last search result without extras; they keep their
	 * values across activity instances until the next successful search overwrites them.
	 */
	public static double place_latitude = 0.0;
	public static double place_longitude = 0.0;
	public static String place_address = "";
	
	private EditText _etSearchTextBox = null;
	private Button _bNext = null;
	private Button _bBack = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createspotchooselocation);
		
		_etSearchTextBox = (EditText)findViewById(R.id.edittextcreatesearchbox);

		_bNext = (Button)findViewById(R.id.createspotnextbutton);
		_bBack = (Button)findViewById(R.id.createspotbackbutton);

		_bNext.setOnClickListener(this);
		_bBack.setOnClickListener(this);
		_etSearchTextBox.setOnClickListener(this);
		
		// Screen marker kept in Constants; each create-spot screen sets its own value in onCreate.
		Constants.screenId = "4";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.createspotbackbutton:
			finish();
			break;
			
		case R.id.edittextcreatesearchbox:
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Tapping the box flips the soft keyboard between shown and hidden.
			mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;

		case R.id.createspotnextbutton:
			String value = _etSearchTextBox.getText().toString().trim();
			
			// The text is trimmed first, so whitespace-only input such as "   " becomes "" and
			// gets the toast instead of a request.
			if(value != null && !value.equalsIgnoreCase("")){
				searchSpot(value);
			}else{
				Constants.showToast(this, "Please enter City & State Or Zip");

			}
			
			break;

		default:
			break;
		}
	}

	
	public void searchSpot(String searchvalue){
		// The network check and every dialog use the parent activity, the tab group that hosts
		// this screen.
		if(NetworkAvailablity.chkStatus(this.getParent()))
		{
			// Registering before the call makes this activity the receiver of the reply.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap <String, String> properties=new HashMap<String, String>();
			properties.put("SearchString", searchvalue);
			properties.put("UserId", SharedPref.getValue(this,"UserId"));		
			properties.put("AccessToken", SharedPref.getValue(this,"AccessToken"));
			// Page 0 asks for the first page of results; no later page is requested here.
			properties.put("PageIndex","0");

			ServerRequestParams serverRequestParams = new ServerRequestParams(this.getParent(), properties, "SearchSpotByCityStateZip",WebServiceDetails.URL_WS_USER,"Please wait while getting different spots.");
			// Process id PID_SEARCHSPOTBYCITYSTATEZIP comes back in serverResponse and selects
			// the matching case in _handler.
			WebServiceCommunicator.getInstance().callWebService(CreateSpotChooseLocation.this, serverRequestParams, Constants.PID_SEARCHSPOTBYCITYSTATEZIP, false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", this.getParent(),false);
		}
	}
	
	@Override
	public void serverResponse(String response, int processid)
	{
		// The reply is wrapped in a Message, with the raw text in obj and the process id in arg1,
		// and posted to _handler so it is handled on the UI thread.
		Message msg=new Message();
		msg.obj=response;
		msg.arg1=processid;
		_handler.sendMessage(msg);
		System.out.println("Res" + response);
	}

	
	private Handler _handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			String result=(String)msg.obj;
			// Parsed before the switch, so every reply is parsed whatever its process id.
			Vector<HashMap<String,String>> data = ResponseParser.parseStringData(result);

			switch(msg.arg1)
			{
			// spot search by city, state or zip
			case Constants.PID_SEARCHSPOTBYCITYSTATEZIP:
				
				
				// An empty or unparsable reply stops here; mapLocations and the place_* fields
				// keep the previous search's values and the map screen is not opened.
				if(data == null || data.size() == 0){
					Constants.showToast(CreateSpotChooseLocation.this, "No surf spot data found for the location you have searched. Please create a surf spot in this location or search a different location.");
					return;
				}
				
				Enumeration<HashMap<String,String>> enumeration =data.elements();
				// Cleared before adding so the list holds only this search's rows.
				Constants.locationsize = 0;
				Constants.mapLocations.clear();
				while(enumeration.hasMoreElements())
				{
					HashMap<String,String> userData=enumeration.nextElement();
					Constants.mapLocations.add(new MapLocation(userData.get("Address"),Double.parseDouble(userData.get("Latitude")),Double.parseDouble(userData.get("Longitude"))));

					// Overwritten on each row, so after the loop they hold the last row; with
					// three rows, the pin later dropped is at row three. A missing or non-numeric
					// Latitude or Longitude makes Double.parseDouble throw here.
					place_latitude = Double.parseDouble(userData.get("Latitude"));
					place_longitude = Double.parseDouble(userData.get("Longitude"));
					place_address = userData.get("Address");
				}
				
				// Started as a child of the TabGroupActivity so the map screen stays inside the
				// current tab.
				Intent intent = new Intent(CreateSpotChooseLocation.this.getParent(), CreateSpotChooseLocationOnMap.class);
				((TabGroupActivity)CreateSpotChooseLocation.this.getParent()).startChildActivity("CreateSpotChooseLocationOnMap", intent);

				break;

			default:
				break;
			}
		}
	};


}

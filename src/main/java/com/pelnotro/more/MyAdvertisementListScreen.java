/*
 * Shows the signed-in user's own gear advertisements as a paged list fetched from the user web
 * service, and opens detail or delete screens from it. Each page request goes through
 * searchUserGearAddInfo, and its reply reaches serverResponse, which relays it to _handler as a
 * Message; the handler appends ids and titles to two parallel lists and advances _pageIndex. The
 * More button asks for the next page, and tapping a row fetches that advertisement's details and
 * opens the detail screen inside the parent TabGroupActivity. Delete from the options menu passes
 * both lists to DeleteMyAdvertisement, and an OK result clears them and reloads from page zero.
 */
package com.pelnotro.more;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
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
import com.pelnotro.register.IResultResponse;
import com.pelnotro.register.RegisterDeRegisterResponse;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class MyAdvertisementListScreen extends ListActivity implements IServerResponse,ServerParameterList, AdapterView.OnItemClickListener, IResultResponse,View.OnClickListener{

	private Button _bMore = null;
	private Button _Back = null;
	/**
	 * Next page to request. It starts at 0 and is raised only when a page returns at least one
	 * row, so after an empty page More repeats the same index.
	 */
	private int _pageIndex = 0;
	private ListView _lvResultList = null;
	/**
	 * _gearId and _geartitle are parallel: entry i of each belongs to the same advertisement and
	 * to list row i, which onItemClick relies on to map a position to an id.
	 */
	private ArrayList<String> _gearId = new ArrayList<String>();
	private ArrayList<String> _geartitle = new ArrayList<String>();
	/**
	 * Created on the first non-empty page; later pages only call notifyDataSetChanged on it.
	 */
	private SimpleListViewAdapter _simpleListViewAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadvertisementlistscreen);
		
		//To catch views
		_bMore = (Button)findViewById(R.id.btnmoremyadd);
		_bMore.setOnClickListener(this);
		_Back = (Button)findViewById(R.id.btnbackmyadd);
		_Back.setOnClickListener(this);
		
		//To set the screen id.
		Constants.screenId = "33";
		_lvResultList = getListView();
		_gearId.clear();
		_geartitle.clear();
		
		// The first load always asks for page 0 with an empty search string.
		searchUserGearAddInfo("", _pageIndex);
	}
	
	//Override onClick method.
	@Override
	public void onClick(View view) {
		switch (view.getId()) 
		{
		case R.id.btnbackmyadd:
			finish();
			break;
			
		case R.id.btnmoremyadd:
			// _pageIndex already points past the last loaded page, e.g. after pages 0 and 1 have
			// loaded it is 2.
			searchUserGearAddInfo("",_pageIndex);
			break;
		}
		
	}
	
	//Returns the menu and add it to the menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.delete_menu, menu);
		return true;
	}
	
	//Returns the menu item select from menu options.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.delete_menu:
			
			TabGroupActivity tabgroupactivity = (TabGroupActivity)getParent();
			RegisterDeRegisterResponse register = RegisterDeRegisterResponse.getInstance();
			// Registers this screen with the RegisterDeRegisterResponse singleton before the
			// delete screen starts.
			register.registerForServerResponse(this);
			//Calls DeleteMyAdvertisement activity with the current gear list.
			Intent registrationintent = new Intent(tabgroupactivity, DeleteMyAdvertisement.class);
			// Both parallel lists go to the delete screen as extras, so it gets the same ids and
			// titles in row order.
			registrationintent.putExtra("GearId", _gearId);
			registrationintent.putExtra("GearName", _geartitle);
			// Started through the parent tab group with request code 1, the code that
			// onActivityResult checks.
			tabgroupactivity.startActivityForResult(registrationintent,1);
			
			break;
		}
		//To return the selected menu item.
		return super.onOptionsItemSelected(item);
	}
	
	//Result from child activity
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
		case 1:
			
			if (resultCode == RESULT_OK) 
			{
				//Reloads the list from the first page.
				_gearId.clear();
				_geartitle.clear();
				_pageIndex = 0;
				searchUserGearAddInfo("", _pageIndex);
			}
		}
		
	}
	
	/**
	 * To send web service call for getting advertisementList.
	 * @param searchvalue
	 * @param pageIndex
	 */
	public void searchUserGearAddInfo(String searchvalue,int pageIndex)
	{

		//First checking if network is available or not.
		if (NetworkAvailablity.chkStatus(getParent())) 
		{
			//Registers for the server response.
			WebServiceCommunicator webservicecommunicator = WebServiceCommunicator.getInstance();
			// Registering before each call routes this request's reply to serverResponse on this
			// screen.
			webservicecommunicator.registerForServerResponse(this);

			//Collects the string elements value with there name
			HashMap<String, String> stringDataList = new HashMap<String, String>();

			stringDataList.put("SearchString",searchvalue);
			System.out.println("sEARCH");
			System.out.println("SEARCHSTRING"+searchvalue);
			stringDataList.put("UserId", SharedPref.getValue(this, "UserId"));
			System.out.println("USERID"+SharedPref.getValue(this, "UserId"));
			stringDataList.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			// The page number is sent as a decimal string, e.g. 0 becomes "0".
			stringDataList.put("PageIndex", pageIndex+"");
			System.out.println("PAGEINDEX"+pageIndex);

			ServerRequestParams serverrequestparams = new ServerRequestParams(getParent(), stringDataList,"GetMyAccountDetails",WebServiceDetails.URL_WS_USER,"Searching classified and Advertisements.");
			// Process id 13 is the value that _handler's first case matches.
			webservicecommunicator.callWebService(this, serverrequestparams, 13,false);
		}

		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.",getParent(),false);
		}
	}
	
	/**
	 * To send request for getting detail of the particular advertisements.
	 * @param gearId
	 */
	public void getSurfGearDetails(String gearId)
	{

		//First checking if network is available or not.
		if (NetworkAvailablity.chkStatus(getParent())) 
		{
			//Registers for the server response.
			WebServiceCommunicator webservicecommunicator = WebServiceCommunicator.getInstance();
			webservicecommunicator.registerForServerResponse(this);

			//Collects the string elements value with there name
			HashMap<String, String> stringDataList = new HashMap<String, String>();

			stringDataList.put("UserId", SharedPref.getValue(this, "UserId"));
			stringDataList.put("SurfGearId", gearId);
			stringDataList.put("AccessToken", SharedPref.getValue(this, "AccessToken"));

			ServerRequestParams serverrequestparams = new ServerRequestParams(getParent(), stringDataList,"GetSurfGearDetails",WebServiceDetails.URL_WS_USER,"Getting advertisement detail.");
			// Tagged with PID_GETSURFGEARDETAILS so the handler opens the detail screen for this
			// reply.
			webservicecommunicator.callWebService(this, serverrequestparams, Constants.PID_GETSURFGEARDETAILS,false);
		}

		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.",getParent(),false);
		}
		
	}
	
	//Call back method where we receive the response from web service.
	@Override
	public void serverResponse(String response, int processid) 
	{
		Message message  = new Message();
		message.obj = response;
		message.arg1 = processid;
		// Passes the reply and its process id to _handler, so list and toast work runs on the
		// thread that created the Handler rather than the caller's.
		_handler.sendMessage(message);
		System.out.println("Response"+response);
		
	}
	
	//Handles the web service responses on the UI thread.
	private Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{

			String response = (String)msg.obj;
			// The reply is parsed once into a vector of row maps, which both cases read.
			Vector<HashMap<String, String>> responsemessage = ResponseParser.parseStringData(response);
			switch (msg.arg1) 
			{
			case 13:

				if (responsemessage != null && responsemessage.size() != 0)
				{
					Enumeration<HashMap<String, String>> enumeration = responsemessage.elements();
					while (enumeration.hasMoreElements()) 
					{

						HashMap<String, String> userdata = enumeration.nextElement();
						// Rows are appended, never replaced, so each new page extends the list the
						// user already sees.
						_gearId.add(userdata.get("SurfGearId"));
						_geartitle.add(userdata.get("Title"));
					}

					if (_simpleListViewAdapter == null)
					{
						_simpleListViewAdapter = new SimpleListViewAdapter(MyAdvertisementListScreen.this,_geartitle, _gearId);
						setListAdapter(_simpleListViewAdapter);
						_lvResultList = getListView();
						_lvResultList.setScrollingCacheEnabled(false);
						_lvResultList.setOnItemClickListener(MyAdvertisementListScreen.this);
					}
					else 
					{
						_simpleListViewAdapter.notifyDataSetChanged();
					}

					// Advanced only after a non-empty page, e.g. loading page 0 with rows sets it
					// to 1 for the next More press.
					++_pageIndex;
				}
				else
				{
					
					//If there is coming no data and pageIndex is equal to 0.
					if (_pageIndex < 1) 
					{

						if (_simpleListViewAdapter != null)
						{
							_simpleListViewAdapter.notifyDataSetChanged();
						}
						Constants.showToast(MyAdvertisementListScreen.this, "No data found.");
						MyAdvertisementListScreen.this.finish();
					}
					//If there is no more data.
					else 
					{
						Constants.showToast(MyAdvertisementListScreen.this, "No more gears found");
					}
				}
				
				break;
				
			case Constants.PID_GETSURFGEARDETAILS:

				if (responsemessage != null && responsemessage.size() != 0) 
				{
					Enumeration<HashMap<String, String>> enumeration = responsemessage.elements();
					// One detail screen is started for each returned row.
					while (enumeration.hasMoreElements()) 
					{

						HashMap<String, String> detaillist = enumeration.nextElement();

						// The intent uses the parent context and opens through startChildActivity
						// so the detail screen stays within the tab.
						Intent advdetailintent = new Intent(getParent(),MyAdvertisementDetailScreen.class);

						advdetailintent.putExtra("Title", detaillist.get("Title"));
						advdetailintent.putExtra("Description", detaillist.get("Description"));
						advdetailintent.putExtra("ImageURL", detaillist.get("ImageURL"));
						advdetailintent.putExtra("Zipcode", detaillist.get("Zipcode"));
						advdetailintent.putExtra("SurfGearId", detaillist.get("SurfGearId"));
						// The server key "ContactDetail" is passed on under the lower-case extra
						// name "contactdetail".
						advdetailintent.putExtra("contactdetail", detaillist.get("ContactDetail"));

						TabGroupActivity tabgroupactivity = (TabGroupActivity)getParent();
						tabgroupactivity.startChildActivity("MyAdvertisementDetailScreen", advdetailintent);
					}
					
				}
				else
				{
					Constants.showToast(MyAdvertisementListScreen.this, "No data found.");
				}
				
				break;

			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The row position indexes _gearId directly, which holds while adapter rows keep the list
		// order.
		getSurfGearDetails(_gearId.get(position));
	}

	}

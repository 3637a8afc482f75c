/*
 * Lists gear search results by title, loads more pages on request, and opens an advertisement's
 * details when a row is tapped. onCreate requests page 0 with the search string and parameter type
 * from the intent. serverResponse hands each reply to _handler, which either appends ids and
 * titles and advances _pageIndex, or, for a details reply, starts the value screen inside the
 * parent TabGroupActivity. Network checks, progress and error dialogs use getParent(), so the
 * activity expects to run as a child of that tab group.
 */
package com.pelnotro.gearexchange;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class SurfGearSearchResultScreen extends ListActivity implements  AdapterView.OnItemClickListener, IServerResponse, ServerParameterList,View.OnClickListener {
	private Button _bMore=null;
	private Button _bBack=null;
	private ListView _lvResultList=null;
	/**
	 * Parallel lists filled in the same order from each reply, so row i of the list view maps to
	 * _gearId.get(i); onCreate clears both.
	 */
	private ArrayList<String> _gearId = new ArrayList<String>();
	private ArrayList<String> _geartitle = new ArrayList<String>();
	private SimpleListViewAdapter _simpleListViewAdapter = null;
	/**
	 * Next page to request: 0 on first load, raised by one after each non-empty reply; e.g. two
	 * loaded pages leave it at 2 for the more button.
	 */
	private int _pageIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfgearsearchresultscreen);
		_lvResultList=getListView();
		_bMore=(Button)findViewById(R.id.btnmoresearchresult);
		_bMore.setOnClickListener(this);
		_bBack=(Button)findViewById(R.id.btnbacksearchresult);
		_bBack.setOnClickListener(this);
		_gearId.clear();
		_geartitle.clear();
		Constants.screenId="10";
		searchUserGearAddInfo(getIntent().getStringExtra("SearchString"),_pageIndex,getIntent().getStringExtra("parameterType"));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Works because the handler adds to _gearId and the adapter's title list together, keeping
		// positions aligned.
		getSurfGearDetails(_gearId.get(position));
	}

	/**
	 * Runs replies from serverResponse on the main thread, where it was created, and dispatches on
	 * the request id in msg.arg1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler _handler = new Handler() {      
		@Override
		public void handleMessage(Message msg) {
			final Vector<HashMap<String, String>> vData = ResponseParser.parseStringData((String) msg.obj);
			switch (msg.arg1) {
			case Constants.PID_SEARCHUSERGEARADDINFO:
				if (null != vData && vData.size() != 0) {
					Enumeration<HashMap<String, String>> vDataEnum = vData.elements();
					while(vDataEnum.hasMoreElements()) {
						HashMap<String, String> hData = vDataEnum.nextElement();
						_gearId.add(hData.get("SurfGearId"));
						_geartitle.add(hData.get("Title"));					
					}
					// The adapter is built from the two lists on the first non-empty page. Later
					// pages only add to those same lists and notify it, so it must keep
					// referencing them rather than copies.
					if (null == _simpleListViewAdapter) {
						_simpleListViewAdapter = new SimpleListViewAdapter(SurfGearSearchResultScreen.this, _geartitle,_gearId);
						setListAdapter(_simpleListViewAdapter);
						_lvResultList = getListView();
						_lvResultList.setScrollingCacheEnabled(false);
						_lvResultList.setOnItemClickListener(SurfGearSearchResultScreen.this);
					 } else {
						 _simpleListViewAdapter.notifyDataSetChanged();             		
					 }
					_pageIndex++;
				} else {
					Constants.showToast(SurfGearSearchResultScreen.this, "No data found.");
				}
				break;
			case Constants.PID_GETSURFGEARDETAILS:
				// A child screen is started in the tab group for each row returned.
				if (null != vData && vData.size() != 0) {
					Enumeration<HashMap<String, String>> vDataEnum = vData.elements();
					while(vDataEnum.hasMoreElements()) {
						HashMap<String, String> hData = vDataEnum.nextElement();
						Intent intent = new Intent(SurfGearSearchResultScreen.this.getParent(),SurfGearSearchResultValueScreen.class);
						intent.putExtra("Title", hData.get("Title"));
						intent.putExtra("Description", hData.get("Description"));
						intent.putExtra("ImageURL", hData.get("ImageURL"));
						intent.putExtra("contactdetails", hData.get("ContactDetail"));
						((TabGroupActivity)getParent()).startChildActivity("SurfGearSearchResultValueScreen", intent);
					}
				}else {
					Constants.showToast(SurfGearSearchResultScreen.this, "No data found.");
				}

				break;

			default:
				break;
			}
		}
	};

	// Searches classified gear advertisements for the given page
	public void searchUserGearAddInfo(String searchvalue,int pageIndex,String parameterType) {
		// With no connection only an error dialog appears; otherwise the registered activity
		// receives the reply tagged PID_SEARCHUSERGEARADDINFO.
		if(NetworkAvailablity.chkStatus(SurfGearSearchResultScreen.this.getParent())){
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> requestParams =  new HashMap<String, String>();
			requestParams.put("SearchString", searchvalue);
			requestParams.put("UserId", SharedPref.getValue(this, "UserId"));
			requestParams.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			requestParams.put("PageIndex", pageIndex+"");
			requestParams.put("ParameterType", parameterType);
			ServerRequestParams serverRequestParams = new ServerRequestParams(this.getParent(), requestParams, "SearchUserGearAddInfo", WebServiceDetails.URL_WS_USER, "Searching classified and Advertisements.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_SEARCHUSERGEARADDINFO, false);
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", this.getParent(), false);
		}		
	}

	// Requests the details of one surf gear advertisement
	public void getSurfGearDetails(String gearId) {
		// Same pattern as the search: no request without a connection, and the reply is tagged
		// PID_GETSURFGEARDETAILS for the details branch.
		if(NetworkAvailablity.chkStatus(SurfGearSearchResultScreen.this.getParent())){
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> requestParams =  new HashMap<String, String>();
			requestParams.put("UserId", SharedPref.getValue(this, "UserId"));
			requestParams.put("SurfGearId", gearId);
			requestParams.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			ServerRequestParams serverRequestParams = new ServerRequestParams(SurfGearSearchResultScreen.this.getParent(), requestParams, "GetSurfGearDetails", WebServiceDetails.URL_WS_USER, "Getting advertisement detail.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_GETSURFGEARDETAILS, false);
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", this.getParent(), false);
		}	
	}

	@Override
	public void serverResponse(String strMessage, int utilityId) {
		// Forwards the reply text and its request id to _handler.
		Message msg = new Message();
		msg.obj = strMessage;
		msg.arg1 = utilityId;
		_handler.sendMessage(msg);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnbacksearchresult:
			finish();
			break;
		case R.id.btnmoresearchresult:
			
			// Asks for the page after the last loaded one, reusing the intent's search string and
			// parameter type; an empty reply leaves _pageIndex unchanged.
			searchUserGearAddInfo(getIntent().getStringExtra("SearchString"),_pageIndex,getIntent().getStringExtra("parameterType"));
			break;
		}
		
	}
}

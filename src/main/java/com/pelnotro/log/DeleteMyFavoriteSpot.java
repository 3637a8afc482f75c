/*
 * Lets the user tick favorite spots in a list built from the intent extras and delete the ticked
 * ones on the server. onCreate fills a multiple-choice list with names, and onItemClick keeps the
 * ticked row positions in _selectedPositions. The delete button turns those positions into a
 * comma-joined id string and sends it through WebServiceCommunicator. serverResponse hands the
 * reply to _handler, which on success returns RESULT_OK and closes the screen. The selection is
 * saved in onSaveInstanceState and read back in onCreate.
 */
package com.pelnotro.log;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class DeleteMyFavoriteSpot extends ListActivity implements  AdapterView.OnItemClickListener, IServerResponse, View.OnClickListener{

	private ListView _listView = null;
	private TextView _tvHeaderText = null;
	private Button _bDelete = null;
	private Button _bCancel = null;
	private ArrayList<String> _favoriteSpotIds = null;
	/**
	 * Holds row positions in click order, which index both the name list and _favoriteSpotIds, so
	 * the two lists must line up.
	 */
	private Vector<Integer> _selectedPositions = new Vector<Integer>();
	
	/**
	 * serverResponse may run off the UI thread; going through this handler runs the toast and
	 * finish on the thread that created the activity.
	 */
	private Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			
			switch(msg.arg1){	// For Switching between requests
			
			// PID_DELETEFAVORITESPOT is the process id passed to callWebService in deleteFavoriteSpots, so only the
			// delete reply is handled here.
			case Constants.PID_DELETEFAVORITESPOT :
				// Any reply containing the substring "True" counts as success.
				if(response.contains("True")) {
					Constants.showToast(DeleteMyFavoriteSpot.this, "Favorite Spots deleted successfully.");
					setResult(RESULT_OK);
					finish();
				}
				else Constants.showToast(DeleteMyFavoriteSpot.this, "Server error! Please try again later.");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletemyadvertisement);
		_tvHeaderText = (TextView)findViewById(R.id.headertext);
		_tvHeaderText.setText("Delete My Fav Spot");
		
		_bDelete = (Button)findViewById(R.id.deletebtn);
		_bDelete.setOnClickListener(this);
		
		_bCancel = (Button)findViewById(R.id.cancelbtn);
		_bCancel.setOnClickListener(this);
		
		// the list restores its ticked rows after recreation, so the selection comes back with them
		if(savedInstanceState != null)
			_selectedPositions = (Vector<Integer>)savedInstanceState.getSerializable("Selected");
		
		// Both extras are read as parallel lists: the name shown at row i belongs to the id at
		// index i.
		Object favoriteSpotIds = getIntent().getExtras().get("FavoriteSpotId");
		Object favoriteSpotNames = getIntent().getExtras().get("FavoriteSpotName");
		Constants.screenId="17";
		
		ArrayList<String> favoriteSpotName = null;
		try{
			_favoriteSpotIds=(ArrayList<String>)favoriteSpotIds;
			favoriteSpotName=(ArrayList<String>)favoriteSpotNames;
		}
		catch(Exception e){
			
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
			android.R.layout.simple_list_item_multiple_choice, 
				android.R.id.text1, favoriteSpotName);
		
		setListAdapter(adapter);
		
		
		_listView = getListView();
		// In this mode the ListView checks each row's box itself; onItemClick mirrors those taps
		// into _selectedPositions, which is what the delete button reads.
		_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_listView.setScrollingCacheEnabled(true);
		_listView.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.deletebtn:
			// With nothing ticked, only a toast is shown and no request is made.
			if(_selectedPositions.size() > 0){
				deleteFavoriteSpots(getCommaSepratedIds(_selectedPositions));
			}else{
				Constants.showToast(this, "Please select favorite spots to delete.");
			}
			
			break;
		case R.id.cancelbtn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		
	}
	
	/**
	 * Maps each position to its id and joins the ids in click order. For example, positions [2, 0]
	 * with ids ["a", "b", "c"] give "c,a"; no comma follows the last id, and an empty vector gives
	 * "".
	 */
	public String getCommaSepratedIds(Vector<Integer> selectedvalues){
		String finalIds="";
		Vector<String> mainIds=new Vector<String>();
		for(int i=0;i<selectedvalues.size();i++){
			mainIds.addElement(_favoriteSpotIds.get(selectedvalues.elementAt(i)));
		}
		for(int i=0;i<mainIds.size();i++){
			finalIds+=mainIds.elementAt(i);
			if(i!=mainIds.size()-1){
				finalIds+=",";
			}
		}
		return finalIds;
	}
	
	public void deleteFavoriteSpots(String favSptIds){
		
		// Without a network, an error dialog is shown and no listener is registered.
		if(NetworkAvailablity.chkStatus(this)){
			
			// Registers this activity for the reply before the call, so serverResponse is called
			// back with PID_DELETEFAVORITESPOT.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("UserId", SharedPref.getValue(this, "UserId"));
			properties.put("FavoriteSpotIds", favSptIds);
			properties.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			
			ServerRequestParams serverRequestParams=new ServerRequestParams(this,properties,"DeleteFavoriteSpot",WebServiceDetails.URL_WS_USER, "Deleting selected favotire spots.");
			WebServiceCommunicator.getInstance().callWebService(this,serverRequestParams,Constants.PID_DELETEFAVORITESPOT,false);
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", this, false);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The int is boxed, so removeElement removes the element equal to position, not the
		// element at that index: with [3, 0], tapping row 0 leaves [3].
		if(_selectedPositions.contains(position)){
			_selectedPositions.removeElement(position);
		}else{
			_selectedPositions.addElement(position);
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Vector is Serializable, which is what lets onCreate read it back with getSerializable.
		outState.putSerializable("Selected", _selectedPositions);
	}

	@Override
	public void serverResponse(String response, int processid) {
		// arg1 carries the process id that the handler's switch routes on, and obj carries the raw
		// reply text.
		Message msg = new Message();
		msg.arg1 = processid;
		msg.obj = response;
		
		_handler.sendMessage(msg);
	}
}

package com.pelnotro.more;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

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

/**
 * This class represents all activities for Delete My Advertisement tab.
 * @note This class implements OnClickListener,OnItemclickListener and 
* IServerResponse interfaces.
 */
public class DeleteMyAdvertisement extends ListActivity implements AdapterView.OnItemClickListener,IServerResponse,View.OnClickListener{

	private ListView _listView=null;
	private Button _bCancel=null;
	private Button _bDelete=null;
	private ArrayList<String> _gearids=null;

	/**
	 * Holds list positions, not gear ids. Each position indexes _gearids, so that list must be in
	 * the same order as the names shown.
	 */
	private	Vector<Integer> _selectedPositions=new Vector<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletemyadvertisement);

		// The extras must be lists of equal length, with "GearId" and "GearName" in matching
		// order.
		Object gearIdsExtra =this.getIntent().getExtras().get("GearId");
		Object gearNamesExtra =this.getIntent().getExtras().get("GearName");


		_bCancel=(Button)findViewById(R.id.cancelbtn);
		_bCancel.setOnClickListener(this);

		_bDelete=(Button)findViewById(R.id.deletebtn);
		_bDelete.setOnClickListener(this);

		Constants.screenId="30";

		ArrayList<String> gearNames=null;
		// If either extra is not an ArrayList, the cast throws and the exception is swallowed, so
		// that list stays null.
		try {
			_gearids=(ArrayList<String>)gearIdsExtra;
			gearNames=(ArrayList<String>)gearNamesExtra;
		} catch (Exception e) {
		  //do nothing
		}

		// The multiple-choice row layout draws its own checkmarks. _selectedPositions is kept in
		// step with them separately by onItemClick.
		ArrayAdapter<String> mArrayAdapter=new ArrayAdapter<String>(this,
				  android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, gearNames );
		this.setListAdapter(mArrayAdapter);

		_listView=this.getListView();

		_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_listView.setScrollingCacheEnabled(true);
		_listView.setOnItemClickListener(this);

	}

	/* (non-Javadoc)
	 * @see com.pelnotro.servercommunication.IServerResponse#serverResponse(java.lang.String, int)
	 */
	@Override
	public void serverResponse(String responseStr, int process_id) {
		// Forwards the response through _handler so that handling runs on the thread that created
		// the handler. arg1 carries the request id.
		Message mMessage=new Message();
		mMessage.obj=responseStr;
		mMessage.arg1=process_id;
		_handler.sendMessage(mMessage);		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deletebtn:
			// A delete request is only sent when at least one row is selected. Otherwise a toast
			// is shown.
			if(_selectedPositions.size()>0){
				String ids=getCommaSepratedIds(_selectedPositions);
				deleteSurfGear(ids);
			}else{
				Constants.showToast(this,"Please select Gears to delete.");
			}			
			break;
		case R.id.cancelbtn:
			// RESULT_CANCELED tells the caller nothing was deleted. A successful delete sets
			// RESULT_OK instead.
			setResult(RESULT_CANCELED);
			finish();	
			break;

		default:			
			break;
		}

	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A second tap on the same row removes it again. removeElement takes an Object, so
		// position autoboxes and is removed by value, not by index.
		if(_selectedPositions.contains(position)){
			_selectedPositions.removeElement(position);
		}else{
			_selectedPositions.addElement(position);
		}
	}

	/**
	 * Returns the string with comma separated ids.
	 * @param selectedvalues Represents Vectors of integer.
	 * @return Represents comma separated ids.
	 */
	public String getCommaSepratedIds(Vector<Integer> selectedvalues){

		// Maps each selected position to its gear id and joins the ids in selection order. For
		// example, positions [2,0] with ids ["a","b","c"] give "c,a". One selection gives no
		// comma, and an empty vector gives "".
		String finalids="";
		Vector<String> mainIds=new Vector<String>();
		for(int i=0;i<selectedvalues.size();i++){
			mainIds.addElement(_gearids.get(selectedvalues.elementAt(i)));
		}

		for(int i=0;i<mainIds.size();i++){
			finalids=finalids+mainIds.elementAt(i);
			if(i!=mainIds.size()-1){
				finalids=finalids+",";
			}
		}
		return finalids;
	}

	/**
	 * Sends a request to the server to delete the given surf gears.
	 * @param gearids Represents ids of surf gear.
	 */
	public void deleteSurfGear(String gearids){
		if(NetworkAvailablity.chkStatus(this)){
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> hashMap = new HashMap<String,String>();		
			hashMap.put("UserId",SharedPref.getValue(this, "UserId"));
			hashMap.put("SurfGearIds",gearids);
			hashMap.put("AccessToken",SharedPref.getValue(this, "AccessToken"));
			ServerRequestParams requestParams=new ServerRequestParams(this,hashMap,"DeleteSurfGear",
					WebServiceDetails.URL_WS_USER,"Deleting selected gears.");		
			// Request id PID_DELETESURFGEAR must match the case in _handler.handleMessage.
			WebServiceCommunicator.getInstance().callWebService(this, requestParams, Constants.PID_DELETESURFGEAR, false);
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", this, false);
		}	
	}
		/**Handler object to handle response from server as UIThread
	* @pre serverResponse() must return input argument be passed to it via  handleMessage()  */ 
	private Handler _handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String)msg.obj;

			switch (msg.arg1) {
			case Constants.PID_DELETESURFGEAR:
				// Any response containing "True" counts as success. The screen then returns
				// RESULT_OK to its caller and closes.
				if(result.contains("True")){
					Constants.showToast(DeleteMyAdvertisement.this,"Gears deleted successfully.");
					setResult(RESULT_OK);
					finish();
				}else{
					Constants.showToast(DeleteMyAdvertisement.this,"Server error! Please try again later.");
				}
				break;
			default:
				break;
			}
		};
	};	
}

/*
 * Shows the user's favourite surf spots as a drag-and-drop list, loaded page by page from the user
 * web service and reordered on the server when a row is dropped. getFavouritSpot and
 * updateFavouritSpot send requests, serverResponse forwards each reply to _handler, and the
 * handler picks its branch by process id to fill _content, _spotIds, _favSpotId and
 * _sequenceNumber in step. onDrop reads _favSpotId before moving the row, so the ids and new order
 * sent to the server describe the list as it was. The delete menu opens DeleteMyFavoriteSpot with
 * request code 1, and onActivityResult reloads from page 0 when it returns RESULT_OK.
 */
package com.pelnotro.log;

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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.listdrag.DragListener;
import com.pelnotro.listdrag.DragNDropAdapter;
import com.pelnotro.listdrag.DragNDropListView;
import com.pelnotro.listdrag.DropListener;
import com.pelnotro.listdrag.RemoveListener;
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
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * User can look at his/her favourite spots in this class.
 * 
 * The list can be reordered by drag and drop, the more button loads the next
 * page of spots and the options menu opens the screen to delete spots.
 * 
 */
public class FavoriteSpotLocationsScreen extends ListActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IServerResponse,ServerParameterList,IResultResponse,View.OnClickListener 
{

	/** Back Button for the screen **/
	private Button _bBack = null;

	/** More Button for getting more Favourite Spots **/
	private Button _bMore = null;
	
	/** Hold the spot ids coming from server **/
	private ArrayList<String> _spotIds = new ArrayList<String>();
	
	/** Hold the FavoriteSpot ids separately, sent for reordering and to the delete screen */
	private ArrayList<String> _favSpotId = new ArrayList<String>();
	
	/** Hold the content of the list **/
	private ArrayList<String> _content = new ArrayList<String>();
	
	/** Hold the sequence numbers of the spots **/
	private ArrayList<String> _sequenceNumber = new ArrayList<String>();

	/** For showing favourit spots **/
	private ListView _lvFavouritList = null;

	/**
	 * Stays null until the first reply that has rows, which is why each handler branch checks it
	 * before building or refreshing the list.
	 */
	private DragNDropAdapter _dragDropAdapter = null;
	/**
	 * Page to request next; it starts at 0, goes up by one for each page that has rows, and goes
	 * back to 1 after a reorder reply.
	 */
	private int _pageIndex = 0; 
	
	/**
	 * Every web service reply passes through this handler, so list and view updates run on the
	 * thread that created the activity.
	 */
	private Handler _handler = new Handler()
	{

		@Override
		public void handleMessage(android.os.Message msg) 
		{
			String data = (String)msg.obj;
			// A null or empty parse result counts as "no data" in all three branches.
			Vector<HashMap<String,String>> v_ParsedData = ResponseParser.parseStringData(data);
			switch(msg.arg1)
			{
			
			// Appends one page of spots; nothing already in the lists is cleared here.
			case Constants.PID_GETFAVOURITSPOT:
				if(v_ParsedData != null && v_ParsedData.size() != 0)
				{
					Enumeration<HashMap<String,String>> favspoten = v_ParsedData.elements();
					int count = 0;
					while(favspoten.hasMoreElements())
					{
						HashMap<String,String> spotDetail = favspoten.nextElement();
						_content.add(spotDetail.get("SpotName"));
						
						// The four lists are appended in the same pass, so one index refers to the
						// same spot in each of them.
						_spotIds.add(spotDetail.get("SpotId"));
						_favSpotId.add(spotDetail.get("FavoriteSpotId"));
						_sequenceNumber.add(spotDetail.get("SequenceNumber"));
						
						//store the id of the first spot in the shared preferences
						if(count == 0 && _pageIndex == 0)
							SharedPref.setDataInSharedPrefrence(FavoriteSpotLocationsScreen.this, "SpotId", spotDetail.get("SpotId"));
						
						count++;
					}
					// Advanced only when the page had rows, so pressing More after an empty page
					// asks for the same page again.
					_pageIndex++;					
					if(_dragDropAdapter==null)
					{
						_dragDropAdapter = new DragNDropAdapter(FavoriteSpotLocationsScreen.this,_content,_spotIds);
						setListAdapter(_dragDropAdapter);
						_lvFavouritList = getListView();
						_lvFavouritList.setOnItemClickListener(FavoriteSpotLocationsScreen.this);
						_lvFavouritList.setOnItemLongClickListener(FavoriteSpotLocationsScreen.this);
						// The drop, remove and drag listeners are attached only when the layout's
						// list view is a DragNDropListView.
						if(_lvFavouritList instanceof DragNDropListView)
				         {
				          	((DragNDropListView)_lvFavouritList).setDropListener(mDropListener);
				          	((DragNDropListView)_lvFavouritList).setRemoveListener(mRemoveListener);
				          	((DragNDropListView)_lvFavouritList).setDragListener(mDragListener);
				         }
					}
					else
					{
						_dragDropAdapter.notifyDataSetChanged();
					}
					
				}
				else
				{

					//make the Shared preference value empty to remove the old value.
					if( _pageIndex < 1){
						// An empty first page (_pageIndex 0) clears the stored SpotId and closes
						// the screen; an empty later page keeps the list and only shows a toast.
						SharedPref.setDataInSharedPrefrence(FavoriteSpotLocationsScreen.this, "SpotId", "");
						if(_dragDropAdapter != null)
						{
							_dragDropAdapter.notifyDataSetChanged();
						}
						Constants.showToast(FavoriteSpotLocationsScreen.this, "No favorite spot found.");
						finish();						
					}else{
						if(_dragDropAdapter != null)
							_dragDropAdapter.notifyDataSetChanged();	
						Constants.showToast(FavoriteSpotLocationsScreen.this, "No more favorite spot found.");
					}
				}
				break;
			case Constants.PID_GETCURRENTCONDITIONFORDAILY:
				if(v_ParsedData != null && v_ParsedData.size() != 0)
				{
					// The forecast rows are stored in a static Constants field before the daily
					// forecast screen is started as a child of the tab group.
					Constants.forcastWeeklyDataDetail = v_ParsedData;
					Intent intent = new Intent(getParent(),SurfSpotDailyForecastScreen.class);
					((TabGroupActivity)getParent()).startChildActivity("SurfSpotDailyForecastScreen",intent);
				}else
				{
					Constants.showToast(FavoriteSpotLocationsScreen.this, "No data found.");
				}
				break;	
			// The reorder reply holds the whole list in its new order, so all four lists are
			// cleared and refilled, and the first spot is always stored as SpotId.
			case Constants.PID_UPDATEFAVORITESPOT:
				if(v_ParsedData != null && v_ParsedData.size() != 0)
				{
					Enumeration<HashMap<String,String>> favspoten = v_ParsedData.elements();
					_content.clear();
					_spotIds.clear();
					_sequenceNumber.clear();
					_favSpotId.clear();
					int count = 0;
					while(favspoten.hasMoreElements())
					{
						HashMap<String,String> spotDetail  = favspoten.nextElement();
						_content.add(spotDetail.get("SpotName"));
						
						_spotIds.add(spotDetail.get("SpotId"));
						_favSpotId.add(spotDetail.get("FavoriteSpotId"));
						_sequenceNumber.add(spotDetail.get("SequenceNumber"));
						
						//store the id of the first spot in the shared preferences
						if(count == 0)
							SharedPref.setDataInSharedPrefrence(FavoriteSpotLocationsScreen.this, "SpotId", spotDetail.get("SpotId"));
						
						count++;
					}
					// The reply counts as one page, so More next asks for page 1. For example,
					// after three pages (_pageIndex 3) and one drop, More requests page 1.
					_pageIndex = 1;					
					if(_dragDropAdapter==null)
					{
						_dragDropAdapter = new DragNDropAdapter(FavoriteSpotLocationsScreen.this,_content,_spotIds);
						setListAdapter(_dragDropAdapter);
						_lvFavouritList = getListView();
						_lvFavouritList.setOnItemClickListener(FavoriteSpotLocationsScreen.this);
						_lvFavouritList.setOnItemLongClickListener(FavoriteSpotLocationsScreen.this);
						if(_lvFavouritList instanceof DragNDropListView)
				         {
				          	((DragNDropListView)_lvFavouritList).setDropListener(mDropListener);
				          	((DragNDropListView)_lvFavouritList).setRemoveListener(mRemoveListener);
				          	((DragNDropListView)_lvFavouritList).setDragListener(mDragListener);
				         }
					}
					else
					{
						_dragDropAdapter.notifyDataSetChanged();
					}
					
				}
				else
				{
					// On an empty reply the lists keep the order the drop gave them on the device.
					Constants.showToast(FavoriteSpotLocationsScreen.this, "Server error! Please try again later.");
				}
				break;
			}
		};
	};
	private DropListener mDropListener = 
		new DropListener() 
		{
			// Both strings are built from _favSpotId before it changes. The adapter and _favSpotId
			// then move the same row, so they stay in the same order.
			public void onDrop(int from, int to) 
			{
				ListAdapter adapter = getListAdapter();
				if(adapter instanceof DragNDropAdapter)
				{
					String commaSepratedIds = getCommaSepratedValues(_favSpotId);
					String newRowList = getNewSequenceString(from, to, _favSpotId);
					((DragNDropAdapter)adapter).onDrop(from, to);
					// remove(from) returns the id it takes out, and that id is put back at
					// position to.
					_favSpotId.add(to, _favSpotId.remove(from));
					getListView().invalidateViews();
					updateFavouritSpot(newRowList,commaSepratedIds);					
				}
			}
		};
	
	private RemoveListener mRemoveListener =
		new RemoveListener() 
		{
			// Removes the row from the adapter and from _favSpotId only; no request goes to the
			// server.
			public void onRemove(int which) 
			{
				ListAdapter adapter = getListAdapter();
				if(adapter instanceof DragNDropAdapter)
				{
					((DragNDropAdapter)adapter).onRemove(which);
					_favSpotId.remove(which);
					getListView().invalidateViews();
					
				}
			}
		};
		
		private DragListener mDragListener =
			new DragListener() {

				// ARGB colour given to a row while it is being dragged.
				int backgroundColor = 0xe0103010;
				int defaultBackgroundColor;

				public void onDrag(int x, int y, ListView listView) {
				}

				// Hides the dragged row and gives it the highlight colour; the ImageView01 button,
				// when present, is made visible.
				public void onStartDrag(View itemView) {
					itemView.setVisibility(View.INVISIBLE);
					defaultBackgroundColor = itemView.getDrawingCacheBackgroundColor();
					itemView.setBackgroundColor(backgroundColor);
					Button iv = (Button)itemView.findViewById(R.id.ImageView01);
					if(iv!=null)

						iv.setVisibility(View.VISIBLE);
				}

				// Shows the row again and sets the row drawable on it as its background.
				public void onStopDrag(View itemView) {
					itemView.setVisibility(View.VISIBLE);
					itemView.setBackgroundResource(R.drawable.bg_slide20_double_row);
					Button iv = (Button)itemView.findViewById(R.id.ImageView01);
					if(iv!=null)
						iv.setVisibility(View.VISIBLE);
				}

			};

	/**
	 * Stops the banner service and resets the shared coordinates and banner counters, binds both
	 * buttons, clears the lists and requests page 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritespotlocationsscreen);

		//stop the banner service
		Intent intent = new Intent(FavoriteSpotLocationsScreen.this,BannerNwAddService.class);
		stopService(intent);
		Constants.currentLatitude  = 0.0;
		Constants.currentLongitude = 0.0;
		//reset the banner count to stop the banner recursion
		PelnoTroTabActivity.updateUiNw(null, false);
		BannerNwAddService.Banner_count = 0;
		PelnoTroTabActivity.count = 0;
		_bBack = (Button) findViewById(R.id.favoritespotbackbutton);
		_bBack.setOnClickListener(this);
		
		_bMore = (Button) findViewById(R.id.btnfavoritespotmore);
		_bMore.setOnClickListener(this);

		_content.clear();
		_spotIds.clear();
		_sequenceNumber.clear();
		_favSpotId.clear();
		
		_lvFavouritList = getListView();
		Constants.screenId = "18";		
		getFavouritSpot(_pageIndex);
		// Opens the Tutorial screen over this one when the preference lookup returns an empty
		// value.
		if(SharedPref.getSharedPrefData(getApplicationContext(), "").equalsIgnoreCase(""))
		{
			Intent i = new Intent(this, Tutorial.class);
			startActivity(i);
		}
	}

	/**
	 * Position indexes _spotIds, which is filled in list order. The parent must be a
	 * TabGroupActivity, because the detail screen starts as its child.
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View view, int position,
			long id) 
	{
		PelnoTroTabActivity.count = 0;
		PelnoTroTabActivity.updateUiNw(null, false);
		
		Intent mIntent = new Intent(getParent(),FavouriteSpotDetailScreen.class);
		mIntent.putExtra("SpotId", _spotIds.get(position));
		System.out.println("SPOTID "+_spotIds);
		((TabGroupActivity)getParent()).startChildActivity("FavouriteSpotDetailScreen",mIntent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,int index, long id) 
	{
		// Returning false leaves the long press unconsumed.
		return  false;
		
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.delete_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		
		
		// Registers this screen for result responses, passes the favourite ids and names as
		// extras, and starts the delete screen from the tab group with request code 1.
		case R.id.delete_menu:
			TabGroupActivity tabgroupactivity = (TabGroupActivity)getParent();
			
			RegisterDeRegisterResponse register = RegisterDeRegisterResponse.getInstance();
			register.registerForServerResponse(this);
			Intent intent = new Intent(tabgroupactivity, DeleteMyFavoriteSpot.class);
			intent.putExtra("FavoriteSpotId", _favSpotId);
			intent.putExtra("FavoriteSpotName", _content);
			tabgroupactivity.startActivityForResult(intent,1);
			
		
		
			break;

		
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the delete favorite spot screen; reload the list when spots were deleted
		switch(requestCode)
		{
		case 1:
			// Clearing every list and resetting the page to 0 makes the reload follow the
			// first-page rules: the first spot is stored, and an empty result closes the screen.
			if(resultCode == RESULT_OK){
				_content.clear();
				_spotIds.clear();
				_sequenceNumber.clear();
				_favSpotId.clear();
				_pageIndex = 0;				
				getFavouritSpot(_pageIndex);
			}
			break;
		}
	}
	/**
	 * Does nothing but show an alert when there is no network. Otherwise it sends UserId,
	 * AccessToken and the page index, and the reply comes back tagged PID_GETFAVOURITSPOT.
	 */
	public void getFavouritSpot(int pageIndex)
	{
		if(NetworkAvailablity.chkStatus(this.getParent()))
		{
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			
			HashMap<String,String> hashMap = new HashMap<String,String>();
			hashMap.put("UserId",SharedPref.getValue(this, "UserId"));
			hashMap.put("AccessToken",SharedPref.getValue(this, "AccessToken"));
			hashMap.put("PageIndex", pageIndex + "");
			ServerRequestParams requestParam = new ServerRequestParams(this.getParent(), hashMap,"GetFavoriteSpot", WebServiceDetails.URL_WS_USER, "Searching your favorite spot.");
			WebServiceCommunicator.getInstance().callWebService(this, requestParam, Constants.PID_GETFAVOURITSPOT, false);
		}
		else
		{
			Constants.showAlertDialog("Error","Please check internet settings.",this.getParent(),false);
		}
	}
	
	/**
	 * Both arguments are comma-separated strings built in onDrop; the reply comes back tagged
	 * PID_UPDATEFAVORITESPOT.
	 */
	public void updateFavouritSpot(String newSequenceList,String favspotId)
	{
		if(NetworkAvailablity.chkStatus(this.getParent()))
		{
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			
			HashMap<String,String> hashMap = new HashMap<String,String>();
			hashMap.put("UserId",SharedPref.getValue(this, "UserId"));
			hashMap.put("AccessToken",SharedPref.getValue(this, "AccessToken"));
			hashMap.put("NewSequence", newSequenceList);
			hashMap.put("FavoriteSpotIds", favspotId);
			ServerRequestParams requestParam = new ServerRequestParams(this.getParent(), hashMap,"UpdateFavoriteSpot", WebServiceDetails.URL_WS_USER, "Updating your favorite spots.");
			WebServiceCommunicator.getInstance().callWebService(this, requestParam, Constants.PID_UPDATEFAVORITESPOT, false);
		}
		else
		{
			Constants.showAlertDialog("Error","Please check internet settings.",this.getParent(),false);
		}
	}
	@Override
	public void serverResponse(String response,int processid) 
	{
			// The reply travels in obj and the process id in arg1, which is what the handler
			// switch reads.
			Message msg = new Message();
			msg.obj = response;
			msg.arg1 = processid;
			_handler.sendMessage(msg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// Back clears the banner state the same way onCreate does, then closes the screen.
		case R.id.favoritespotbackbutton:
			//hide the banner
			PelnoTroTabActivity.updateUiNw(null, false);
			Constants.currentLatitude  = 0.0;
			Constants.currentLongitude = 0.0;
			BannerNwAddService.Banner_count = 0;
			PelnoTroTabActivity.count = 0;
			finish();
			break;
		case R.id.btnfavoritespotmore:
			// Requests the page after the last one that had rows.
			getFavouritSpot(_pageIndex);
			break;
		}
	}
	/**
	 * Gives each old id its 1-based position after the move, or an empty string for a null list.
	 * For old [A,B,C,D], from 0 and to 2, the loop builds [B,C,A,D] and returns "3,1,2,4". With
	 * from 2 and to 0 it builds [C,A,B,D] and returns "2,3,1,4".
	 */
	public String getNewSequenceString(int from,int to,ArrayList<String> oldIdSequence)
	{
		ArrayList<String> newIdSequence = new ArrayList<String>();
		String commaSepratedIds = "";
		if(oldIdSequence != null)
		{
			for(int i = 0;i<oldIdSequence.size();i++)
			{
				if(from>to)
				{
					if(i==to)
					{
						newIdSequence.add(oldIdSequence.get(from));
						newIdSequence.add(oldIdSequence.get(i));
					}
					else
					{
						if(i!=from)
							newIdSequence.add(oldIdSequence.get(i));
					}
				}
				else
				{
					if(i==to)
					{
						newIdSequence.add(oldIdSequence.get(i));
						newIdSequence.add(oldIdSequence.get(from));
					}
					else
					{
						if(i!=from)
							newIdSequence.add(oldIdSequence.get(i));
					}
				}
			}
			
			ArrayList<String> newsequence = getNewSequence(oldIdSequence, newIdSequence);
			commaSepratedIds = getCommaSepratedValues(newsequence);
		}
		return commaSepratedIds;
	}
	public ArrayList<String> getNewSequence(ArrayList<String> oldvalues,ArrayList<String> newValues)
	{
		ArrayList<String> newsequence = new ArrayList<String>();
		for(int i=0;i<oldvalues.size();i++)
		{
			// indexOf finds the first match and adds 1, so an id that is missing from newValues
			// becomes 0.
			newsequence.add((newValues.indexOf(oldvalues.get(i)) + 1) + "");
		}
		return newsequence;
	}
	/**
	 * Puts commas only between items, so ["7","9"] gives "7,9" and an empty list gives "".
	 */
	public String  getCommaSepratedValues(ArrayList<String> ids)
	{
		String stringIds = "";
		int icount = ids.size();
		for(int i=0;i<icount;i++)
		{
			stringIds +=ids.get(i);
			if(i != (icount-1))
			{
				stringIds += ",";
			}
		}
		return stringIds;
	}
}

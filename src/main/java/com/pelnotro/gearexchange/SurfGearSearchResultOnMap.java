/*
 * Shows gear search results as markers on a Google map, lets the user load more pages of results,
 * and opens one advertisement's details. onCreate draws a marker for each entry already held in
 * the shared Constants.surfGearMapResult vector, and stores the gear id in the marker snippet. The
 * more button and an info-window tap each send a web-service request. serverResponse forwards each
 * reply into _handler, which dispatches on the request id. A search reply appends to the shared
 * vector, adds markers, moves the camera and advances _pageIndex; a details reply opens the value
 * screen in the tab group and finishes this activity.
 */
package com.pelnotro.gearexchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.custommapviewballoons.CustomOverlayItem;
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
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

public class SurfGearSearchResultOnMap extends Activity implements IServerResponse, ServerParameterList {
	/**
	 * Taken from the map fragment in onCreate before the more button gets its listener, so it is
	 * set before any request can be sent; every marker, camera move and listener in this class
	 * goes through it.
	 */
	private GoogleMap mapView=null;

	/**
	 * Overwritten for each result processed, so after a loop it holds the position of the last
	 * entry; the search reply handler uses it as the camera target.
	 */
	private LatLng _points;
	
	
	private String searchString="";
	private String parameterType="";
	/**
	 * Page number sent with the next more request. It starts from the pageIndex extra and grows by
	 * one after each non-empty search reply; e.g. opened with 3, a successful more click requests
	 * page 3 and leaves 4 for the next click.
	 */
	private int _pageIndex=1;
	
	private Button _bMore=null;
	/**
	 * Filled only in onCreate, with one bean per entry that parsed; results added later by the
	 * handler go to the shared vector and the map only.
	 */
	public ArrayList<SearchSurfBean> _searchsurfbean = new ArrayList<SearchSurfBean>();
	int count=0;

	public SearchSurfBean _sbean = new SearchSurfBean();

	MarkerOptions marker;

	private double _sourcelatitude,_sourcelongitude;

	public Activity parent;
	String _gearTitle, _gearId,Date,Month,Year;
	
	int cDay, cMonth, cYear;

	private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * The marker whose info window was most recently built by
	 * CustomInfoWindowAdapter.getInfoWindow.
	 */
	public Marker _marker;
	/**
	 * Title and snippet views of the single balloon layout, refilled each time an info window is
	 * built.
	 */
	public TextView _title;
	public TextView _snippet;
	public TextView _storeIdTextView;
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the tab group to its parent screen and finishes this activity;
		// returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TabGroupActivity parentActivity = (TabGroupActivity)Constants.getGeatExchangeTabContext();
			parentActivity.startParent();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapscreen);
		// Stored globally because getSurfGearDetails and getSpotDetail register for replies and
		// show dialogs through Constants.activityContext, so they address this activity.
		Constants.activityContext=this;
		
		searchString=getIntent().getStringExtra("SearchString");
		parameterType=getIntent().getStringExtra("parameterType");
		// Defaults to 1 when the caller passes no page index.
		_pageIndex=getIntent().getIntExtra("pageIndex", 1);
		MapFragment mf = (MapFragment)getFragmentManager().findFragmentById(R.id.mapView);
		 mapView= mf.getMap();
		
		mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		mapView.getUiSettings().setZoomControlsEnabled(true);
		mapView.setTrafficEnabled(false);
		_bMore=(Button)findViewById(R.id.mapshowmorebtn);
		_bMore.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				switch(view.getId())
				{
				case R.id.mapshowmorebtn:
					
					// Requests the current page. _pageIndex advances only once a reply holds rows,
					// so an empty reply, or no reply at all, leaves the same page to be requested
					// again.
					searchUserGearAddInfo(searchString,_pageIndex,parameterType);
					break;
					
				}
			}});
		
		
		// Draws the results the previous screen left in the shared vector. Each entry needs
		// ZipCodeLat and ZipCodeLon strings that parse as doubles; a missing or unparseable value
		// throws, and that entry is logged and skipped without stopping the loop.
		Enumeration<HashMap<String, String>> vDataEnum = Constants.surfGearMapResult.elements();
		while(vDataEnum.hasMoreElements()) {
			try{
				HashMap<String, String> hData = vDataEnum.nextElement();
				// GeoPoint takes integer microdegrees, so a latitude of 12.345678 becomes 12345678
				// after multiplying by 1E6 and truncating.
				GeoPoint point = new GeoPoint(
                        (int) (Double.parseDouble(hData.get("ZipCodeLat")) * 1E6), 
                        (int) (Double.parseDouble(hData.get("ZipCodeLon"))* 1E6));
				// Storing the value of Latitude and Longituden in _points.
				// _points will be used in markers on map			
				_points = new LatLng(Double.parseDouble(hData.get("ZipCodeLat")), Double.parseDouble(hData.get("ZipCodeLon")));
				
				_gearTitle=hData.get("Title");
				_gearId = hData.get("SurfGearId");
				
				

				_sbean = new SearchSurfBean();
				_sbean.setZipCodeLat(Double.valueOf(hData.get("ZipCodeLat")));
				_sbean.setZipCodeLon(Double.valueOf(hData.get("ZipCodeLon")));
				_sbean.setTitle(_gearTitle);
				_sbean.setSurfGearId(_gearId);
				_searchsurfbean.add(_sbean);
				
				_points = new LatLng(_sbean.getZipCodeLat(),_sbean.getZipCodeLon());
                // The snippet carries the gear id, which the info-window click listener reads back
                // to request the details.
                marker = new MarkerOptions().position(
                		_points).title(_sbean.getTitle()).snippet(_sbean.getSurfGearId());
				marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
                mapView.addMarker(marker);
				new CustomOverlayItem(point, hData.get(_gearTitle), "", hData.get("SurfGearId"));
				 
			} catch (Exception e) {
				Log.e("Exception",e.toString());
			}
		}
		
		// Every info window is then built by the adapter from one shared balloon view.
		mapView.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		
		mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				// The marker snippet holds the surf gear id
				getSurfGearDetails(marker.getSnippet());
			}
		});
	}
			
		
	

	
	/**
	 * Formats the current moment with the given pattern in the device's current time zone, then
	 * prints and returns it; with DATE_FORMAT_FIRST the result is 23 characters long (10 for the
	 * date, 1 space, 8 for the time, 4 for the milliseconds).
	 */
	public String getLocalDateTimeAsString(String dateFormat)
	{
		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		
		    
		TimeZone timeZone = TimeZone.getTimeZone(Time.getCurrentTimezone());
		sdf.setTimeZone(timeZone);
		final String localTime = sdf.format(new Date());
		   
		
		System.out.println("Local "+localTime);

		return localTime;
	}

	
	// Searches classified gear advertisements for the given page
	public void searchUserGearAddInfo(String searchvalue,int pageIndex,String parameterType) {
		// Without a connection only an error dialog is shown and nothing is sent. The activity
		// registers itself before calling, so the reply reaches serverResponse tagged
		// PID_SEARCHUSERGEARADDINFO; the request also carries the stored user id and access token.
		if(NetworkAvailablity.chkStatus(this)){
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> requestParams =  new HashMap<String, String>();
			requestParams.put("SearchString", searchvalue);
			requestParams.put("UserId", SharedPref.getValue(this, "UserId"));
			requestParams.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			requestParams.put("PageIndex", pageIndex+"");
			requestParams.put("ParameterType", parameterType);
			ServerRequestParams serverRequestParams = new ServerRequestParams(this, requestParams, "SearchUserGearAddInfo", WebServiceDetails.URL_WS_USER, "Searching classified and Advertisements.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_SEARCHUSERGEARADDINFO, false);
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", this, false);
		}		
	}




	 /**
	  * Receives the replies posted by serverResponse and dispatches on msg.arg1, the request id.
	  * It is created on the main thread when the activity is constructed, so the marker and view
	  * changes it makes run on that thread.
	  */
	 private Handler _handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Parsed once for both branches; a null or empty result shows a toast in either
				// branch.
				Vector<HashMap<String, String>> vData = ResponseParser.parseStringData((String)msg.obj);
				switch (msg.arg1) {
				case Constants.PID_SEARCHUSERGEARADDINFO:
					if (null != vData && vData.size() != 0) {
						
							Enumeration<HashMap<String, String>> vDataEnum = vData.elements();
						// These loops parse coordinates with no try/catch, so each row of the
						// reply must carry parseable ZipCodeLat and ZipCodeLon values.
						while(vDataEnum.hasMoreElements()) {
								HashMap<String, String> hData = vDataEnum.nextElement();
								// New rows are appended to the shared vector as well as drawn, so
								// a later onCreate redraws every page loaded so far.
								Constants.surfGearMapResult.add(hData);
								mapView.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(hData.get("ZipCodeLat")), Double.parseDouble(hData.get("ZipCodeLon"))))
										.title(hData.get("Title")).snippet(hData.get("SurfGearId")).icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble)));
						}
							mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
							mapView.setTrafficEnabled(false);
							mapView.getUiSettings().setZoomControlsEnabled(true);
							
							GeoPoint firstPoint=null;
						
							// Walks the whole shared vector, old pages and new, which leaves
							// _points at its last entry.
							Enumeration<HashMap<String, String>> vDataEnum1 = Constants.surfGearMapResult.elements();
							while(vDataEnum1.hasMoreElements()) {
								HashMap<String, String> hData1 = vDataEnum1.nextElement();
								GeoPoint point = new GeoPoint(
		                                (int) (Double.parseDouble(hData1.get("ZipCodeLat")) * 1E6), 
		                                (int) (Double.parseDouble(hData1.get("ZipCodeLon"))* 1E6));
								
								// Storing the value of Latitude and Longituden in _points.
								// _points will be used in markers on map			
								_points = new LatLng(Double.parseDouble(hData1.get("ZipCodeLat")), Double.parseDouble(hData1.get("ZipCodeLon")));
							
							
								new CustomOverlayItem(point, hData1.get("Title"), "", hData1.get("SurfGearId"));
							
								if (firstPoint == null) {
									firstPoint =point;
								}
											
							}
							
							// Centres on the last stored result at zoom level 5; e.g. if the
							// vector ends with a point at lat 10, lon 20, the camera animates
							// there.
							CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(_points) // Centers the map on the last result
							.zoom(5)                   // Sets the zoom
							.build();                   // Creates a CameraPosition from the builder
							
							mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
							
							_pageIndex++;
						} else {
							Constants.showToast(SurfGearSearchResultOnMap.this, "No data found.");
						 }
					break;
				case Constants.PID_GETSURFGEARDETAILS:
					// Each row opens the value screen as a child of the tab group. Page index,
					// search string and parameter type travel with it, and finish removes this map
					// from the stack.
					if (null != vData && vData.size() != 0) {
						Enumeration<HashMap<String, String>> vDataEnum = vData.elements();
						while(vDataEnum.hasMoreElements()) {
							HashMap<String, String> hData = vDataEnum.nextElement();
							
							
							Intent intent = new Intent(SurfGearSearchResultOnMap.this,SurfGearSearchResultValueScreen.class);
							intent.putExtra("Title", hData.get("Title"));
							intent.putExtra("Description", hData.get("Description"));
							intent.putExtra("ImageURL", hData.get("ImageURL"));
							intent.putExtra("contactdetails", hData.get("ContactDetail"));
							intent.putExtra("pageIndex", _pageIndex);
							intent.putExtra("SearchString", searchString);
							intent.putExtra("parameterType", parameterType);
							TabGroupActivity parentActivity = (TabGroupActivity)Constants.getGeatExchangeTabContext();
							parentActivity.startChildActivity("SurfGearSearchResultValueScreen", intent);
							finish();
						}
					}else {
						Constants.showToast(SurfGearSearchResultOnMap.this, "No data found.");
					}

					break;

				default:
					break;
				}
			}
		};
		

		/**
		 * Wraps the reply text and its request id in a Message for _handler, which processes it on
		 * the main thread.
		 */
		@Override
		public void serverResponse(String strMessage, int utilityId) {
			Message msg = new Message();
			msg.obj = strMessage;
			msg.arg1 = utilityId;
			_handler.sendMessage(msg);
			
			System.out.println("Response"+strMessage);
			
		}
		
		/**
		 * Requests one spot's details for the given day and device-local time.
		 * Constants.activityContext serves as listener, request context and dialog owner, and the
		 * reply is tagged PID_SPOTDETAIL.
		 */
		public void getSpotDetail(String spotid,String date,String devicelocal){
			
			if(NetworkAvailablity.chkStatus(Constants.activityContext)){
				WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse)Constants.activityContext);
				HashMap<String, String> requestParams =  new HashMap<String, String>();
				requestParams.put("UserId", SharedPref.getValue(Constants.activityContext, "UserId"));
				requestParams.put("AccessToken", SharedPref.getValue(Constants.activityContext, "AccessToken"));
				requestParams.put("SpotId", spotid);
				requestParams.put("DeviceLocalTime", devicelocal);
				requestParams.put("Day", date);
				ServerRequestParams serverRequestParams = new ServerRequestParams(Constants.activityContext, requestParams, "GetSpotDetails", WebServiceDetails.URL_WS_USER, "Please wait while getting spot details.");
				WebServiceCommunicator.getInstance().callWebService(Constants.activityContext, serverRequestParams, Constants.PID_SPOTDETAIL, false);
			}else{
				Constants.showAlertDialog("Error", "Please check internet settings.", Constants.activityContext, false);
			}	
		}

		// Requests the details of one surf gear advertisement
		public void getSurfGearDetails(String gearId) {
			// Relies on Constants.activityContext being an IServerResponse; onCreate points it at
			// this activity, and the reply id PID_GETSURFGEARDETAILS sends it to the details
			// branch of _handler.
			if(NetworkAvailablity.chkStatus(Constants.activityContext)){
				WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse)Constants.activityContext);
				HashMap<String, String> requestParams =  new HashMap<String, String>();
				requestParams.put("UserId", SharedPref.getValue(Constants.activityContext, "UserId"));
				requestParams.put("SurfGearId", gearId);
				requestParams.put("AccessToken", SharedPref.getValue(Constants.activityContext, "AccessToken"));
				ServerRequestParams serverRequestParams = new ServerRequestParams(Constants.activityContext, requestParams, "GetSurfGearDetails", WebServiceDetails.URL_WS_USER, "Getting advertisement detail.");
				WebServiceCommunicator.getInstance().callWebService(Constants.activityContext, serverRequestParams, Constants.PID_GETSURFGEARDETAILS, false);
			}else{
				Constants.showAlertDialog("Error", "Please check internet settings.", Constants.activityContext, false);
			}	
		}

		
		 /**
		  * Supplies the whole info window for each marker from one view inflated when the adapter
		  * is created. The map draws the returned view as a snapshot, so refilling and returning
		  * the same view each time is enough.
		  */
		 private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter,IServerResponse,ServerParameterList {

		     @SuppressLint("InflateParams")
		     LinearLayout _mainlayout;
		     private String _spotId="";
		     private View view = getLayoutInflater().inflate(R.layout.custom_balloon_overlay, null);
		     @SuppressLint("InflateParams")
		     public CustomInfoWindowAdapter() {
		    	
		     }
		  
		     @Override
		     public View getInfoContents(Marker marker) {

		         
		         if (_marker != null
		                     && _marker.isInfoWindowShown()) {
		        	 _marker.hideInfoWindow();
		        	 _marker.showInfoWindow();
		         }
		         return null;
		     }
		  
		     @Override
		     public View getInfoWindow(Marker marker) {
		    	 
		         // Kept in the outer _marker field so getInfoContents can refresh the window that
		         // is open.
		         _marker =marker;

		    	 _title = (TextView) view.findViewById(R.id.balloon_item_title);
		    	 _snippet = (TextView) view.findViewById(R.id.balloon_item_snippet);
		    	 _mainlayout = (LinearLayout)view.findViewById(R.id.balloon_main_layout);
		    	 ImageButton addthisspot = (ImageButton) view.findViewById(R.id.balloon_details);
		        
		         if(marker.getTitle()!=null) {
		        	 
		    		 _title.setText(marker.getTitle());
		    	 }
		    	 if(marker.getSnippet()!=null) {
		    		 _snippet.setText(marker.getSnippet());
			        	 
		    	 }
		    	 
		    	
		         return view;
		     }

			/**
			 * Only prints any reply passed to the adapter.
			 */
			@Override
			public void serverResponse(String strMessage, int utilityId) {
				System.out.println("Response"+strMessage);
			}
		 }
}

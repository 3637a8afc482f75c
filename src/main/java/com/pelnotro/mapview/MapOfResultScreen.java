/*
 * Lets the user pick a spot's location on a satellite Google map inside the create-spot tab flow.
 * onCreate draws a pin for any place chosen earlier, then each map tap saves the tapped
 * coordinates and reverse-geocodes them on a worker thread. The handler brings the result back to
 * the UI thread, where the tap marker is replaced and the coordinates are saved to shared
 * preferences. The count field records whether a tap marker exists. Next goes on to the describe
 * screen only when count is 1, while Back and the back key return to the tab group's parent.
 */
package com.pelnotro.mapview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ZoomControls;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.create.CreateSpotChooseLocation;
import com.pelnotro.create.CreateSpotDescribeLocation;
import com.pelnotro.draw.view.MapLocation;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.List;
import java.util.Locale;

/**
 * 
 * This activity displays Google map to choose an address of spot.
 * 
 *
 */
@SuppressLint("NewApi") public class MapOfResultScreen extends Activity implements ServerParameterList,View.OnClickListener
{
	/**
	 * Shown from a map tap until that tap's address lookup result reaches the UI thread.
	 */
	private ProgressDialog _progressDialog;
	/** Map view holder */
	private GoogleMap _mvMapDescription=null;
	/** Buttons */
	private Button _bNext=null, _bBack=null;
	/** Marker */
	public Marker _marker;
	/** Counter */
	int count=0;
	/** Latitude */
	private double _sourcelatitude;
	/** Longitude */
	private double _sourcelongitude;
	/** Shared preferences */
	public SharedPref _spref;
	int markercount=0;
	/**
	 * Position of the latest marker, set by drawPin and by each map tap and read when the tap
	 * marker is added.
	 */
	private LatLng _points;
	/** Runs the result of a map tap's address lookup on the UI thread */
	private Handler _handler=new Handler();

	/** Sets up the map when this activity is created and places a marker
	 * wherever the user taps on the map.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mapofresults);
		
		// The geocoder on the worker thread is built from this static context.
		Constants.activityContext=this;
		_spref=new SharedPref(Constants.activityContext);
		
		// Filled from mapLocations only while still zero, so an earlier nonzero value is kept.
		if(Constants.locationsize==0)
			Constants.locationsize=Constants.mapLocations.size();
		Constants.screenId="28";
		
		ZoomControls zoomControls = (ZoomControls)findViewById(R.id.zoomcontrols);		
		// The layout's own zoom controls are hidden; the map's built-in zoom controls are enabled
		// below instead.
		zoomControls.setVisibility(View.GONE);
		
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setMessage("Loading Data...");
		
		_mvMapDescription=((MapFragment) getFragmentManager().findFragmentById(R.id.map_location_viewer)).getMap();
		_mvMapDescription.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		
		_mvMapDescription.getUiSettings().setZoomControlsEnabled(true);
		_mvMapDescription.setTrafficEnabled(false);			
		// An empty place_address means no earlier place was chosen, so no pin is drawn.
		if(!CreateSpotChooseLocation.place_address.equalsIgnoreCase(""))			
			drawPin(CreateSpotChooseLocation.place_latitude, CreateSpotChooseLocation.place_longitude);
		
		_mvMapDescription.setOnMapClickListener(new GoogleMap.OnMapClickListener()
		{			
			@Override
			public void onMapClick(LatLng latlng) 
			{
				// The dialog covers the geocoder lookup, which runs on a worker thread; its result is
				// posted back to the UI thread, which dismisses the dialog and adds the new marker.
				_progressDialog.show();
				// Kept in fields because the worker thread and the posted runnable read them after
				// this method returns.
				_sourcelatitude=latlng.latitude;
				_sourcelongitude=latlng.longitude;
				
				_points=new LatLng(_sourcelatitude, _sourcelongitude);
				
				new Thread(new Runnable()
				{
					public void run()
					{
						String address="No address found";
				
						Geocoder geocoder = new Geocoder(Constants.activityContext, Locale.getDefault());
				
						try 
						{
							// Asks for at most one result.
							List<Address> addresses = geocoder.getFromLocation(_sourcelatitude, _sourcelongitude, 1);
					
							if (addresses.isEmpty()) 
							{	
								address="No address found";	
							}
							else 
							{	
								if (addresses.size() > 0) 
								{			
									Address addr=addresses.get(0);
									// The title becomes a newline, the first address line, a
									// newline, then the country name followed by its code in
									// parentheses.
									address="\n"+addr.getAddressLine(0);
									address +="\n"+addr.getCountryName();
									address +="("+ addr.getCountryCode()+")";							
								}		
							}		
						} 
						catch (Exception ex)
						{}
						// Any exception from the lookup leaves the default text. The value is
						// copied to a final local so the posted runnable can capture it.
						final String title=address;
						_handler.post(new Runnable()
						{
							public void run()
							{
								// The previous tap marker is removed and count reset, so after any
								// number of taps count ends at exactly 1.
								if(_marker!=null)
								{
									_marker.remove();
									count=0;					
								}				
				
								// Stored as strings under these keys.
								_spref.put("Latitude", String.valueOf(_sourcelatitude));
								_spref.put("Longitude", String.valueOf(_sourcelongitude));
				
								_progressDialog.dismiss();
								_marker= _mvMapDescription.addMarker(new MarkerOptions()
								.position(_points)
								.title(title)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble)));
				
								count++;						
							}
						});
					}
				}).start();
			}
		});
		
		_bNext=(Button)findViewById(R.id.mapnextbutton);
		_bNext.setOnClickListener(this);
		
		_bBack=(Button)findViewById(R.id.mapbackbutton);
		_bBack.setOnClickListener(this);
	}
	
	private void drawPin(double place_latitude, double place_longitude)
	{
		_points=new LatLng(place_latitude, place_longitude);
		
		LatLng markerLoc = new LatLng(place_latitude, place_longitude);
				
		// Centers on the pin at zoom 12; the camera is animated after the marker is added.
		CameraPosition cameraPosition = new CameraPosition.Builder()
		.target(markerLoc)		// Sets the center of the map to the marker
		.zoom(12)				// Sets the zoom
		.build();				// Creates a CameraPosition from the builder
	
		MarkerOptions marker=new MarkerOptions().position(_points).title(CreateSpotChooseLocation.place_address);
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
		// This marker is not kept in _marker, so a later tap does not remove it and count stays 0
		// until the user taps.
		_mvMapDescription.addMarker(marker);
		_mvMapDescription.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));	
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Consuming the back key with true stops default back handling. The tab group's parent
			// screen is shown instead, as with the Back button.
			TabGroupActivity parentActivity =(TabGroupActivity) Constants.getCreateScreenTabContext();
					
			parentActivity.startParent();
			finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);			
	}
	
	/** On click */
	@Override
	public void onClick(View v) 
	{
		TabGroupActivity parent;		
		
		switch (v.getId()) 
		{	
			case R.id.mapnextbutton:
				// A count of 1 means a tap marker has been placed.
				if (count == 1) 
				{
					// mapLocations must not be empty here, since size()-1 on an empty list makes
					// get throw.
					MapLocation maplocations = Constants.mapLocations.get(Constants.mapLocations.size()-1);
					maplocations.getPoint();
					
					Intent i = new Intent(this, CreateSpotDescribeLocation.class);
					// Passed as doubles, the raw tapped coordinates.
					i.putExtra("Latitude", _sourcelatitude);
			    	i.putExtra("Longitude", _sourcelongitude);
			    	// Started as a child inside the tab group; finishing this activity removes it
			    	// from the flow.
			    	parent = (TabGroupActivity) Constants.getCreateScreenTabContext();
			    	parent.startChildActivity("CreateSpotDescribeLocation", i);
					finish();
				} 
				else 
				{
					Constants.showToast(this, "Please choose a location on map.");
				}

				break;
			case R.id.mapbackbutton:
				parent =(TabGroupActivity) Constants.getCreateScreenTabContext();
				parent.startParent();
				finish();
				break;
			
		}		
	}	
}

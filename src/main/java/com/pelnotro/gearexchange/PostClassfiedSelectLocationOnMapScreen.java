/*
 * Shows a satellite map centred on the stored current position, asks the user to pick a location
 * for an ad, and passes the tapped coordinates on to PostClassifiedMainScreen. onCreate geocodes
 * the current position into a marker title, then sets up the map, an info dialog, the tap listener
 * and the buttons. Each tap overwrites _sourcelatitude and _sourcelongitude and swaps the chosen
 * marker, and Next proceeds only once count is 1. Back, by key or by button, returns to the tab
 * group's parent screen. The screen reads and writes shared static state in Constants: activity
 * context, current position, location list and screen id.
 */
package com.pelnotro.gearexchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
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
import com.pelnotro.draw.view.MapLocation;
import com.pelnotro.draw.view.MapLocationOverlay;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.Locale;

public class PostClassfiedSelectLocationOnMapScreen extends Activity  
												implements ServerParameterList,View.OnClickListener
{

	private Button _bNext = null;
	private Button _bBack = null;
	
	AlertDialog _diaog = null;
	MapLocation _maplocation;
	MapLocationOverlay _overlay;
	private GoogleMap _mvMapDescription = null;
	/**
	 * Coordinates of the latest map tap, sent as the Latitude and Longitude extras on Next; both
	 * stay 0 until a tap.
	 */
	private double _sourcelatitude,_sourcelongitude;
private LatLng _points;
	/**
	 * Marker for the user's chosen spot; null until the first tap, then replaced on every tap.
	 */
	public Marker _marker;


	/**
	 * Gates Next. It is 0 before any tap; the tap handler resets it to 0 when a marker exists and
	 * then increments it, so it reads 1 after the first tap and after every later one.
	 */
	int count=0;
	
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mapofresults);

		// Must be set before the Geocoder below is built from it, both here and inside the tap
		// listener.
		Constants.activityContext = this;

		String stringAddress = "No address found";
		
		Geocoder geocoder = new Geocoder(Constants.activityContext, Locale.getDefault());
		// Only one match is requested. An empty result makes get(0) throw, and any failure keeps
		// "No address found"; a hit gives a title of the form "\n<address
		// line>\n<country>(<code>)".
		try {
		    Address address = geocoder.getFromLocation(Constants.currentLatitudeValue, Constants.currentLongitudeValue, 1).get(0);
		    stringAddress = "\n" + address.getAddressLine(0);
		    stringAddress += "\n" + address.getCountryName();
		    stringAddress += "(" + address.getCountryCode() + ")" ;
		} catch (Exception e) {
		}
			
		 // here bind map to xml map view name
		_mvMapDescription = ((MapFragment) getFragmentManager().findFragmentById(R.id.map_location_viewer)).getMap();
		_mvMapDescription.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		
		// show zoom controls
		_mvMapDescription.getUiSettings().setZoomControlsEnabled(true);
		
		_mvMapDescription.setTrafficEnabled(false);
		
		//set the center and zoom
		
		 LatLng markerLoc = new LatLng(Constants.currentLatitudeValue, Constants.currentLongitudeValue);
         // The camera animates to zoom level 18 on the current position after the marker is added.
         CameraPosition cameraPosition = new CameraPosition.Builder()
                 .target(markerLoc).zoom(18).build();
         
         
        
   		_points =new LatLng(Constants.currentLatitudeValue, Constants.currentLongitudeValue);
			
			MarkerOptions marker=new MarkerOptions().position(_points).title(stringAddress);
   			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
   			// This starting marker is not stored in _marker, so later taps add their marker beside
   			// it instead of removing it.
   			_mvMapDescription.addMarker(marker);
			
		
		 _mvMapDescription.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		 // Shown on each creation of the screen; OK only dismisses it.
		 final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
         alertDialog.setTitle("Message");
         alertDialog.setMessage("Choose a location for your ad.");
         alertDialog.setButton("OK", new DialogInterface.OnClickListener(){
        	 @Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
         });
         alertDialog.show();
         
         
         _mvMapDescription.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
             @Override
             public void onMapClick(LatLng point) {

            	 _sourcelatitude = point.latitude;
            	 _sourcelongitude = point.longitude;
            	 System.out.println("Latiude Longitude"+_sourcelatitude+_sourcelongitude);
            	
            	 
            	// _points now holds the tapped position, and the marker title is geocoded from it
            	// the same way as in onCreate.
            	_points =new LatLng(_sourcelatitude, _sourcelongitude);
         		String stringAddress = "No address found";
        		
        		Geocoder geocoder = new Geocoder(Constants.activityContext, Locale.getDefault());
        		try {
        		    Address address = geocoder.getFromLocation(_sourcelatitude, _sourcelongitude, 1).get(0);
        		    stringAddress = "\n" + address.getAddressLine(0);
        		    stringAddress += "\n" + address.getCountryName();
        		    stringAddress += "(" + address.getCountryCode() + ")" ;
        		} catch (Exception e) {
        		}
        		
        		// only one chosen marker is kept on the map
        		if(_marker != null){
    				_marker.remove();
    				count=0;
            	 }
        		
        		_marker = _mvMapDescription.addMarker(new MarkerOptions().position(_points).title(stringAddress)
    					.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble)));
    				
    				
    				
        		
            	 // After this line count is 1, however many taps came before.
            	 count++;
             }
        });
         // Records the size of mapLocations only when locationsize is 0.
         // SurfGearExchangeMainScreen resets it to 0 and seeds the list with one entry before
         // opening this screen, so it becomes 1.
         if(Constants.locationsize==0){
        	 Constants.locationsize = Constants.mapLocations.size();
         }
         // Marks this screen as the active one in shared state; the other screens set their own
         // ids.
         Constants.screenId="28";

         ZoomControls zoomControls = (ZoomControls)findViewById(R.id.zoomcontrols);
         // The standalone zoom widget is hidden, while the map's own zoom controls, enabled above,
         // stay visible.
         zoomControls.setVisibility(View.GONE);
			 
         // bind the controls
			_bNext = (Button) findViewById(R.id.mapnextbutton);
			_bNext.setOnClickListener(this);
			
			_bBack = (Button) findViewById(R.id.mapbackbutton);
			_bBack.setOnClickListener(this);
			
			
	}
	
	/**
	 * Hardware Back is consumed: the tab group is asked to show its parent screen and this screen
	 * closes, replacing the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
			TabGroupActivity parentActivity = (TabGroupActivity)Constants.getGeatExchangeTabContext();
			parentActivity.startParent();
			finish();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		case R.id.mapnextbutton:
			// count is 1 only after a tap, so this rejects Next until a location is chosen.
			if(count==1){
				MapLocation maplocations = Constants.mapLocations.get(Constants.mapLocations.size()-1);
				maplocations.getPoint();	
				
				// go to Post Classified Screen1 Activity Screen
				Intent intent = new Intent(this, PostClassifiedMainScreen.class);
				
				// These keys match the LATITUDE and LONGITUDE constants that
				// PostClassifiedMainScreen reads in onCreate.
				intent.putExtra("Latitude", _sourcelatitude);
				intent.putExtra("Longitude", _sourcelongitude);
				TabGroupActivity parentActivity = (TabGroupActivity)Constants.getGeatExchangeTabContext();
				// The next screen opens inside the tab group, and then this one closes.
				parentActivity.startChildActivity("PostClassifiedMainScreen", intent);
				finish();
				
			}else{
				Constants.showToast(this, "Please choose a location on map.");
			}
			break;
		case R.id.mapbackbutton:	
			
			TabGroupActivity parentActivity = (TabGroupActivity)Constants.getGeatExchangeTabContext();
			parentActivity.startParent();
			finish();
			break;
			
			default:
				break;
		}
	
	}

}

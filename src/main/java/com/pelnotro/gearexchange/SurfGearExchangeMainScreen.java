/*
 * Entry screen of the gear exchange, with two buttons. Search opens SurfGearSearchScreen inside
 * the tab group. Post prepares shared state in Constants and then opens the map screen for picking
 * an ad location.
 */
package com.pelnotro.gearexchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.draw.view.MapLocation;
import com.pelnotro.tabhost.TabGroupActivity;

public class SurfGearExchangeMainScreen extends Activity  
										implements View.OnClickListener
{
	private Button _bSearchClassified = null;
	private Button _bPostClassified = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfgearexchangemainscreen);
		
		_bSearchClassified = (Button) findViewById(R.id.searchclassfied);
		_bSearchClassified.setOnClickListener(this);
		
		_bPostClassified = (Button) findViewById(R.id.postclassified);
		_bPostClassified.setOnClickListener(this);
		
		Constants.screenId = "13"; 
		
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		case R.id.searchclassfied:
			// go to Surf Gear Search Screen Activity Screen
			Intent intent = new Intent(getParent(), SurfGearSearchScreen.class);
			
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			parentActivity.startChildActivity("SurfGearSearchScreen", intent);
			
			break;
		// The location list is reset to one entry at the current position, and locationsize to 0,
		// so the map screen records the new size of 1. The map screen starts through startActivity
		// directly, not through the tab group's startChildActivity.
		case R.id.postclassified:
		
			Constants.locationsize=0;
			Constants.mapLocations.clear();
	   	  	Constants.mapLocations.add(new MapLocation(Constants.getAddress(SurfGearExchangeMainScreen.this, Constants.currentLatitudeValue, Constants.currentLongitudeValue),Constants.currentLatitudeValue,Constants.currentLongitudeValue));
	   		 
			Constants.isMapEnlarged = true;
			Constants.isSearched = false;
			Intent intent1 = new Intent(getParent(), PostClassfiedSelectLocationOnMapScreen.class);
			startActivity(intent1);
			
			
			break;
		}
	
	}

}

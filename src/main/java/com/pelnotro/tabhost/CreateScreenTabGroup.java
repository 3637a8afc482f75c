/*
 * Sets up the create tab: on creation it stops the JSON banner service, clears the banner, zeroes
 * the shared coordinates and both banner counters, registers itself as the create tab context,
 * resets the map and gear photo flags and opens CreateSurfSpot as its first child.
 */
package com.pelnotro.tabhost;

import android.content.Intent;
import android.os.Bundle;

import com.pelnotro.Constants;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.create.CreateSurfSpot;
import com.pelnotro.services.BannerNwAddService;

public class CreateScreenTabGroup extends TabGroupActivity {

	@SuppressWarnings("unused")
	@Override        
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// stop the service
		Intent in= new Intent(this,BannerNwAddService.class);
		stopService(in);
		//changing UI
		PelnoTroTabActivity.updateUiNw(null, false);
		Constants.currentLatitude=0.0;
		Constants.currentLongitude=0.0;
		BannerNwAddService.Banner_count=0;
		PelnoTroTabActivity.count=0;

		Constants.setCreateScreenTabContext(CreateScreenTabGroup.this);
		Constants.isMapSearched=false;
		Constants.isMapEnlarged=false;
		Constants.idGearPhoto=false;
		final Intent createSpotScreen = new Intent(this,CreateSurfSpot.class);
		startChildActivity("CreateSpotScreen", createSpotScreen);
	}
}

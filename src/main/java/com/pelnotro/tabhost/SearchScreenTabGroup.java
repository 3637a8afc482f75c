/*
 * Sets up the search tab: on creation it stops the JSON banner service, clears the banner, zeroes
 * the shared coordinates and both banner counters, registers itself as the search tab context,
 * resets the map and gear photo flags and opens SearchSpotScreen as its first child.
 */
package com.pelnotro.tabhost;

import android.content.Intent;
import android.os.Bundle;

import com.pelnotro.Constants;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.search.SearchSpotScreen;
import com.pelnotro.services.BannerNwAddService;

public class SearchScreenTabGroup extends TabGroupActivity 
{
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
		// Resetting the static index makes the next start of the service begin at the first banner
		// entry.
		BannerNwAddService.Banner_count=0;
		PelnoTroTabActivity.count=0;
		
		Constants.setSearchScreenTabContext(SearchScreenTabGroup.this);
		Constants.isMapSearched=false;
		Constants.isMapEnlarged=false;
		
		Constants.idGearPhoto=false;
		final Intent searchSpotScreen = new Intent(this,SearchSpotScreen.class);
		startChildActivity("SearchSpotScreen", searchSpotScreen);
	}
}

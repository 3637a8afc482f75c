/*
 * Sets up the more tab: on creation it stops the JSON banner service, clears the banner, zeroes
 * the shared coordinates, the banner index and PelnoTroTabActivity.count, resets the map and gear
 * photo flags and opens MoreScreen as its first child. It registers no tab context.
 */
package com.pelnotro.tabhost;

import android.content.Intent;
import android.os.Bundle;

import com.pelnotro.Constants;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.more.MoreScreen;
import com.pelnotro.services.BannerNwAddService;

public class MoreScreenTabGroup extends TabGroupActivity 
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
		BannerNwAddService.Banner_count=0;
		PelnoTroTabActivity.count=0;
		Constants.isMapSearched=false;
		Constants.isMapEnlarged=false;
		Constants.idGearPhoto=false;
		final Intent moreScreen = new Intent(this,MoreScreen.class);
		startChildActivity("MoreScreen", moreScreen);
	}
}

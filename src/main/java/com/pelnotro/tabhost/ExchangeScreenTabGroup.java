/*
 * Sets up the gear exchange tab: on creation it stops the JSON banner service, clears the banner,
 * zeroes the shared coordinates and both banner counters, registers itself as the gear exchange
 * tab context, resets the map and gear photo flags and opens SurfGearExchangeMainScreen as its
 * first child.
 */
package com.pelnotro.tabhost;

import android.content.Intent;
import android.os.Bundle;

import com.pelnotro.Constants;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.gearexchange.SurfGearExchangeMainScreen;
import com.pelnotro.services.BannerNwAddService;

public class ExchangeScreenTabGroup extends TabGroupActivity 
{
	@SuppressWarnings("unused")
	@Override        
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// stop the service
		Intent in= new Intent(this,BannerNwAddService.class);
		// stopService has no effect when the service is not running, so opening the tab twice does
		// no harm here.
		stopService(in);
		//changing UI
		PelnoTroTabActivity.updateUiNw(null, false);
		Constants.currentLatitude=0.0;
		Constants.currentLongitude=0.0;
		BannerNwAddService.Banner_count=0;
		PelnoTroTabActivity.count=0;
		Constants.setGearExchangeTabContext(ExchangeScreenTabGroup.this);
		Constants.isMapSearched=false;
		Constants.isMapEnlarged=false;
		
		Constants.idGearPhoto=false;
		
		final Intent gearExchangeScreen = new Intent(this,SurfGearExchangeMainScreen.class);
		startChildActivity("SurfGearExchangeMainScreen", gearExchangeScreen);
	}
}

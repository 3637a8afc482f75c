/*
 * Sets up the home tab: it registers itself as the home tab context, resets the map and gear photo
 * flags, then opens HomeMainScreen when a nonzero SpotId is stored and DefaultHomeScreen
 * otherwise. Unlike the other tab groups it leaves the banner service and coordinates untouched.
 */
package com.pelnotro.tabhost;

import android.content.Intent;
import android.os.Bundle;

import com.pelnotro.Constants;
import com.pelnotro.DefaultHomeScreen;
import com.pelnotro.HomeMainScreen;
import com.pelnotro.prefrence.SharedPref;

public class HomeScreenTabGroup extends TabGroupActivity 
{
	@Override        
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Constants.setHomeScreenTabContext(HomeScreenTabGroup.this);
		Constants.isMapSearched=false;
		Constants.isMapEnlarged=false;
		
		Constants.idGearPhoto=false;
		try
		{
			// parseInt throws when the stored SpotId is missing or not a number, which leads to
			// DefaultHomeScreen through the catch; a stored 0 leads there through the else.
			int spotId=Integer.parseInt(SharedPref.getSharedPrefData(this, "SpotId"));
			if(spotId!=0)
			{
				final Intent child_tab_pane= new Intent(this,HomeMainScreen.class);
				startChildActivity("HomeMainScreen", child_tab_pane);
			}
			else
			{
				
				final Intent child_tab_pane= new Intent(this,DefaultHomeScreen.class);
				startChildActivity("DefaultHomeScreen", child_tab_pane);
			}
		}
		catch (Exception e) 
		{			
			final Intent child_tab_pane= new Intent(this,DefaultHomeScreen.class);
			startChildActivity("DefaultHomeScreen", child_tab_pane);
		}
	}
}

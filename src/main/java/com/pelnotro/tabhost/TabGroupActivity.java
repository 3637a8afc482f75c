/*
 * Keeps a stack of child activities inside one tab, each run by the LocalActivityManager under a
 * string id: _idList holds the ids bottom first and _windowStorage caches each child's window by
 * id. startChildActivity pushes and shows a child. Finishing a child, by the back key or
 * killAllActivity, reaches finishFromChild, which destroys the top entry and shows the one below,
 * or finishes the whole group when only the root is left. Results of startActivityForResult come
 * back to the group and go to RegisterDeRegisterResponse.
 */
package com.pelnotro.tabhost;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.pelnotro.Constants;
import com.pelnotro.DefaultHomeScreen;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.create.CreateSpotDescribeLocation;
import com.pelnotro.create.CreateSpotFinalScreen;
import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.gearexchange.PostClassfiedSelectLocationOnMapScreen;
import com.pelnotro.gearexchange.PostClassifiedFinalScreen;
import com.pelnotro.gearexchange.PostClassifiedMainScreen;
import com.pelnotro.gearexchange.SurfGearSearchResultOnMap;
import com.pelnotro.gearexchange.SurfGearSearchResultValueScreen;
import com.pelnotro.log.SurfThankYouLogScreen;
import com.pelnotro.mapview.MapOfResultScreen;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.IResultResponse;
import com.pelnotro.register.RegisterDeRegisterResponse;
import com.pelnotro.search.SearchSpotDescriptionScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class TabGroupActivity extends ActivityGroup 
{
	/**
	 * Created in onCreate; only ids whose start returned a window are added, and each is removed
	 * together with its cached window.
	 */
	private ArrayList<String> _idList = null;
	private HashMap<String, Window> _windowStorage = new HashMap<String, Window>(); 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (_idList == null)
			_idList = new ArrayList<String>();
	}

	@Override
	public void finishFromChild (Activity child) 
	{
		LocalActivityManager manager = getLocalActivityManager();
		int index = _idList.size()-1;
		// With only the root child left, closing it closes the whole tab group rather than leaving
		// it empty.
		if (index < 1) 
		{
			finish();
		}
		else
		{
			String actName=_idList.get(index);
			manager.destroyActivity(_idList.get(index), true);
			_windowStorage.remove(_idList.get(index));
			_idList.remove(index);

			index--;
			// while a map is shown, the previous screen is not brought back
			if(!Constants.isMapSearched && !Constants.isMapEnlarged)
			{
				Window w=null;

				// Ids are compared, not classes: after closing SurfSpotAddPhotoScreen or
				// FavoriteSpotLocationsScreen the screen below is restarted from its intent
				// instead of reusing its cached window.
				if(_windowStorage.containsKey(_idList.get(index)) && !actName.equalsIgnoreCase("SurfSpotAddPhotoScreen") && !actName.equalsIgnoreCase("FavoriteSpotLocationsScreen"))
				{
					w = _windowStorage.get(_idList.get(index));
				}
				else if(actName.equalsIgnoreCase("FavoriteSpotLocationsScreen"))
				{
					try 
					{
						// throws when no spot is saved
						Integer.parseInt(SharedPref.getSharedPrefData(this, "SpotId"));
						// The restarted window is shown but not written back to _windowStorage, so
						// the cache keeps the older one.
						Intent i = manager.getActivity(_idList.get(index)).getIntent();
						w = manager.startActivity(_idList.get(index), i);
					}
					catch (Exception e) 
					{
						// destroy the top activity
						String actNameToDestory=_idList.get(index);
						// Without a saved spot the screen below is dropped too and
						// DefaultHomeScreen is pushed instead: closing the top of [A, B,
						// FavoriteSpotLocationsScreen] leaves [A, DefaultHomeScreen].
						manager.destroyActivity(_idList.get(index), true);
						_windowStorage.remove(_idList.get(index));
						_idList.remove(index);
						index--;
						final Intent intent = new Intent(Constants.getHomeScreenTabContext(),DefaultHomeScreen.class);
						startChildActivity("DefaultHomeScreen", intent);
						return;
					}
				}
				else
				{
					Intent i = manager.getActivity(_idList.get(index)).getIntent();
					w = manager.startActivity(_idList.get(index), i);
				}
				setContentView(w.getDecorView());
			}
		}
	}
	public void startParent()
	{
		LocalActivityManager manager = getLocalActivityManager();
		int index = _idList.size()-1;
		// Restarts the top child from its own intent and shows it again; with an empty stack
		// get(-1) throws.
		Intent i = manager.getActivity(_idList.get(index)).getIntent();
		Window w = manager.startActivity(_idList.get(index), i);
		setContentView(w.getDecorView());
	}
	/**
	 * An id that is already cached is shown again without starting a new activity or pushing it
	 * twice. Only a non-null window is pushed and shown; with none the current screen stays.
	 */
	public void startChildActivity(String Id, Intent intent)
	{
		Window window ;
		if(_windowStorage.containsKey(Id))
		{
			window=_windowStorage.get(Id);
		}
		else
		{
			// addFlags changes the caller's intent itself and returns it, so the caller's object
			// carries CLEAR_TOP afterwards.
			window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			if (window != null) 
			{
				_idList.add(Id);
				_windowStorage.put(Id, window);
			}
		}
		if (window != null)
			setContentView(window.getDecorView());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is consumed on key down so the default handling never runs; the action happens
		// once, in onKeyUp.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			onBackPressed();
			return true;
		}
		else
		{
			return super.onKeyUp(keyCode, event);
		}
	}
	@Override
	public void onBackPressed()
	{
		int length = _idList.size();
		if (length > 0)
		{	
			// While the map flags are set, these children open their map screen first and are then
			// finished like any other.
			Activity current = getLocalActivityManager().getActivity(_idList.get(length-1));

			if(current instanceof SearchSpotDescriptionScreen && Constants.isMapSearched==true )
			{
				Intent mapIntent=new Intent(current, com.pelnotro.custommapviewballoons.CustomMap.class);
				current.startActivity(mapIntent);
			}
			if(current instanceof SurfGearSearchResultValueScreen && Constants.isMapSearched==true )
			{
				Intent mapIntent=new Intent(current, SurfGearSearchResultOnMap.class).putExtras(current.getIntent());
				current.startActivity(mapIntent);
			}	
			if(current instanceof CreateSpotDescribeLocation && Constants.isMapEnlarged==true)
			{
				Intent mapIntent=new Intent(current, MapOfResultScreen.class);
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				current.startActivity(mapIntent);	
			}	
			if(current instanceof PostClassifiedMainScreen && Constants.isMapEnlarged==true)
			{
				Intent mapIntent=new Intent(current, PostClassfiedSelectLocationOnMapScreen.class);
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				current.startActivity(mapIntent);
			}
			// Final screens ignore back entirely, so the user cannot step back into a completed
			// flow.
			if(current instanceof CreateSpotFinalScreen || current instanceof SurfThankYouLogScreen || current instanceof PostClassifiedFinalScreen)
			{
				return;
			}
			// A child's finish() reaches finishFromChild, which pops it from the stack.
			current.finish();
		}
	}
	public void killAllActivity()
	{
		int activity=1;
		// each finish() pops the top entry through finishFromChild, so the list shrinks until one is left
		while(activity<_idList.size())
		{
			// Index 1 is read each time because every pop moves the next screen above the root
			// into that slot.
			Activity current = getLocalActivityManager().getActivity(_idList.get(activity));
			current.finish();
		}
	}
	public void switchTab(int tab)
	{
		// Works only while this group is hosted by PelnoTroTabActivity, because the parent cast
		// throws otherwise.
		PelnoTroTabActivity parentActivity = (PelnoTroTabActivity)getParent();
		parentActivity.switchTab(tab);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) 
	{
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Results arrive at the group rather than the child. They are passed to the registered
	 * listeners, then the child on top of the stack, which asked for the result, is deregistered.
	 * That child must implement IResultResponse or the cast throws.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Activity activity=getLocalActivityManager().getActivity(_idList.get(_idList.size()-1));
		RegisterDeRegisterResponse register=RegisterDeRegisterResponse.getInstance();
		register.notifyRegisteredUser(requestCode, resultCode, data);
		// The result goes to every registered listener before the top child is removed from the
		// register.
		register.deRegisterForServerResponse((IResultResponse)activity);
	}
}

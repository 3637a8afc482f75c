/*
 * Collects a name and a description for the new spot and passes them on together with its
 * coordinates. The coordinates arrive as "Latitude" and "Longitude" extras, defaulting to 0.0.
 * They are forwarded as lowercase "latitude" and "longitude" extras, with "name" and
 * "description", to CreateSpotWillAppearScreen inside the tab group. Back returns to
 * MapOfResultScreen rather than simply closing this screen.
 */
package com.pelnotro.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.mapview.MapOfResultScreen;
import com.pelnotro.tabhost.TabGroupActivity;

public class CreateSpotDescribeLocation extends Activity implements View.OnClickListener
{
	private EditText _etLocationName = null;
	private EditText _etDescription = null;
	private Button _bBack = null;
	private Button _bNext = null;
	
	private double _latitude  = 0.0;
	private double _longitude = 0.0;
	private final String LATITUDE = "Latitude";
	private final String LONGITUDE = "Longitude";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.createspotdescribelocation);
		
		_etLocationName = (EditText)findViewById(R.id.edittextdescribelocationname);
		_etDescription  = (EditText)findViewById(R.id.edittextdescribelocationdescription);
		_bBack          = (Button)findViewById(R.id.createspotdescribebackbutton);
		_bBack.setOnClickListener(this);
		_bNext          = (Button)findViewById(R.id.createspotdescribenextbutton);
		_bNext.setOnClickListener(this);
		
		// Set so that MapOfResultScreen, reached by Back, shows its enlarged map; Next sets it
		// back to false.
		Constants.isMapEnlarged = true;
		
		_latitude = getIntent().getDoubleExtra(LATITUDE, 0.0);
		_longitude = getIntent().getDoubleExtra(LONGITUDE, 0.0);
		
		Constants.screenId = "6";
	}

	@Override
	public void onClick(View v) 
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for both fields before any button acts, so it does not stay open on
		// the next screen.
		imm.hideSoftInputFromWindow(_etLocationName.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_etDescription.getWindowToken(), 0);
		switch (v.getId()) 
		{
		case R.id.createspotdescribebackbutton:
			Constants.isMapEnlarged = true;
			Intent intent = new Intent(this,MapOfResultScreen.class);
			// CLEAR_TOP with SINGLE_TOP reuses a running MapOfResultScreen and removes the
			// activities above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		
			break;
		case R.id.createspotdescribenextbutton:
			String locationname =_etLocationName.getText().toString().trim();
			String description =_etDescription.getText().toString().trim();
			// Both fields are trimmed, so a field left blank or holding only spaces stops here
			// with a toast and nothing is passed on.
			if(description == null || description.equalsIgnoreCase("") || locationname == null || locationname.equalsIgnoreCase("")){
				Constants.showToast(this, "Please fill all values");
				return;
			}
			
			Constants.isMapEnlarged = false;

			Intent intent2 = new Intent(this.getParent(), CreateSpotWillAppearScreen.class); 
			intent2.putExtra("latitude", _latitude);
			intent2.putExtra("longitude", _longitude);
			intent2.putExtra("name", locationname);
			intent2.putExtra("description", description);
			((TabGroupActivity)CreateSpotDescribeLocation.this.getParent()).startChildActivity("CreateSpotWillAppearScreen", intent2);
			
			break;

		default:
			break;
		}
	}
}

package com.pelnotro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnotro.tabhost.TabGroupActivity;

public class DefaultHomeScreen extends Activity implements View.OnClickListener {
	/**-Using for serching the log spot */
	private Button _bSearchSpot = null;
	
	/** using for create new spot */
	private Button _bCreateSpot = null;

	/**
	 * Usage - On Create function
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaulthomescreen);
		
		//Implement all the component here
		_bSearchSpot 	= (Button)this.findViewById(R.id.btnsearchspot);
		_bCreateSpot 	= (Button)this.findViewById(R.id.btncreatespot);
		
		//set on click listeners to it.
		_bSearchSpot.setOnClickListener(this);
		_bCreateSpot.setOnClickListener(this);
	
		//store latitude and longitude from current location To global variable of Constants
		Constants.currentLatitude		= Constants.currentLatitudeValue;
		Constants.currentLongitude		= Constants.currentLongitudeValue;
		
	}
	/**
	 * Usage - On Click Listener
	 * 
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		
			// The cast assumes this activity is hosted inside a TabGroupActivity; otherwise it
			// throws ClassCastException.
			case R.id.btnsearchspot: {
				((TabGroupActivity)getParent()).switchTab(1);
			}
			break;
			
			case R.id.btncreatespot: {
				((TabGroupActivity)getParent()).switchTab(3);
			}
			break;
			
		}
	}
	
	
}

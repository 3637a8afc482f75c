/*
 * Last screen of posting an ad. It shows a layout with one button, records screen id 15, and on
 * that button asks the hosting TabGroupActivity to close all of its child activities.
 */
package com.pelnotro.gearexchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.tabhost.TabGroupActivity;

public class PostClassifiedFinalScreen extends Activity 
										implements View.OnClickListener{
	
	private Button _bBack = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postclassifiedfinalscreen);
		
		_bBack = (Button) findViewById(R.id.backtoscreenbtn);
		_bBack.setOnClickListener(this);
		Constants.screenId = "15";
		
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		case R.id.backtoscreenbtn:
			// The cast needs this screen to run as a child of a TabGroupActivity.
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			parentActivity.killAllActivity();
			break;
		}
		
	}
}

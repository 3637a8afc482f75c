/*
 * Closing screen of spot creation: a tap on the layout, the header or either text returns the tab
 * group to tab 0. All five views share one listener, and onClick does not check which view was
 * tapped.
 */
package com.pelnotro.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.tabhost.TabGroupActivity;

public class CreateSpotFinalScreen extends Activity implements View.OnClickListener
{
	private LinearLayout _llMainLayout = null;
	private LinearLayout _llHeaderLayout = null;
	private TextView _tvHeaderText = null;
	private TextView _tvCongratsText = null;
	private TextView _tvBodyText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createspotfinalscreen);
		
		_llMainLayout = (LinearLayout)findViewById(R.id.createspotfinalmainlayout);
		// The main layout listens too, so a tap anywhere on the screen leaves it, not only a tap
		// on the texts.
		_llMainLayout.setOnClickListener(this);
		
		_llHeaderLayout = (LinearLayout)findViewById(R.id.createspotfinalheaderlayout);
		_llHeaderLayout.setOnClickListener(this);
		
		_tvHeaderText = (TextView)findViewById(R.id.createspotfinalheader);
		_tvHeaderText.setOnClickListener(this);
		_tvCongratsText = (TextView)findViewById(R.id.congratulationstext);
		_tvCongratsText.setOnClickListener(this);
		_tvBodyText = (TextView)findViewById(R.id.createspotfinalbody);
		_tvBodyText.setOnClickListener(this);
		
		Constants.screenId = "8";
	}

	@Override
	public void onClick(View v) {
		
		((TabGroupActivity)this.getParent()).switchTab(0);
		
	}
}

/*
 * Shows the rating choices for a surf spot as a single-choice list, filled by a SurfLogListAdapter
 * built from Constants.RATINGBYNUMBER, Constants.RATINGDESCRIPTION and the spot name from the
 * "SpotName" extra. This activity's own item click handler is empty; the back button only finishes
 * the screen.
 */
package com.pelnotro.log;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.adapter.SurfLogListAdapter;

/**
 * This class show the Users Rating to Surf Spot location.
 * 
 */
public class SurfUserRatingLogScreen extends ListActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private TextView _tvMainHeaderText	= null;
	private ListView _lvHeightDetailList = null;
	private Button	 _bBack 			= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfuserratinglogscreen);
		
		_tvMainHeaderText =	(TextView)findViewById(R.id.ratingmainheadertextview);
		String headerText =	getIntent().getStringExtra("SpotName");
		
		_tvMainHeaderText.setText(headerText);
		_bBack = (Button)findViewById(R.id.backbutton);
		_bBack.setOnClickListener(this);
		Constants.screenId = "27";				
		// The adapter receives the rating number and description tables side by side, plus the
		// spot name passed on from the previous screen.
		SurfLogListAdapter surfLogListAdapter = new SurfLogListAdapter(this,Constants.RATINGBYNUMBER, Constants.RATINGDESCRIPTION, headerText);
		setListAdapter(surfLogListAdapter);
		_lvHeightDetailList	= getListView();
		// Scrolling cache is turned off and single choice is set on the list the ListActivity
		// owns.
		_lvHeightDetailList.setScrollingCacheEnabled(false);
		_lvHeightDetailList.setOnItemClickListener(this);
		_lvHeightDetailList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.backbutton:
				finish();
				break;
		}
	}
}

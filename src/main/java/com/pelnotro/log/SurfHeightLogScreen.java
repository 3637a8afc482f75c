/*
 * Lists the surf height choices for the spot named in the "SpotName" extra, which is also shown as
 * the header. It uses SurfLogListAdapter with the height number and description tables from
 * Constants, and the back button closes the screen.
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
 * It will provide the list of surf heights for logging
 *
 */
public class SurfHeightLogScreen extends ListActivity implements AdapterView.OnItemClickListener,View.OnClickListener 
{
	
	/** Contain height details  **/
	private ListView  _lvHeightDetailList = null;
	
    /**
     * Header that shows the spot name passed in.
     */
    private TextView _tvHeaderText = null;
	
	/** Back button **/
	private Button _bBack = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfheightlogscreen);
		_tvHeaderText = (TextView) findViewById(R.id.heightmainheadertextview);
		_bBack = (Button) findViewById(R.id.backbutton);
		_bBack.setOnClickListener(this);
		// Shared screen id this screen sets when it opens.
		Constants.screenId="21";
		String headertext = getIntent().getStringExtra("SpotName");
		_tvHeaderText.setText(headertext);
		SurfLogListAdapter surfLogListAdapter = new SurfLogListAdapter(this,Constants.HEIGHTBYNUMBER,Constants.HEIGHTDESCRIPTION,headertext);
		setListAdapter(surfLogListAdapter);
		
		// For getting The list view of the list.
		_lvHeightDetailList = getListView();
		// The list uses single choice, and tapping a row does nothing in this class.
		_lvHeightDetailList.setScrollingCacheEnabled(false);
		_lvHeightDetailList.setOnItemClickListener(this);
		_lvHeightDetailList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//do nothing
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.backbutton:
			finish();
			break;
		}
	}
}

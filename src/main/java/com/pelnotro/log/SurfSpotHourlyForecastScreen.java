/*
 * Shows the hourly forecast rows that the daily screen stored in
 * Constants.forcastHourlyDataDetail. Each row's fields are split into parallel vectors for
 * HourlyForecastScreenAdapter, and the tide text from the "tideinfo" extra is shown as a list
 * footer. The header takes each row's SpotName in turn, so the last row's name is displayed. Back
 * behaves like the daily screen's back: from the map it returns to CustomMap and closes this, the
 * daily and the spot description screens, and otherwise it only finishes this one.
 */
package com.pelnotro.log;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.adapter.HourlyForecastScreenAdapter;
import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.search.SearchSpotDescriptionScreen;
import com.pelnotro.services.BannerNwAddService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * Description: Shows hourly forecast for a selected spot.  
 *
 */
public class SurfSpotHourlyForecastScreen extends ListActivity implements View.OnClickListener {
	private TextView _tvHeader=null;
	private Button _bBack=null;
	private HourlyForecastScreenAdapter _forcaseScreenAdapter=null;
	private ListView _forcastList=null;
	/**
	 * Parallel vectors indexed by row in the order of the stored data, so index i in each vector
	 * describes the same hour.
	 */
	private Vector<String> _time= new Vector<String>();
	private Vector<String> _swell= new Vector<String>();
	private Vector<String> _period= new Vector<String>();
	private Vector<String> _wind= new Vector<String>();
	private Vector<String> _surf= new Vector<String>();
	private Vector<String> _chop= new Vector<String>();
	private Vector<String> _rating= new Vector<String>();
	private Vector<String> _isLogReportExist= new Vector<String>();
	private Vector<String> _swellDirection= new Vector<String>();
	private Vector<String> _windDirection= new Vector<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfspotweeklyforcastscreen);
		_tvHeader=(TextView)findViewById(R.id.headerweeklyforcat);
		_bBack=(Button)findViewById(R.id.weeklyforcastbackbutton);
		_bBack.setOnClickListener(new View.OnClickListener() {
			 
		  public void onClick(View v) {
			  // In map mode, the static SurfSpotDailyForecastScreen._dailyForecastScreen and
			  // SearchSpotDescriptionScreen._spot references are used to finish the screens
			  // beneath this one, so one tap unwinds back to the map.
			  if(CustomMap.custommap)
			   {
				   Intent intent=new Intent(SurfSpotHourlyForecastScreen.this.getParent(),CustomMap.class);
					startActivity(intent);
					
					SurfSpotHourlyForecastScreen.this.finish();
					SurfSpotDailyForecastScreen._dailyForecastScreen.finish();
					SearchSpotDescriptionScreen._spot.finish();
					CustomMap.custommap=false;
					PelnoTroTabActivity.updateUiNw(null,false);
				    BannerNwAddService.Banner_count = 0;
				    Intent intents = new Intent(SurfSpotHourlyForecastScreen.this, BannerNwAddService.class);
				    stopService(intents);
			   }
			   else
			    {
			    	System.out.println("Back mSpot hour");
			    	SurfSpotHourlyForecastScreen.this.finish();
			    	
			    
			   }
		  }
		 });
		Constants.screenId="24";
		// The shared hourly data must already be set; the daily screen assigns it just before
		// starting this activity.
		Vector<HashMap<String,String>> parsedData=Constants.forcastHourlyDataDetail;
		Enumeration<HashMap<String, String>> enumeration=parsedData.elements();
		clearVectorValue();
		while(enumeration.hasMoreElements())
		{
			HashMap<String, String> userData=enumeration.nextElement();
			_time.addElement(userData.get("ForcastTime"));
			_swell.addElement(userData.get("Swell"));
			_period.addElement(userData.get("Period"));
			_wind.addElement(userData.get("Wind"));
			_surf.addElement(userData.get("BreakingSurfHeight"));
			_chop.addElement(userData.get("Chop"));
			_rating.addElement(userData.get("UserRating"));
			_isLogReportExist.addElement(userData.get("IsLogReportExist"));
			_tvHeader.setText(userData.get("SpotName"));
			_swellDirection.addElement(userData.get("SWELLDIR"));
			_windDirection.addElement(userData.get("WINDDIR"));
			
		}	
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		// The footer is inflated with a null root, so the layout's root layout attributes are not
		// applied.
		View view=layoutInflater.inflate(R.layout.listfooterview, null);
		
		TextView textview=(TextView)view.findViewById(R.id.footertext);
		String footerText=getIntent().getStringExtra("tideinfo");
		System.out.println("footerText"+footerText);
		// The tide text keeps the newline after each entry, so each tide shows on its own line in
		// the footer.
		textview.setText(footerText);
		_forcaseScreenAdapter=new HourlyForecastScreenAdapter(SurfSpotHourlyForecastScreen.this,_time, _swell, _period, _wind, _surf, _chop, _rating, _isLogReportExist,_swellDirection,_windDirection);
		_forcastList =getListView();
		// The footer is added before setListAdapter because older ListView versions accept footers
		// only before an adapter is set.
		_forcastList.addFooterView(view);
		
		setListAdapter(_forcaseScreenAdapter);	
		_forcastList.setScrollingCacheEnabled(false);
	}
	public void clearVectorValue()
	{
		_swell.clear();
		_period.clear();
		_wind.clear();
		_surf.clear();
		_chop.clear();
		_rating.clear();
		_time.clear();
		_swellDirection.clear();
		_windDirection.clear();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		}

	}
}

/*
 * Shows the weekly forecast for one spot, built from rows already stored in
 * Constants.forcastWeeklyDataDetail. Each row's fields are split into parallel vectors for the
 * list adapter, and the last update time is converted for display. Tapping a day stores its spot
 * id and date, then requests tide info; the tide reply handler builds the tide text and then
 * requests hourly conditions for the same spot and date. When hourly data arrives it is put in
 * Constants.forcastHourlyDataDetail and the hourly screen opens with the tide text as an extra.
 * Both replies arrive through serverResponse and are handled on a Handler by process id.
 */
package com.pelnotro.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.adapter.WeeklyForcastScreenAdapter;
import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.search.SearchSpotDescriptionScreen;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.TabGroupActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 
 * Description: Shows weekly forecast for a selected spot.  
 *
 */
public class SurfSpotDailyForecastScreen extends ListActivity implements ServerParameterList,AdapterView.OnItemClickListener, IServerResponse, View.OnClickListener {
	/**
	 * Today's day, month and year, filled from the device calendar on each list tap.
	 */
	int cDay;
	int cMonth;
	int cYear;
	/**
	 * Static reference to the running instance, set in onCreate, so the hourly screen's back
	 * handler can finish this screen too.
	 */
	public static Activity _dailyForecastScreen;
	private TextView _tvHeader=null;
	private Button _bBack=null;
	private TextView _last_update;
	private WeeklyForcastScreenAdapter _forcaseScreenAdapter=null;
	private ListView _forcastList=null;
	/**
	 * Parallel vectors, one entry per forecast row in the same order, so index i in each vector
	 * describes the same day; the adapter and onItemClick rely on that alignment.
	 */
	private Vector<String> _day= new Vector<String>();
	private Vector<String> _swell= new Vector<String>();
	private Vector<String> _period= new Vector<String>();
	private Vector<String> _wind= new Vector<String>();
	private Vector<String> _surf= new Vector<String>();
	private Vector<String> _chop= new Vector<String>();
	private Vector<String> _rating= new Vector<String>();
	private Vector<String> _isLogReportExist= new Vector<String>();
	private Vector<String> _date= new Vector<String>();
	private Vector<String> _spotId= new Vector<String>();
	private Vector<String> _swellDirection= new Vector<String>();
	private Vector<String> _windDirection= new Vector<String>();
	String Date;
	String Month;
	String Year;
	SimpleDateFormat df;
	
	/**
	 * Spot id and date of the tapped row, kept in fields because the tide reply handler reuses
	 * them for the follow-up hourly request.
	 */
	private String spotID="";
	private String _dateValue="";
	/**
	 * Tide lines built from the tide reply, passed to the hourly screen as the "tideinfo" extra
	 * and then reset to empty.
	 */
	private String _tideInformation="";
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfspotdailyforecastscreen);
		_dailyForecastScreen=SurfSpotDailyForecastScreen.this;
		Constants.screenId="23";
		_tvHeader=(TextView)findViewById(R.id.headerdailyforcat);
		_bBack=(Button)findViewById(R.id.dailyforcastbackbutton);
	 
		 _bBack.setOnClickListener(new View.OnClickListener() {	 
		   public void onClick(View v) {
			   
			   // When the user came from the map, back returns to CustomMap and also closes the
			   // spot description screen, clears the map flag, refreshes the tab UI and stops the
			   // banner service after resetting its counter. Otherwise it only finishes this
			   // screen.
			   if(CustomMap.custommap)
			   {
				   Intent intent=new Intent(SurfSpotDailyForecastScreen.this.getParent(),CustomMap.class);
					startActivity(intent);
					
					SurfSpotDailyForecastScreen.this.finish();
					SearchSpotDescriptionScreen._spot.finish();
					CustomMap.custommap=false;
					PelnoTroTabActivity.updateUiNw(null,false);
				    BannerNwAddService.Banner_count = 0;
				    Intent intents = new Intent(SurfSpotDailyForecastScreen.this, BannerNwAddService.class);
				    stopService(intents);
			   }
			   else
			    {
			    	System.out.println("Back mSpot week");
			    	SurfSpotDailyForecastScreen.this.finish();
			    	
			    
			   }
		  }
		 });
		_last_update=(TextView)findViewById(R.id.updatetext);
		// Rows come from the shared Constants.forcastWeeklyDataDetail, which must be filled before
		// this activity starts. The vectors are cleared first so the rows are not appended twice.
		Vector<HashMap<String,String>> parsedData=Constants.forcastWeeklyDataDetail;
		Enumeration<HashMap<String, String>> enumeration=parsedData.elements();
		clearVectorValue();
		while(enumeration.hasMoreElements())
		{
			HashMap<String, String> userData=enumeration.nextElement();

			// Each row's LastUpdateTime is parsed as UTC. The label and the header are overwritten
			// for every row, so the last row's values are the ones shown.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	       try {
	           
	           String dateStr = userData.get("LastUpdateTime");

	            // The AM/PM marker is split off and added back after a space so the "h:mm a"
	            // pattern can parse it; text ending in "3:45PM" becomes "3:45 PM". Text with
	            // neither marker is passed on unchanged.
	            if(dateStr.contains("PM"))
	            {
	            	String[] separated = dateStr.split("PM");
	            	dateStr = separated[0]+" "+"PM";
	            }
	            
	            else if(dateStr.contains("AM"))
	            {
	            	String[] separated = dateStr.split("AM");
	            	dateStr = separated[0]+" "+"AM";
	            }
	            
	            System.out.println("dateStr: "+ dateStr);
	            
	           
	            // Parsing is done in UTC, while the output formatter uses the default time zone,
	            // so the label shows the update time in device local time with a dot between hour
	            // and minute, such as "03.45 PM" on a device set to UTC.
	            df = new SimpleDateFormat("MMM dd yyyy h:mm a");
	            df.setTimeZone(TimeZone.getTimeZone("UTC"));
	            Date time = df.parse(dateStr);
	            df.setTimeZone(TimeZone.getDefault());
	          df.format(time);
	          
	          SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy hh.mm a");
	          String lastUpdated = formatter.format(time);
	          
	          _last_update.setText("Last Updated: "+lastUpdated);
	          
	       } catch (ParseException e) {
	          
	           e.printStackTrace();
	           
	       }
			
			_day.addElement(userData.get("dayNameOfWeek"));
			_swell.addElement(userData.get("Swell"));
			_period.addElement(userData.get("Period"));
			_wind.addElement(userData.get("Wind"));
			_surf.addElement(userData.get("BreakingSurfHeight"));
			_chop.addElement(userData.get("Chop"));
			_rating.addElement(userData.get("UserRating"));
			_isLogReportExist.addElement(userData.get("IsLogReportExist"));
			_date.addElement(userData.get("ForcastDate"));
			_tvHeader.setText(userData.get("SpotName"));
			_spotId.addElement(userData.get("SpotID"));
			_swellDirection.addElement(userData.get("SWELLDIR"));
			_windDirection.addElement(userData.get("WINDDIR"));
		}
		// The adapter receives eleven parallel vectors; the spot ids stay in this class only, for
		// use on taps.
		_forcaseScreenAdapter=new WeeklyForcastScreenAdapter(SurfSpotDailyForecastScreen.this,_day, _swell, _period, _wind, _surf, _chop, _rating, _isLogReportExist, _date,_swellDirection,_windDirection);
		setListAdapter(_forcaseScreenAdapter);
		_forcastList =getListView();
		_forcastList.setScrollingCacheEnabled(false);
		_forcastList.setOnItemClickListener(this);
		// Single choice mode lets the list mark one tapped day at a time.
		_forcastList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
	}
	public void clearVectorValue()
	{
		_day.clear();
		_swell.clear();
		_period.clear();
		_wind.clear();
		_surf.clear();
		_chop.clear();
		_rating.clear();
		_date.clear();
		_spotId.clear();
		_swellDirection.clear();
		_windDirection.clear();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap starts a two-step chain: the tide request goes first, and its reply handler then
		// issues the hourly request for the same spot and date.
		spotID=_spotId.elementAt(position);
		_dateValue=_date.elementAt(position);
		Calendar calander = Calendar.getInstance();             
         cDay = calander.get(Calendar.DAY_OF_MONTH);
         cMonth = calander.get(Calendar.MONTH) + 1;
         cYear = calander.get(Calendar.YEAR);
		getTideInformationwithdate(spotID, _dateValue);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		}

	}
	/**
	 * Requests hourly conditions for one spot and day along with the device's local time; the
	 * reply arrives tagged PID_GETCURRENTCONDITIONFORHOURLY.
	 */
	public void getCurrentConditionForHourly(String spotid,String day,String currenttime)
	{
		if(NetworkAvailablity.chkStatus(getParent()))
		{
			//Register for server response. 
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String,String> properties=new HashMap<String,String>();
			properties.put("UserId",SharedPref.getValue(this,"UserId"));
			properties.put("AccessToken",SharedPref.getValue(this,"AccessToken"));
			properties.put("SpotId",spotid);
			properties.put("Day",day);
			properties.put("DeviceLocalTime",currenttime);
			ServerRequestParams serverRequestParams=new ServerRequestParams(getParent(),properties,"GetCurrentConditionForHourly",WebServiceDetails.URL_WS_USER,"Getting hourly forecast conditions.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_GETCURRENTCONDITIONFORHOURLY, false);
		}
		else
		{
			Constants.showAlertDialog("Error","Please check internet settings.",getParent(),false);
		}
	}
	/**
	 * This only starts the request. The tide text is assembled later in the handler and the hourly
	 * request follows from there, so nothing after this call may rely on _tideInformation.
	 */
	public void getTideInformationwithdate(String spotid,String day)
	{
		if(NetworkAvailablity.chkStatus(getParent()))
		{
			//Register for server response. 
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String,String> properties=new HashMap<String,String>();
			properties.put("UserId",SharedPref.getValue(this,"UserId"));
			properties.put("AccessToken",SharedPref.getValue(this,"AccessToken"));
			properties.put("SurfId",spotid);
			properties.put("TideInfoDate",day);
			properties.put("ResponseType","Attribute");
			ServerRequestParams serverRequestParams=new ServerRequestParams(getParent(),properties,"GetTideInfoWithDate",WebServiceDetails.URL_WS_USER,"Searching tide info.");
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_GETTIDEINFO, false);
		}
		else
		{
			Constants.showAlertDialog("Error","Please check internet settings.",getParent(),false);
		}
	}
	@Override
	public void serverResponse(String responseString, int processId) {
		// The reply is handed to _handler in a Message with the process id in arg1, so parsing and
		// UI work run on the Handler's thread.
		Message msg=new Message();
		msg.obj=responseString;
		msg.arg1=processId;
		_handler.sendMessage(msg);
		System.out.println("Response"+responseString);
		
	}
	private final Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response= (String) msg.obj; 
			// Parsing happens before the switch, so both branches see the same parsed rows; a null
			// or empty result counts as no data.
			Vector<HashMap<String,String>> parsedData=ResponseParser.parseStringData(response);
			switch (msg.arg1) {
				case Constants.PID_GETCURRENTCONDITIONFORHOURLY:
					{
						if(parsedData!=null && parsedData.size()!=0)
						{
							// The rows are stored in the shared Constants.forcastHourlyDataDetail,
							// which the hourly screen reads in its onCreate, so this assignment
							// must come before the child activity starts.
							Constants.forcastHourlyDataDetail=parsedData;				
							Intent intent=new Intent(SurfSpotDailyForecastScreen.this.getParent(),SurfSpotHourlyForecastScreen.class);
							intent.putExtra("tideinfo", _tideInformation);
							((TabGroupActivity)SurfSpotDailyForecastScreen.this.getParent()).startChildActivity("SurfSpotWeeklyForecastScreen", intent);
							// Cleared after use so that a later tap whose tide request finds no
							// data opens the hourly screen with empty tide text rather than old
							// lines.
							_tideInformation="";
						}
						else
							Constants.showToast(SurfSpotDailyForecastScreen.this,"No data found.");
					}
					break;
				case Constants.PID_GETTIDEINFO:
					{
						if(parsedData!=null && parsedData.size()!=0)
						{	
							Enumeration<HashMap<String, String>> enumeration=parsedData.elements();
							// Each tide row adds one line made of value, info and date separated
							// by spaces; a row with TideValue 1.2, TideInfo High and Tidedate
							// 06:10 adds "1.2 High 06:10".
							_tideInformation="";
							while(enumeration.hasMoreElements())
							{
								HashMap<String, String> userData=enumeration.nextElement();
								_tideInformation+=userData.get("TideValue")+" ";
								_tideInformation+=userData.get("TideInfo")+" ";
								_tideInformation+=userData.get("Tidedate")+"\n";
								
							}
						}
						else
							Constants.showToast(SurfSpotDailyForecastScreen.this,"No data found.");
						// The hourly request runs whether or not tide data came back, so the
						// hourly screen still opens, with an empty tide footer, when none was
						// found.
						getCurrentConditionForHourly(spotID,_dateValue,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
					}
					break;
				
			}
		}
	};
	 public String getLocalDateTimeAsString(String dateFormat)
	    {
	        // Formats the current moment in the device's current time zone; with DATE_FORMAT_FIRST
	        // the time part comes out like "14:05:09.123".
	        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
	        sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
	        String localTime = sdf.format(new Date());

	        return localTime;
	    }
	 /**
	  * Pattern for DeviceLocalTime: date, 24-hour time and milliseconds.
	  */
	 private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS";
}

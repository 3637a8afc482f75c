/*
 * Shows the details of one favourite surf spot and lets the user open forecasts and logs for it.
 * On create it clears shared coordinates and counters, records today's date, binds the views, and
 * asks the web service for the spot's details using the SpotId intent extra. Each reply reaches
 * serverResponse, which posts it to _handler. The handler parses the reply and dispatches on the
 * process ID: spot details fill the views and the shared Constants.userDataSpotDetail map, and
 * daily conditions are stored in Constants and open the forecast screen through the parent
 * TabGroupActivity. Most taps request daily conditions with the SpotId read back from that shared
 * map, so they depend on the spot-detail reply having been handled first.
 */
package com.pelnotro.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.search.SurfSpotDescriptionScreen;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.TabGroupActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

public class FavouriteSpotDetailScreen  extends Activity implements IServerResponse , ServerParameterList , View.OnClickListener
{

	/**
	 * Value buttons for swell, period and wind; tapping any of them requests the daily forecast.
	 */
	private Button _bSwell = null ;
	private TextView _tvHeadertext = null ;
	private Button _bPeriod   = null ;
	private Button _bWind     = null ;
	
	private Button _bSwellDirection  = null;
	private Button _bWindDirection  = null ;
	
	private Button _bBack = null ;
	private Button _bLogReport = null ;
	
	private Button _bDescription = null ;
	
	private LinearLayout _llFourthLayout = null ;
	/**
	 * Tile layouts that act as tap targets. The fourth opens the surf height log and the rest
	 * request the daily forecast.
	 */
	private LinearLayout _firstlayout, _secondlayout, _third_layout, _fifth_layout,_seventhlayout,_sixthlayout;
	
	/**
	 * Surf, chop and rating texts. The handler fills these only when the reply says a log report
	 * exists.
	 */
	private TextView _tvSurfValue = null ;
	private TextView _tvSurfValueString = null ;
	private TextView _tvChopValue = null ;
	private TextView _tvChopValueString= null ;
	private TextView _tvUserRating = null ;
	
	/**
	 * Arrow images chosen from the direction codes in the spot-detail reply.
	 */
	private ImageView _windArrow, _swellArrow;
	/**
	 * These buttons request the daily forecast with the unpadded date built from cDay, cMonth and
	 * cYear instead of formattedDate.
	 */
	private Button _favourite_swell,_favourite_period, _favourite_wind;

	/**
	 * Today's date as "yyyy-MM-dd", fixed in onCreate and reused by later taps without being
	 * recomputed.
	 */
	private String formattedDate;
	/**
	 * Date parts taken in onCreate. cMonth adds 1 because Calendar.MONTH counts from 0, so month
	 * index 0 becomes 1.
	 */
	int cDay,cMonth,cYear;
	
	/**
	 * Pattern for the DeviceLocalTime parameter. It goes down to milliseconds, giving text of the
	 * form yyyy-MM-dd HH:mm:ss.SSS.
	 */
	private final String DATE_FORMAT_FIRST = "yyyy-MM-dd HH:mm:ss.SSS" ;
	/**
	 * Clears the shared coordinates and the banner and tab counters so values from a previous spot
	 * are not carried over. The coordinates are set again from the spot-detail reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favouritespotdetailscreen);
		Constants.currentLatitude = 0.0;
		Constants.currentLongitude = 0.0;
		
		// Same call and counter reset that the back and log-report buttons perform.
		PelnoTroTabActivity.updateUiNw(null, false);
		Constants.currentLatitude = 0.0;
		Constants.currentLongitude = 0.0 ;
		BannerNwAddService.Banner_count = 0;
		PelnoTroTabActivity.count=0;
		
		
		// Both date values use the device's default time zone, as Calendar.getInstance and
		// SimpleDateFormat do by default.
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = df.format(c.getTime());
		 Calendar calander = Calendar.getInstance(); 
		 cDay = calander.get( Calendar.DATE ); 
		 cMonth = calander.get( Calendar.MONTH )+1; 
		 cYear = calander.get( Calendar.YEAR ); 

		// Views must be bound before the request is sent, because the handler writes straight into
		// these fields when the reply arrives.
		getSetView();
		// Records this screen's id in the shared Constants.
		Constants.screenId="20";
		System.out.println("SpotId" + getIntent().getStringExtra("SpotId"));
		// The SpotId extra goes into the request exactly as received. The date and the local
		// timestamp are taken at this moment.
		getSpotDetail(getIntent().getStringExtra("SpotId"), formattedDate, getLocalDateTimeAsString(DATE_FORMAT_FIRST));
	}

	/**
	 * Formats the current instant with the given pattern in the zone named by
	 * Time.getCurrentTimezone(). Each call gives a fresh timestamp, so every request carries the
	 * time it was sent.
	 */
	public String getLocalDateTimeAsString(String dateFormat)
    {
        
		final SimpleDateFormat sdf = new SimpleDateFormat( dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
        final String localTime = sdf.format(new Date());
        System.out.println("Local " + localTime);
        return localTime;
    }

	/**
	 * Created as the activity is constructed, so it is bound to that thread's looper.
	 * handleMessage therefore runs where the views may be touched. msg.obj carries the raw reply
	 * string and msg.arg1 the process ID set in serverResponse.
	 */
	private Handler		_handler	= new Handler()
									{
										@Override
										public void handleMessage(Message msg)
										{
											String serverResponse = (String) msg.obj;
										 	// The reply is parsed once, before the switch, for
										 	// every process ID. Each case then checks the result
										 	// for null and for size zero on its own.
										 	Vector<HashMap<String, String>> vectorList = ResponseParser.parseStringData(serverResponse);
											switch (msg.arg1)
											{
												// No action for the spot description reply.
												case Constants.PID_SPOTDESCRIPTION:
													// spot description response is not used on this screen
												break;
												
												case Constants.PID_SPOTDETAIL:
													if(vectorList!= null)
													{	
														if(vectorList.size() != 0)
														{
															// Every map in the reply replaces the shared
															// spot-detail map and rewrites all views. With
															// several maps, the last one stays on screen and is
															// the one later taps read SpotId and SpotName from.
															Enumeration<HashMap<String, String>>  enumration = vectorList.elements();
															// Empties the map currently held in Constants before
															// the loop reassigns the reference.
															Constants.userDataSpotDetail.clear();
															while(enumration.hasMoreElements())
															{
																HashMap<String, String> userData = enumration.nextElement();
																System.out.println("Data:" + userData);
																Constants.userDataSpotDetail = userData ;
																// Units are appended to the raw text. A Swell of "3"
																// shows as "3 ft", and period and wind get " s" and
																// " mph" the same way.
																_bSwell.setText(userData.get("Swell")+" ft");
																_tvHeadertext.setText(userData.get("SpotName"));
																_bPeriod.setText(userData.get("Period")+" s");
																_bWind.setText(userData.get("Wind")+" mph");
																// Lat and Long are parsed with Double.valueOf and
																// stored in the shared Constants.
																Constants.currentLatitude = Double.valueOf(userData.get("Lat"));
																System.out.println("Constants.currentLatitude "+Constants.currentLatitude);
																Constants.currentLongitude = Double.valueOf(userData.get("Long"));
																// The banner service starts only after this spot's
																// coordinates are stored. The back and log-report
																// buttons stop it again.
																Intent intent = new Intent(FavouriteSpotDetailScreen.this, BannerNwAddService.class);
																startService(intent);
																System.out.println("Constants.currentLongitude "+Constants.currentLongitude);
															// Any IsLogReportExist value other than "0",
															// compared case-insensitively, fills the report
															// texts. The numbers are used as indexes into the
															// Constants tables. For example, a
															// BreakingSurfHeight of "2" shows "Surf: " +
															// HEIGHTBYNUMBER[2] and the description
															// HEIGHTDESCRIPTION[2]. Negative values leave that
															// field unchanged.
															if(!userData.get("IsLogReportExist").equalsIgnoreCase("0")){
																// A non-numeric or out-of-range value throws inside
																// this try, and the empty catch drops it. The fields
																// after the failing one are left unset: a bad Chop
																// means the rating is not shown either.
																try{
																	if(Integer.parseInt(userData.get("BreakingSurfHeight"))>=0){
																		_tvSurfValue.setText("Surf: "+Constants.HEIGHTBYNUMBER[Integer.parseInt(userData.get("BreakingSurfHeight"))]);
																		_tvSurfValueString.setText(Constants.HEIGHTDESCRIPTION[Integer.parseInt(userData.get("BreakingSurfHeight"))]);
																	}
																	if(Integer.parseInt(userData.get("Chop"))>=0){
																		_tvChopValue.setText("Chop: "+Constants.CHOPPYBYNUMBER[Integer.parseInt(userData.get("Chop"))]);
																		_tvChopValueString.setText(Constants.CHOPPYDESCRIPTION[Integer.parseInt(userData.get("Chop"))]);
																	}
																	if(Integer.parseInt(userData.get("UserRating"))>=0){
																		// The rating is shown as the raw value over five, so
																		// "4" becomes "4/5".
																		_tvUserRating.setText(userData.get("UserRating")+"/5");
																	
																	}
																}catch(Exception e){}
																}
														
																
																// Direction codes are shown as received, before they
																// are mapped to arrows.
																_bSwellDirection.setText(userData.get("SWELLDIR"));
																_bWindDirection.setText(userData.get("WINDDIR"));
																

																// Maps a compass code, ignoring case, to an arrow
																// that points away from the named side. "N" gives
																// down_arrow, "E" left_arrow, "S" up_arrow and "W"
																// right_arrow. Several codes share one image; SSE
																// and SE both use nw_arrow. A code not listed leaves
																// the image unchanged.
																if(userData.get("SWELLDIR").equalsIgnoreCase("N"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
																	}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("NE"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.sw_arrow));
																	
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("E"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("SSE"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("SE"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("S"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("SSW"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("SW"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("WNW"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("NW"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("SW"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("W"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
																}
																else if(userData.get("SWELLDIR").equalsIgnoreCase("WSW"))
																{
																	_swellArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																
																// Same code-to-arrow table as the swell arrow,
																// applied to the wind direction.
																if(userData.get("WINDDIR").equalsIgnoreCase("N"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
																	}
																else if(userData.get("WINDDIR").equalsIgnoreCase("NE"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.sw_arrow));
																	
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("E"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("SSE"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("SE"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.nw_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("S"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("SSW"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("SW"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("WNW"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("NW"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.se_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("SW"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("W"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
																}
																else if(userData.get("WINDDIR").equalsIgnoreCase("WSW"))
																{
																	_windArrow.setImageDrawable(getResources().getDrawable(R.drawable.ne_arrow));
																}
															}
														}
														else{
															// The reply parsed to an empty list.
															Constants.showToast(FavouriteSpotDetailScreen.this, "No data found.");
														}
													}
													else{
														// The parser returned null for this reply.
														Constants.showToast(FavouriteSpotDetailScreen.this, "No data found.");
													}

													break;
												// The whole parsed list is kept in Constants for the
												// forecast screen. That screen is then started as a
												// child of the parent, which must be a
												// TabGroupActivity or the cast fails.
												case Constants.PID_GETCURRENTCONDITIONFORDAILY:
													if(vectorList != null)
													{
														if(vectorList.size() != 0)
														{
															Constants.forcastWeeklyDataDetail = vectorList;
															// The intent is built on the parent's context
															// because the child is launched through the tab
															// group, not by this activity.
															Intent logreportIntent = new Intent(getParent() , SurfSpotDailyForecastScreen.class);
															((TabGroupActivity)getParent()).startChildActivity("SurfSpotDailyForecastScreen", logreportIntent);
															
														}
														else{
															Constants.showToast(FavouriteSpotDetailScreen.this, "No data found.");
														}
													}
													else{
														Constants.showToast(FavouriteSpotDetailScreen.this, "No data found.");
													}
											}
										}
									};
									
									/**
									 * Binds every view field and makes this activity the click
									 * listener for each tappable one. Must run after
									 * setContentView, since findViewById searches the layout set
									 * there.
									 */
									private void getSetView()
									{
										_bSwell = (Button)findViewById(R.id.homemainswellvalue);
										_tvHeadertext = (TextView)findViewById(R.id.homemaindescriptionheader);
										_bPeriod = (Button)findViewById(R.id.homemainperiodvalue);
										_bWind = (Button)findViewById(R.id.homemainwindvalue);
										
										_swellArrow = (ImageView)findViewById(R.id.sewllarrow);
										_windArrow = (ImageView)findViewById(R.id.windarrow);
										
										_bSwell.setOnClickListener(this);
										_bPeriod.setOnClickListener(this);
										_bWind.setOnClickListener(this);
										
										_tvSurfValue       = (TextView)findViewById(R.id.homemainsurfvalue);
										_tvSurfValueString = (TextView)findViewById(R.id.surfheighttext);
										_tvChopValue       = (TextView)findViewById(R.id.homemainchopvalue);
										_tvChopValueString = (TextView)findViewById(R.id.choptext);
										_tvUserRating      = (TextView)findViewById(R.id.userratedcondition);
										
										_bSwellDirection = (Button)findViewById(R.id.swelldirection);
										_bWindDirection = (Button)findViewById(R.id.winddirection);
										
										_bBack = (Button)findViewById(R.id.createspotbackbutton);
										_bBack.setOnClickListener(this);
										_bLogReport =(Button)findViewById(R.id.logreportbutton);
										_bLogReport.setOnClickListener(this);
										
										_bDescription = (Button)findViewById(R.id.homemaindescriptionbutton); 
										_bDescription.setOnClickListener(this);
										
										_firstlayout = (LinearLayout) findViewById(R.id.firstlayout);
										_firstlayout.setOnClickListener(this);
										_secondlayout = (LinearLayout) findViewById(R.id.secondlayout);
										_secondlayout.setOnClickListener(this);
										_third_layout = (LinearLayout) findViewById(R.id.thirdlayout);
										_third_layout.setOnClickListener(this);
										_seventhlayout = (LinearLayout) findViewById(R.id.seventh_layout);
										_seventhlayout.setOnClickListener(this);
										
										_fifth_layout = (LinearLayout) findViewById(R.id.fifthlayout);
										_fifth_layout.setOnClickListener(this);
										
										_sixthlayout = (LinearLayout) findViewById(R.id.sixthlayout);
										_sixthlayout.setOnClickListener(this);
										_llFourthLayout = (LinearLayout) findViewById(R.id.fourthlayout);
										_llFourthLayout.setOnClickListener(this);
										
										_favourite_swell = (Button) findViewById(R.id.favourite_swell);
										_favourite_period = (Button) findViewById(R.id.favourite_period);
										_favourite_wind = (Button) findViewById(R.id.favourite_wind);
										
										_favourite_swell.setOnClickListener(this);
										_favourite_period.setOnClickListener(this);
										_favourite_wind.setOnClickListener(this);
									}
									/**
									 * Routes taps by view id. The forecast tiles differ only in
									 * the date they send: most use the zero-padded formattedDate,
									 * while the favourite_ buttons build an unpadded one.
									 */
									@Override
									public void onClick(View v)
									{
										switch (v.getId())
										{
											case R.id.createspotbackbutton:
											{
												// Back stops the banner service, repeats the counter
												// reset from onCreate, and closes this screen.
												Intent in = new Intent(FavouriteSpotDetailScreen.this, BannerNwAddService.class);
												stopService(in);
												PelnoTroTabActivity.updateUiNw(null, false);
												PelnoTroTabActivity.count = 0;
												FavouriteSpotDetailScreen.this.finish();
												break;
											}
											case R.id.homemainswellvalue:
											{
												// SpotId is read from the shared map, so this tap
												// needs the spot-detail reply to have been handled
												// first.
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.homemainperiodvalue:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.homemainwindvalue:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											
											case R.id.seventh_layout:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.firstlayout:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.favourite_swell:
											{
												// Builds the date without zero padding. Month 3 and
												// day 7 give year-3-7, where formattedDate would
												// give year-03-07.
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), cYear+"-"+cMonth+"-"+cDay,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.favourite_period:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), cYear+"-"+cMonth+"-"+cDay,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.favourite_wind:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), cYear+"-"+cMonth+"-"+cDay,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.secondlayout:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.thirdlayout:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.fifthlayout:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											case R.id.sixthlayout:
											{
												getCurrentConditionForDaily(Constants.userDataSpotDetail.get("SpotId"), formattedDate,getLocalDateTimeAsString(DATE_FORMAT_FIRST));
												break;
											}
											
											case R.id.homemaindescriptionbutton:
											{
												// Opens the description screen inside the same tab
												// group.
												Intent logreportIntent = new Intent(getParent() , SurfSpotDescriptionScreen.class);
												((TabGroupActivity)getParent()).startChildActivity("SurfSpotDescriptionScreen", logreportIntent);
												break;
											}
											case R.id.fourthlayout:
											{
												// The shared logSpotId is set before the log screen
												// starts. The spot name goes along as an intent
												// extra.
												Constants.logSpotId = Constants.userDataSpotDetail.get("SpotId");
												((TabGroupActivity)getParent()).startChildActivity("SurfHeightLogScreen", new Intent(getParent(), SurfHeightLogScreen.class).putExtra("SpotName", Constants.userDataSpotDetail.get("SpotName")));
												break;
											}
											case R.id.logreportbutton:
											{
												// Stops the banner service and resets the counters
												// as Back does. It then opens the favourite
												// locations screen in the tab group and finishes
												// this one.
												Intent in = new Intent(FavouriteSpotDetailScreen.this, BannerNwAddService.class);
												stopService(in);
												PelnoTroTabActivity.updateUiNw(null, false);
												PelnoTroTabActivity.count = 0;
												Intent logreportIntent = new Intent(getParent() , FavoriteSpotLocationsScreen.class);
												((TabGroupActivity)getParent()).startChildActivity("FavoriteSpotLocationsScreen", logreportIntent);
												finish();
												break;
											}
										}
									}
	/**
	 * Checks connectivity with the parent's context. It then registers this activity as the reply
	 * listener before calling, so the reply comes back through serverResponse tagged
	 * PID_SPOTDETAIL. Without a connection only an alert is shown, and the views keep their layout
	 * defaults.
	 */
	public void getSpotDetail(String spotid,String date, String datetime)
	{
		if(NetworkAvailablity.chkStatus(FavouriteSpotDetailScreen.this.getParent()))
		{
			WebServiceCommunicator.getInstance().registerForServerResponse(FavouriteSpotDetailScreen.this);
			HashMap<String, String> paramsList = new HashMap<String, String>();
			// UserId and AccessToken come from shared preferences stored for this app.
			paramsList.put("UserId", SharedPref.getValue(FavouriteSpotDetailScreen.this, "UserId"));
			paramsList.put("AccessToken", SharedPref.getValue(FavouriteSpotDetailScreen.this, "AccessToken"));
			paramsList.put("SpotId",spotid);
			paramsList.put("DeviceLocalTime", datetime);
			paramsList.put("Day", date);
			// The request carries the parent context, the service method name, the endpoint and
			// the progress text.
			ServerRequestParams requestParam = new ServerRequestParams(FavouriteSpotDetailScreen.this.getParent(), paramsList, "GetSpotDetails", WebServiceDetails.URL_WS_USER, "Please wait while getting spot details.");
			WebServiceCommunicator.getInstance().callWebService(FavouriteSpotDetailScreen.this, requestParam, Constants.PID_SPOTDETAIL,false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", FavouriteSpotDetailScreen.this.getParent(), false);
		}
	}

	/**
	 * Same request pattern for the description, tagged PID_SPOTDESCRIPTION. SpotId is taken from
	 * the shared spot-detail map rather than from a parameter.
	 */
	public void getSpotDescription()
	{
		if(NetworkAvailablity.chkStatus(FavouriteSpotDetailScreen.this.getParent()))
		{
			WebServiceCommunicator.getInstance().registerForServerResponse(FavouriteSpotDetailScreen.this);
			HashMap<String, String> paramsList = new HashMap<String, String>();
			paramsList.put("UserId", SharedPref.getValue(FavouriteSpotDetailScreen.this, "UserId"));
			paramsList.put("SpotId", Constants.userDataSpotDetail.get("SpotId"));
			paramsList.put("AccessToken", SharedPref.getValue(FavouriteSpotDetailScreen.this, "AccessToken"));
			ServerRequestParams requestParam = new ServerRequestParams(FavouriteSpotDetailScreen.this.getParent(), paramsList, "GetSpotDescription", WebServiceDetails.URL_WS_USER, "Please wait while getting spot description.");
			WebServiceCommunicator.getInstance().callWebService(FavouriteSpotDetailScreen.this, requestParam, Constants.PID_SPOTDESCRIPTION,false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", FavouriteSpotDetailScreen.this.getParent(), false);
		}
	}

	/**
	 * Wraps the reply and its process ID in a Message and posts it to _handler. Parsing and view
	 * updates then happen in handleMessage, not in this callback.
	 */
	@Override
	public void serverResponse(String response, int processID)
	{
		Message msg = new Message() ;
		msg.obj = response ;
		msg.arg1 = processID ;
		_handler.sendMessage(msg) ;
		System.out.println("Favou" +response);
	}

	/**
	 * Same pattern as getSpotDetail, but for the GetCurrentConditionForDaily method with
	 * PID_GETCURRENTCONDITIONFORDAILY. The day is sent exactly as the caller formatted it.
	 */
	public void getCurrentConditionForDaily(String spotid,String day,String devicelocal)
	{
		if(NetworkAvailablity.chkStatus(FavouriteSpotDetailScreen.this.getParent()))
		{
			WebServiceCommunicator.getInstance().registerForServerResponse(FavouriteSpotDetailScreen.this);
			HashMap<String, String> paramsList = new HashMap<String, String>();
			paramsList.put("UserId", SharedPref.getValue(FavouriteSpotDetailScreen.this, "UserId"));
			paramsList.put("AccessToken", SharedPref.getValue(FavouriteSpotDetailScreen.this, "AccessToken"));
			paramsList.put("SpotId",spotid);
			paramsList.put("DeviceLocalTime", devicelocal);
			paramsList.put("Day", day);
			// The progress text is shown while the daily forecast is fetched. The handler opens
			// the forecast screen only if the reply parses to a non-empty list.
			ServerRequestParams requestParam = new ServerRequestParams(FavouriteSpotDetailScreen.this.getParent(), paramsList, "GetCurrentConditionForDaily", WebServiceDetails.URL_WS_USER, "Getting daily forecast conditions.");
			WebServiceCommunicator.getInstance().callWebService(FavouriteSpotDetailScreen.this, requestParam, Constants.PID_GETCURRENTCONDITIONFORDAILY,false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", FavouriteSpotDetailScreen.this.getParent(),false);
		}
	}
}

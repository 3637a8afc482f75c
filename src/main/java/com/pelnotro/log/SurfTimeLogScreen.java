/*
 * Lets the user set the time of a surf log entry and forwards it to SurfLogInputFinalScreen.
 * onCreate shows the current time as hh:mm AM/PM; the current-time buttons send a full local
 * timestamp, while the time picker builds one from today's or yesterday's date, chosen by
 * _isDateSelected. The day list dialog sets that flag, so the day must be picked before the time.
 * Both paths put "uploadtime", "showtime" and "SpotName" in the intent and start the next screen
 * through the parent TabGroupActivity.
 */
package com.pelnotro.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.tabhost.TabGroupActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class provide time when user log the surf spot report to PelnoTro server. User can change the time by his preferred time also.  
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SurfTimeLogScreen extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{	
	private TextView 			_tvTimeMainHeader	= null;
	private Button				_bCurrentTime		= null;
	private Button				_bAdjustTime		= null;
	private Button				_bBack				= null;
	private Button				_bTimeNext			= null;
	private Button				_bChooseDate		= null;
	/**
	 * Display form of the time captured in onCreate, reused as "showtime" when the current time is
	 * chosen.
	 */
	private String				_time				= "";
	private String 				_headerText			= "";
	
	private final int 			TIME_DIALOG_ID	 	= 999;
	/**
	 * Read once in onCreate; both the shown current time and the picker's starting time come from
	 * this snapshot, not from a fresh clock read.
	 */
	private Calendar 			_calender 			= null;
	private Dialog 				_listDialog 		= null;
	
	private final String 		DATE_FORMAT_FIRST	= "yyyy-MM-dd HH:mm:ss.SSS";
	private final String 		DATE_FORMAT_SECOND 	= "yyyy-MM-dd";
	private final String 		AM 					= "AM";
	private final String 		PM 					= "PM";
	/**
	 * Order matters: onItemClick treats position 0 as today and any other position as yesterday.
	 */
	private final String[]		_days				= new String[]{"Today", "Yesterday"};

	/**
	 * True means yesterday's date is used for a picked time; false means today's.
	 */
	private boolean 			_isDateSelected 	= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surftimelogscreen);
		
		_tvTimeMainHeader = 	(TextView)findViewById(R.id.timemainheadertextview);
		_bCurrentTime = 		(Button)findViewById(R.id.usecurrenttimebtn);
		_bCurrentTime.setOnClickListener(this);
		
		_bAdjustTime = (Button)findViewById(R.id.choosetimebtn);
		_bAdjustTime.setOnClickListener(this);
		
		_bBack = (Button)findViewById(R.id.backbutton);
		_bBack.setOnClickListener(this);
		
		_bTimeNext = (Button)findViewById(R.id.usecurrenttimebtntext);
		_bTimeNext.setOnClickListener(this);
		
		_bChooseDate = (Button)findViewById(R.id.choosedatebtn);
		_bChooseDate.setOnClickListener(this);
		
		_headerText= getIntent().getStringExtra("SpotName");
		_tvTimeMainHeader.setText(_headerText);
		Constants.screenId = "26";				
		_calender = Calendar.getInstance();
		
		// Calendar.HOUR is 12-hour based, so 3:07 PM gives hours "3" and min "7", padded below to
		// "03:07 PM".
		String hours = String.valueOf(_calender.get(Calendar.HOUR));
		String min = String.valueOf(_calender.get(Calendar.MINUTE));
		
		_time = (hours.length() <= 1 ? "0"+hours : hours)+":"+ (min.length() <= 1 ? "0"+min : min)+" "+ (_calender.get(Calendar.AM_PM) == Calendar.AM ? AM : PM);
		_bCurrentTime.setText(_time);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) 
		{
			case R.id.backbutton:
				finish();
				break;
				
			// Falls through so both current-time buttons take the same action.
			case R.id.usecurrenttimebtn:
			
			case R.id.usecurrenttimebtntext:
				// The upload time uses the full "yyyy-MM-dd HH:mm:ss.SSS" pattern, while
				// "showtime" keeps the short display string.
				String currenttime = getLocalDateTimeAsString(DATE_FORMAT_FIRST);
				Intent intent = new Intent(getParent(), SurfLogInputFinalScreen.class);
				intent.putExtra("uploadtime", currenttime);
				intent.putExtra("showtime", _time);
				intent.putExtra("SpotName", _headerText);
				TabGroupActivity parentActivity = (TabGroupActivity)getParent();
				parentActivity.startChildActivity("SurfLogInputFinalScreen",intent);
				
				break;
				
			case R.id.choosetimebtn:
				// showDialog calls onCreateDialog only on first use of this id and reuses the
				// dialog afterward.
				showDialog(TIME_DIALOG_ID);
				break;
				
			case R.id.choosedatebtn:
				// Any exception while building the day list is discarded, so the click then shows
				// nothing.
				try 
				{
					showDateList();
				} 
				catch (Exception e) 
				{
				}
				break;
				
			default:
				break;
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog result = null;
	    
		switch (id) 
		{
		case TIME_DIALOG_ID:
		  // Starts from the 24-hour HOUR_OF_DAY of the snapshot but shows a 12-hour picker; the
		  // dialog uses the tab host context from Constants.
		  result = new TimePickerDialog(Constants.getHomeScreenTabContext(), timePickerListener,_calender.get(Calendar.HOUR_OF_DAY), _calender.get(Calendar.MINUTE), false);
		  break;
		}
		
		return result;
	}
	
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() 
	{
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
		{
			// timeToShow keeps the 24-hour value for the upload string while selectedHour is
			// reduced for the label, e.g. 15:30 gives label "03:30 PM" and upload "<date>
			// 15:30:00.000".
			int timeToShow=  selectedHour;
			String ampm = AM;
			if(selectedHour>=12)
			{
				ampm = PM;
				selectedHour%=12;
			}
			_bAdjustTime.setText(new StringBuilder().append(pad(selectedHour)).append(":")
					.append(pad(selectedMinute)).append(" " + ampm));
			
			String currentdate;
			if(!_isDateSelected)
			{
				 currentdate = getLocalDateTimeAsString(DATE_FORMAT_SECOND);
				 currentdate = currentdate + " " + timeToShow+":"+selectedMinute+":00.000";
			}
			else
			{
				currentdate = getYesterdaDateString(DATE_FORMAT_SECOND);
				currentdate = currentdate + " " + timeToShow+":"+selectedMinute+":00.000";
			}

			Intent intent = new Intent(getParent(), SurfLogInputFinalScreen.class);
			intent.putExtra("uploadtime", currentdate);
			intent.putExtra("showtime", _bAdjustTime.getText().toString());
			intent.putExtra("SpotName", _headerText);
			// Cleared only after its text has been copied into the intent.
			_bAdjustTime.setText("");
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			parentActivity.startChildActivity("SurfLogInputFinalScreen",intent);
		}
	};
	
	/**
	 * This method show the listDialog for selection of day.
	 * @throws Exception
	 */
	private void showDateList() throws Exception 
	{	
		// Built on the parent activity's context, as this screen runs inside a tab group.
		_listDialog = new Dialog(getParent());
		_listDialog.setTitle("Choose day");
		
	    LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View v = li.inflate(R.layout.list, null, false);
	    
	    ListView list =	(ListView)v.findViewById(R.id.listview);
	    _listDialog.setContentView(v);
	    _listDialog.setCancelable(true);
	    
	    ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_single_choice,_days);
	    list.setAdapter(adapter);
	    
	    // Taps are handled by this activity's onItemClick.
	    list.setOnItemClickListener(this);
		_listDialog.show();
	}
	
	/**
	 * This method append the zero to left side if number is single digit. We have append the zero because time format is 00:00 
	 * @param 	c:	 Number which has to format
	 * @return 	Number as String 
	 */
	private static String pad(int c) 
	{
		// Pads single digits, e.g. 7 becomes "07" and 12 stays "12".
		if (c >= 10)
		   return String.valueOf(c);
		else
		   return "0" + String.valueOf(c);
	}
	

	/**
	 * This method gives the current timestamp formatted in the device's current time zone
	 * @param:	dateFormat
	 * @return:	current date in the given format
	 */
	@SuppressLint("SimpleDateFormat")
	private String getLocalDateTimeAsString(String dateFormat) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
	    // The formatter uses the device's current zone from Time.getCurrentTimezone.
	    sdf.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
	    String localTime = sdf.format(new Date());
	    return localTime;
	}
	
	/**
	 * This method gives yesterday's date in the given format
	 * @param:	dateformate
	 * @return 	yesterday's date in the given format
	 */
	private String getYesterdaDateString(String dateformate) 
	{
	    DateFormat dateFormat = new SimpleDateFormat(dateformate);
	    Calendar cal = Calendar.getInstance();
	    // Calendar.add rolls month and year as needed, so the first of a month yields the last day
	    // of the previous month.
	    cal.add(Calendar.DATE, -1);
	    return dateFormat.format(cal.getTime());
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) 
	{
		// Closing the dialog after every choice keeps only the last tap's day.
		if(position==0)
		{
			_isDateSelected = false;
		}else
		{
			_isDateSelected = true;
		}
		_listDialog.cancel();
	}
}

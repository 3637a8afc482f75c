/*
 * Polls a SOAP web service for an ad banner from a background Timer and hands the first returned
 * row to PelnoTroTabActivity.updateUi. onCreate starts polling at once and repeats every
 * Constants.addTimer seconds. Each poll sends the stored user id, the given screen id and the
 * shared coordinates. A non-empty result stores its display time back into Constants.addTimer and
 * replaces the timer with one timed from that value, while an empty or unparsed result clears the
 * banner.
 */
package com.pelnotro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelnotro.Constants;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.CallWebService;
import com.pelnotro.servercommunication.CreatingSoapObject;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Started service that polls for an ad banner on a Timer thread and passes the first returned row
 * to PelnoTroTabActivity.
 */
public class BannerAddService extends Service {

	private Timer _addTimer = null;
	private TimerTask _addTimerTask = null;

	@Override
	public void onCreate() {
		super.onCreate();

		_addTimer = new Timer();
		_addTimerTask = new TimerTask() {
			@Override
			public void run() {
				getAddBanner(Constants.screenId);
			}
		};

		// Delay 0 runs the first poll at once; the period is in milliseconds, so an addTimer of 60
		// gives 60000.
		_addTimer.schedule(_addTimerTask, 0,Constants.addTimer*1000);
	}

	@Override
	public void onDestroy() {
		if(_addTimer!=null)
		{
			_addTimer.cancel();
			System.out.println("BannerAddService");
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	public void getAddBanner(String screenid)
	{
		System.out.println("Banner");

		// Without a network the poll returns without touching the UI, and the current schedule
		// keeps running.
		if(NetworkAvailablity.chkStatus(BannerAddService.this))
		{
			HashMap<String,String> HMap=new HashMap<String,String>();

			HMap.put("UserId", SharedPref.getValue(BannerAddService.this,"UserId"));
			System.out.println("UserId"+SharedPref.getValue(BannerAddService.this,"UserId"));
			HMap.put("ScreenId",screenid);
			System.out.println("ScreenId"+screenid);
			HMap.put("Latitude",""+Constants.currentLatitude);
			HMap.put("Longitude",""+Constants.currentLongitude);
			HMap.put("ResponseType","attribute");

			// calling webservice
			CallWebService callwebservice = CallWebService.getInstance();
			CreatingSoapObject creatingsoapobject=new CreatingSoapObject (HMap,"GetNewAdBanner");
			String value=callwebservice.callWebService(WebServiceDetails.URL_WS_USER,creatingsoapobject);

			// parsing response data
			Vector<HashMap<String,String>> _hashMapData = ResponseParser.parseStringData(value);
			System.out.println("sdsadjgsd    "+value);
			if(_hashMapData!=null && _hashMapData.size()!= 0)
			{
				Enumeration<HashMap<String, String>> e = _hashMapData.elements();
				if (e.hasMoreElements()) 
				{
					HashMap<String,String> data = e.nextElement();

					// Display time used when DisplayTimeInSecond is missing or not a number, since
					// parseLong then throws and the catch keeps 120.
					long timers=120;

					try {
						timers = Long.parseLong(data.get("DisplayTimeInSecond"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					System.out.println("enter");
					Constants.addTimer =timers;
					PelnoTroTabActivity.updateUi(data, true);

					if(_addTimer!=null)
					{
						// Cancelling the timer that runs this very task lets the current poll
						// finish but stops its later runs, so only the new timer keeps polling.
						_addTimer.cancel();
					}
					_addTimer=new Timer();
					_addTimerTask=new TimerTask()
					{
						@Override
						public void run() {
							getAddBanner(Constants.screenId);
						}
					};
					// Multiplies by 800, not 1000, so the next poll comes at four fifths of the
					// display time: 30 seconds gives 24000 ms for both delay and period.
					_addTimer.schedule(_addTimerTask,Constants.addTimer*800,Constants.addTimer*800);
				}
			}
			else
			{
				PelnoTroTabActivity.updateUi(null, false);
			}
		}
	}
}

/*
 * Polls the JSON variant of the ad banner web service from a background Timer and passes the whole
 * response text to PelnoTroTabActivity.updateUiNw. onCreate polls at once and then every
 * Constants.addTimer_json seconds. Each successful response sets that value from a banner's
 * DisplayTimeInSecond and replaces the timer, so the next poll waits that long. When AddBanner is
 * an array, the static Banner_count walks its entries one poll at a time and wraps to zero. Timer
 * replacement and onDestroy lock on the service instance.
 */
package com.pelnotro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelnotro.Constants;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.CallWebService;
import com.pelnotro.servercommunication.CreatingSoapObject;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerNwAddService extends Service {

	/** Set to null when the service is destroyed, so a poll still running schedules no more. */
	private Timer _addTimer = null;
	private TimerTask _addTimerTask = null;
	/**
	 * Index of the AddBanner array entry whose display time sets the next interval; being static,
	 * it outlives the service and the tab groups reset it. With three entries the polls use 0, 1
	 * and 2, then a fourth poll reads no entry, resets it to 0 and keeps the previous interval.
	 */
	public static int Banner_count =0;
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
		System.out.println("BannerNwAddServicessssss");
		_addTimer.schedule(_addTimerTask, 0,Constants.addTimer_json*1000);
	}

	@Override
	public void onDestroy() {
		// Same monitor as the rescheduling block in getAddBanner, so once the timer is nulled here
		// a poll still running sees it and stops.
		synchronized (this)
		{
			if(_addTimer!=null)
			{
				_addTimer.cancel();
				_addTimer=null;
				System.out.println("BannerNwAddService");
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	public void getAddBanner(String screenid)
	{
		System.out.println("Banner New");

		if(NetworkAvailablity.chkStatus(BannerNwAddService.this))
		{
			HashMap<String,String> HMap=new HashMap<String,String>();

			HMap.put("UserId", SharedPref.getValue(BannerNwAddService.this,"UserId"));
			HMap.put("ScreenId",screenid);
			HMap.put("Latitude",""+Constants.currentLatitude);
			HMap.put("Longitude",""+Constants.currentLongitude);
			System.out.println("Latitude:"+Constants.currentLatitude);
			System.out.println("Longitude:"+Constants.currentLongitude);
			HMap.put("ResponseType","attribute");

			// calling webservice
			CallWebService callwebservice = CallWebService.getInstance();
			CreatingSoapObject creatingsoapobject=new CreatingSoapObject (HMap,"GetNewAdBannerJson");
			String json_response=callwebservice.callWebService(WebServiceDetails.URL_WS_USER,creatingsoapobject);
			System.out.println("json_response    "+json_response);

			// expected shape: {"dsAdvertise":{"Message":{"msg":...},"AddBanner":{...} or [...]}}
			JSONObject _data;
			try {
				// A null or empty response skips the poll without touching the UI or the schedule.
				if(json_response!=null && !json_response.equalsIgnoreCase(""))
				{
					_data = new JSONObject(json_response);
					// getJSONObject throws JSONException when a key is missing or not an object;
					// the catch below then leaves the schedule as it is.
					JSONObject _ds_advertise =_data.getJSONObject("dsAdvertise");
					JSONObject _message =_ds_advertise.getJSONObject("Message");
					// {"msg":"success"}  ///  {"msg":"unsuccess"}
					if(  _message.get("msg").equals("success") )
					{
						Object _addBanner =_ds_advertise.get("AddBanner");

						// One banner arrives as an object, several as an array; any other type
						// keeps the previous display time but still updates the UI.
						if (_addBanner instanceof JSONObject)
						{
							JSONObject _ad_banner_obj  = _ds_advertise.getJSONObject("AddBanner");
							Constants.addTimer_json =Long.parseLong(_ad_banner_obj.getString("DisplayTimeInSecond"));

						} 
						else if(_addBanner instanceof JSONArray)
						{
							JSONArray _adbanner = _ds_advertise.getJSONArray("AddBanner");
							System.out.println("Length: "+_adbanner.length());
							if(Banner_count<_adbanner.length())
							{
								System.out.println("Banner Count "+Banner_count);
								JSONObject _data_ = _adbanner.getJSONObject(Banner_count);
								System.out.println("DisplayTimeInSecond: "+_data_.getString("DisplayTimeInSecond"));
								Constants.addTimer_json =Long.parseLong(_data_.getString("DisplayTimeInSecond"));
								System.out.println("Constants.timerjson: "+Constants.addTimer_json);
								Banner_count++;
							}else
							{
								Banner_count=0;
							}
						}
						
						// Receives the full response text, not the chosen entry.
						PelnoTroTabActivity.updateUiNw(json_response, true);

						// Replaces the schedule so that the next poll waits for the chosen
						// banner's display time. For example, "30" gives 30000 ms. A service
						// destroyed while this poll waited has no timer left and gets none.
						synchronized (this)
						{
							if(_addTimer==null)
							{
								return;
							}
							_addTimer.cancel();
							_addTimer=new Timer();
							_addTimerTask=new TimerTask()
							{
								@Override
								public void run() {
									System.out.println("Timer run ");
									getAddBanner(Constants.screenId);
								}
							};
							// The period must be positive: a display time of 0 or less makes
							// Timer.schedule throw IllegalArgumentException.
							_addTimer.schedule(_addTimerTask,Constants.addTimer_json*1000,Constants.addTimer_json*1000);
						}
					}
					else if(  _message.get("msg").equals("unsuccess"))
					{
						// Any msg other than success or unsuccess changes neither the banner nor
						// the schedule.
						PelnoTroTabActivity.updateUiNw(null, false);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}catch (NumberFormatException e) {
				// a display time that is no number: the current schedule goes on
				e.printStackTrace();
			}
		}
	}
}

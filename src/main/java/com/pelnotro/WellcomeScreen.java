/*
 * Shows a welcome screen whose button opens a video link, then sends the user on to the main tab
 * activity once they come back. On creation, getSurfVideo asks the server for the video address.
 * The reply comes in through serverResponse, is posted to _handler, and replaces the default
 * _videoUrl when it is not empty. Tapping the button sets _isVideoViewed and opens the link. The
 * next onResume sees the flag, stores IsVideoWatched as "1" and finishes this screen.
 */
package com.pelnotro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;

public class WellcomeScreen extends Activity implements IServerResponse 
{

	private Button _bWatchVideo			= null;
	/**
	 * Only the button click sets this, so the onResume that runs right after onCreate does
	 * nothing. Only a return from the opened link moves the user on.
	 */
	private boolean _isVideoViewed		= false;	
	/**
	 * Used as it stands if the button is tapped before the server reply arrives, or if the reply
	 * is empty.
	 */
	private String _videoUrl = "http://www.youtube.com/watch?v=w_Ov3ROUUrw";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellcomescreen);
        _bWatchVideo = (Button) findViewById(R.id.watchvideobtn);
        getSurfVideo();
		_bWatchVideo.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
            	_isVideoViewed = true;
				
				// ACTION_VIEW lets the system choose an app that handles the link. The address
				// used is whatever _videoUrl holds at the moment of the tap.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_videoUrl));
				startActivity(intent);	
            }
        });
	}	
	
	@Override
	protected void onResume() 
	{
		// Returning from the video: remember it was watched and move on to the main tabs
		if(_isVideoViewed)
		{
			SharedPref.setDataInSharedPrefrence(WellcomeScreen.this, "IsVideoWatched", "1");

			Intent intent = new Intent(WellcomeScreen.this, PelnoTroTabActivity.class);	
			startActivity(intent);
			finish();			
		}
		super.onResume();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the activity. dispatchMessage runs on that thread, where it updates _videoUrl
	 * and shows the toast.
	 */
	private Handler _handler = new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			String response = (String)msg.obj;
			
			switch(msg.arg1)
			{
				// Constants.PID_GETSURFVIDEO is the process id sent with the GetSurfVideo request in getSurfVideo.
				case Constants.PID_GETSURFVIDEO:
						if(response != null && !response.equalsIgnoreCase(""))
						{
							_videoUrl = response;
						}
						else
						{
							Constants.showToast(WellcomeScreen.this, "Server error! Please try again later.");
						}
						break;
			}
		}
	};
	
	public void getSurfVideo()
	{
		// With no connection, no request is sent, an alert is shown and the default _videoUrl
		// stays.
		if(NetworkAvailablity.chkStatus(WellcomeScreen.this))
		{	
			WebServiceCommunicator.getInstance().registerForServerResponse(WellcomeScreen.this);
			HashMap<String, String> properties = new HashMap<String, String>();
			
			properties.put("UserId", SharedPref.getValue(WellcomeScreen.this,"UserId"));		
			properties.put("AccessToken", SharedPref.getValue(WellcomeScreen.this,"AccessToken"));
	
			ServerRequestParams serverRequestParams = new ServerRequestParams(WellcomeScreen.this, properties, "GetSurfVideo", WebServiceDetails.URL_WS_USER, "Getting video to watch.");
			WebServiceCommunicator.getInstance().callWebService(WellcomeScreen.this, serverRequestParams, Constants.PID_GETSURFVIDEO, false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", WellcomeScreen.this, false);
		}	
	}

	@Override
	public void serverResponse(String response, int processid) 
	{
		// Puts the reply text in obj and the process id in arg1, the two fields the switch in
		// _handler reads back.
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
	}
}

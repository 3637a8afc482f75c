package com.pelnotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelnotro.prefrence.SharedPref;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class shows the remaining trial period, or that it has expired.
 */
public class TrialPeriodSplashScreen extends Activity {

	protected boolean _active = true;
	protected int _splashTime = 5000; // time to display the splash screen in ms
	private TextView _tvBodyText = null;

	
	/**
	 * This method sets the contentView to the class, shows the
	 * trial period text and schedules the next screen.
	 * 
	 * @param savedInstanceState Bundle object
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.trial_period_splash);
		
		_tvBodyText = (TextView) findViewById(R.id.bodytext);
		
		String trialtext = "";
		String trialtime = SharedPref.getSharedPrefData(TrialPeriodSplashScreen.this, "RemainingTrialDays");
		
		if(!trialtime.equalsIgnoreCase("0"))
			trialtext = trialtime + " days remaining before a subscription is required";
		else
			trialtext ="Your subscription period has been expired and you will have limited access in the application.";
		
		_tvBodyText.setText(trialtext);
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

					@Override
					public void run() {
						String isVideoWatched = SharedPref.getSharedPrefData(TrialPeriodSplashScreen.this, "IsVideoWatched");
						if(isVideoWatched.equalsIgnoreCase("0"))
						{
							Intent intent = new Intent(TrialPeriodSplashScreen.this,
									WellcomeScreen.class);
							TrialPeriodSplashScreen.this.startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(TrialPeriodSplashScreen.this,
									PelnoTroTabActivity.class);
							TrialPeriodSplashScreen.this.startActivity(intent);
						}
						finish();
					}
				}, _splashTime);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

	/*
	 * Disable back button click event of splash screen
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}

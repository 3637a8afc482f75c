/*
 * Launch screen that waits _splashTime milliseconds on a Timer, then picks the next activity from
 * SharedPref. With no stored UserId it opens LoginScreen; with a UserId and IsVideoWatched "1" it
 * opens PelnoTroTabActivity; any other IsVideoWatched value leads to WellcomeScreen. The timer is
 * cancelled in onDestroy, and key presses are consumed during the wait.
 */
package com.pelnotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelnotro.prefrence.SharedPref;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

	protected boolean _active = true;
	protected int _splashTime = 4000; // time to display the splash screen in ms
	private Timer _timer = null; // cancelled when the screen is destroyed

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splashscreen);
		
		try {
			_timer = new Timer();
			// The task runs on the Timer's own thread, so startActivity and finish are called from
			// there rather than from the main thread.
			_timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					// An empty UserId counts as logged out, the same as a missing one.
					if((SharedPref.getValue(SplashScreen.this,"UserId") != null) &&
						   (!SharedPref.getValue(SplashScreen.this,"UserId").equalsIgnoreCase("")))
						{
						    if(((SharedPref.getValue(SplashScreen.this,"IsVideoWatched")) != null) &&
						      (SharedPref.getValue(SplashScreen.this,"IsVideoWatched").equalsIgnoreCase("1")))
						    {
							Intent intent = new Intent(SplashScreen.this, PelnoTroTabActivity.class);
						    SplashScreen.this.startActivity(intent);
						   }
						   else
						   {
							   Intent intent = new Intent(SplashScreen.this, WellcomeScreen.class);
						    	SplashScreen.this.startActivity(intent);
						   }
						}
						else
						{
						   Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
						   SplashScreen.this.startActivity(intent);
						}
					SplashScreen.this.finish();
				}
			}, _splashTime);

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// A splash screen destroyed before its time (e.g. recreated) launches no next screen.
		_timer.cancel();
		super.onDestroy();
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

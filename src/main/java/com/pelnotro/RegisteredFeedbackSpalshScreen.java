package com.pelnotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shown after a successful registration: tells the user to check the email for the password,
 * then opens LoginScreen (RegistrationScreen and LoginScreen have both finished by then).
 */
public class RegisteredFeedbackSpalshScreen extends Activity {

	protected int _splashTime = 4000; // time to display the splash screen in ms
	private TextView _tvFeedbackText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.registeredfeedbackspalshscreen);

		_tvFeedbackText = (TextView) findViewById(R.id.registeredfeedbacktext);
		_tvFeedbackText.setText(Constants.TRIALTEXTFIRST);

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Intent intent = new Intent(RegisteredFeedbackSpalshScreen.this, LoginScreen.class);
				RegisteredFeedbackSpalshScreen.this.startActivity(intent);
				RegisteredFeedbackSpalshScreen.this.finish();
			}
		}, _splashTime);
	}

	/*
	 * Disable back button click event of splash screen
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}

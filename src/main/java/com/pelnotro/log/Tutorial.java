/*
 * Shows two tutorial texts in turn: text1 at once, text2 replacing it after 3 seconds, then at 6
 * seconds it hides text2, finishes the activity and writes "1" through SharedPref. Both delays
 * count from initialization, not from each other.
 */
package com.pelnotro.log;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pelnotro.R;
import com.pelnotro.prefrence.SharedPref;

public class Tutorial extends Activity
{
	public TextView _t1;
	public TextView _t2;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_tutorial);
		
		initializemain();
	}

	private void initializemain() 
	{
		_t1 = (TextView)findViewById(R.id.text1);
		_t2 = (TextView)findViewById(R.id.text2);
		_t1.setVisibility(View.VISIBLE);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				_t1.setVisibility(View.GONE);
				_t2.setVisibility(View.VISIBLE);
			}
		}, 3000);
		
		Handler handler1 = new Handler();
		handler1.postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				_t2.setVisibility(View.GONE);
				finish();
				// Runs after finish() is called, since finish only schedules closing and the rest
				// of run still executes.
				SharedPref.setDataInSharedPrefrence(getApplicationContext(), "","1");
			}
		}, 6000);
	}
}

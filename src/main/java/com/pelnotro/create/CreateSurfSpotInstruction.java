/*
 * Shows the spot-creation instructions and sets the shared screen id to "3". Back finishes the
 * activity. The Begin button and the body text both open the location-choosing screen as a child
 * of the parent TabGroupActivity.
 */
package com.pelnotro.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.tabhost.TabGroupActivity;

public class CreateSurfSpotInstruction extends Activity implements
		View.OnClickListener {

	private Button _bBack = null;
	private Button _bBegin = null;
	private TextView _tvBody = null;

	/*** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createsurfspotinstruction);

		_bBack = (Button) findViewById(R.id.createspotinstbackbutton);
		_bBack.setOnClickListener(this);
		_bBegin = (Button) findViewById(R.id.createsurfinstbeginbtn);
		_bBegin.setOnClickListener(this);
		_tvBody = (TextView) findViewById(R.id.createsurfinstbody);
		// The body text gets the same listener, so tapping it acts like pressing Begin.
		_tvBody.setOnClickListener(this);
		Constants.screenId = "3";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createspotinstbackbutton:
			finish();
			break;
		case R.id.createsurfinstbeginbtn:
		// Both ids fall through to one branch, which starts CreateSpotChooseLocation under the id
		// "CreateSpotChooseLocation".
		case R.id.createsurfinstbody:

			Intent i = new Intent(this.getParent(),
					CreateSpotChooseLocation.class);
			((TabGroupActivity) this.getParent()).startChildActivity(
					"CreateSpotChooseLocation", i);
			break;

		default:
			break;
		}

	}
}

/*
 * Shows the create-surf-spot layout and sets the shared screen id to "2". Its Next button opens
 * the instruction screen inside the parent tab group.
 */
package com.pelnotro.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.tabhost.TabGroupActivity;

public class CreateSurfSpot extends Activity implements View.OnClickListener {

	private Button _bNext = null;

	/*** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createsurfspot);

		_bNext = (Button) findViewById(R.id.createsurfnextbtn);
		_bNext.setOnClickListener(this);
		Constants.screenId = "2";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createsurfnextbtn:
			// The intent is built on the parent because this activity runs as a child of a
			// TabGroupActivity, which starts the next child under the id
			// "CreateSurfSpotInstruction".
			Intent i = new Intent(this.getParent(),
					CreateSurfSpotInstruction.class);
			((TabGroupActivity) this.getParent()).startChildActivity(
					"CreateSurfSpotInstruction", i);
			break;

		default:
			break;
		}
	}
}

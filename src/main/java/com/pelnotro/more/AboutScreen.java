package com.pelnotro.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnotro.Constants;
import com.pelnotro.R;

/**
 * This class contains all the activities for about screen tab.
 * @note This class implements OnClickListener interface.
 */
public class AboutScreen extends Activity implements View.OnClickListener{

	private Button _bBack=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutscreen);

		_bBack=(Button)findViewById(R.id.btnaboutback);
		_bBack.setOnClickListener(this);

		// Each screen in this package stores its own id in this shared field when it is created.
		Constants.screenId="29";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnaboutback:
			// Closes only this screen and returns to the previous screen.
			finish();
			break;

		default:
			break;
		}

	}
}

package com.pelnotro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shows the terms of use. Accept closes it with RESULT_OK; RegistrationScreen sends the
 * registration when it gets back from request code 1, whatever the result.
 */
public class TermsOfUseScreen extends Activity implements View.OnClickListener {
	private Button _bAccept = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsofusescreen);
		_bAccept = (Button) findViewById(R.id.btnacceptterms);
		_bAccept.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnacceptterms:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}

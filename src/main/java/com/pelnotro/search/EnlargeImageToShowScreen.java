/*
 * Shows a full-size image loaded from the ImageUrl extra. The screen has a close button that
 * finishes it and a link icon that opens WebView_Screen with the url extra. A phone icon dials the
 * number extra, or shows an alert when there is no number. The extras are read once in onCreate
 * and kept in fields that the click handlers use.
 */
package com.pelnotro.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.imageloader.ImageLoader;

public class EnlargeImageToShowScreen extends Activity implements View.OnClickListener {

	private ImageView _ivEnlargedImage = null;
	private ImageView _cross_image = null;
	private ImageView _ivUrl, _call;
	private String url;
	private String _phoneNumber = "";
	ImageLoader imageLoader;
	public AlertDialog alertDialog;
	public AlertDialog.Builder alertbox;
	/**
	 * On create method
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enlargeimagetoshowscreen);
		// Stores this screen's id in the shared static Constants.screenId.
		Constants.screenId = "43";
		imageLoader = new ImageLoader(this);
		url = getIntent().getStringExtra("url");
		_ivUrl = (ImageView) findViewById(R.id.url);
		_ivUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						EnlargeImageToShowScreen.this, WebView_Screen.class);
				browserIntent.putExtra("url", url);
				startActivity(browserIntent);
			}
		});
		_ivEnlargedImage = (ImageView) findViewById(R.id.enlargeImage);
		_cross_image = (ImageView) findViewById(R.id.cross);
		_cross_image.setOnClickListener(this);
		// Can be null when the extra is absent, so the call handler checks for both null and
		// empty.
		_phoneNumber = getIntent().getStringExtra("number");
		imageLoader.DisplayImage(getIntent().getStringExtra("ImageUrl"), 0,
				_ivEnlargedImage, this);

		_call = (ImageView) findViewById(R.id.phonenumber);
		_call.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				if (_phoneNumber != null && !_phoneNumber.equalsIgnoreCase("")) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + _phoneNumber));
					startActivity(callIntent);
				} else {
					// While this screen's dialog is open a further tap does nothing, so dialogs
					// never stack.
					if(alertDialog !=null){
						if(alertDialog.isShowing()){
						return;
						}
					}
					// A new builder and dialog are made on each tap without a number, and the
					// result replaces the reference in alertDialog.
					alertbox = new AlertDialog.Builder(
							EnlargeImageToShowScreen.this, AlertDialog.THEME_HOLO_LIGHT);
					alertbox.setMessage("Phone number not available.");
					// The dialog cannot be cancelled, so only the Ok button closes it.
					alertbox.setCancelable(false);
					alertbox.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Dismisses the dialog through the field, which at this point
									// refers to the dialog that was just shown.
									alertDialog.dismiss();
								}
							});
					alertDialog = alertbox.create();
			        alertDialog.show();
				}
			}
		});
		
	}

	@Override
	public void onClick(View view) {

		// Only the close button sends its clicks here, because the link and phone icons have their
		// own listeners.
		switch (view.getId()) {
		case R.id.cross:
			finish();
			break;
		}
	}

}

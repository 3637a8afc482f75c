/*
 * Lets the user review a classified ad built on earlier screens before it is published. Title,
 * description, zip, contact and coordinates come from intent extras, and a photo is read from
 * Constants.getTempFile() when "isphototaken" is set. The finalize button sends all of these, with
 * the photo as Base64 PNG text, as a "SaveUserGearAddInfo" request. The reply comes back through
 * serverResponse, which posts it to _handler, so the toast and the move to
 * PostClassifiedFinalScreen happen on the thread that created the activity. The activity must run
 * inside a TabGroupActivity, because getParent() is used for the network check, the alert, the
 * request and navigation.
 */
package com.pelnotro.gearexchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * This Screen lets user review the title, image, description and contact
 * details. A user presses a Button to save the details and go to the
 * final Gear Exchange screen
 * 
 * 
 */
public class PostClassfiedReviewScreen extends Activity implements
		IServerResponse, ServerParameterList, View.OnClickListener {

	/**
	 * Declaration of class variables
	 */
	private Button _bBack = null;
	private Button _bFinalize = null;
	private ImageView _ivProductImage = null;
	private TextView _tvTitleText = null;
	private TextView _tvDescriptionText = null;
	private TextView _tvEmailContact = null;
	private String _title = "";
	private String _description = "";
	private String _zip = "";
	private String _emailPhone = "";
	private String _base64image = "";
	/**
	 * These keys must match the extras put by the sending screen; a missing coordinate reads as
	 * 0.0 and is still sent.
	 */
	private final String LATITUDE = "Latitude";
	private final String LONGITUDE = "Longitude";
	private double _latitude = 0.0;
	private double _longitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postclassfiedreviewscreen);
		/*
		 * get the data from intents.
		 */
		_title = getIntent().getStringExtra("Title");
		_description = getIntent().getStringExtra("Description");
		_zip = getIntent().getStringExtra("ZipCode");
		_emailPhone = getIntent().getStringExtra("emailPhone");
		_latitude = getIntent().getDoubleExtra(LATITUDE, 0.0);
		_longitude = getIntent().getDoubleExtra(LONGITUDE, 0.0);
		_ivProductImage = (ImageView) findViewById(R.id.productimage);
		_tvTitleText = (TextView) findViewById(R.id.tvtitletext);
		_tvDescriptionText = (TextView) findViewById(R.id.tvdescriptiontext);
		_tvTitleText.setText(_title);
		_tvDescriptionText.setText(_description);
		_tvEmailContact = (TextView) findViewById(R.id.tvemailcontent);
		_tvEmailContact.setText(_emailPhone);
		_bBack = (Button) findViewById(R.id.reviewscreenbackbutton);
		_bBack.setOnClickListener(this);
		_bFinalize = (Button) findViewById(R.id.finalizebtn);
		_bFinalize.setOnClickListener(this);
		Constants.screenId = "14";

		/*
		 * check for image.
		 */
		boolean isPhotoCaptured = getIntent().getBooleanExtra("isphototaken",
				false);
		// With no photo, _base64image stays "" and that empty value is still sent as Base64Image.
		if (isPhotoCaptured) {
			try {
				String path = Constants.getTempFile();
				/*
				 * creating bitmap.
				 */
				Bitmap bm = Constants.decodeFile(new File(path));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so Bitmap.compress ignores the quality value 50 here.
				bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
				byte[] imageBytes = baos.toByteArray();
				// Base64.DEFAULT breaks the output into lines of 76 characters.
				this._base64image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
				// _base64image is set before these steps, so an error while sizing the view still
				// leaves the encoded image to be sent.
				int initialWidth = bm.getWidth();
				int initialHeight = bm.getHeight();
				int percent = Constants.getWidthPercentage(initialWidth);
				_ivProductImage.setImageBitmap(bm);
				/*
				 * sacling image.
				 */
				_ivProductImage.setMaxWidth(600);
				_ivProductImage.setMaxHeight(Constants.getSizeValue(
						initialHeight, percent) * 2);
				_ivProductImage.setScaleType(ImageView.ScaleType.FIT_XY);

			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * A Rounded Cornor Function of Bitmap
	 */
	public Bitmap getRoundedCornerImage(Bitmap bitmap) throws OutOfMemoryError {
		// Rounds the corners with a 10 pixel radius. It fills a rounded rectangle in an opaque
		// color, then draws the source with SRC_IN, so the source shows only inside that shape and
		// the corners stay transparent. The result is a new ARGB_8888 bitmap the same size as the
		// input.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 10;
		paint.setAntiAlias(true);
		// This clears the canvas to fully transparent, so SRC_IN treats the corners as empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * save user info for gear exchange to server
	 * 
	 */

	public void saveUserGearAddInfo() {
		// When offline, only an alert is shown and nothing is sent.
		if (NetworkAvailablity.chkStatus(getParent())) {
			// Registering first makes the reply reach serverResponse on this activity.
			WebServiceCommunicator.getInstance().registerForServerResponse(
					this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties
					.put("UserId", SharedPref.getValue(this, "UserId"));
			properties.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));
			properties.put("Title", _title);
			properties.put("Description", _description);
			properties.put("ZipCode", _zip);
			properties.put("Base64Image", _base64image);
			properties.put("ContactDetail", _emailPhone);
			// Concatenating with "" gives Java's double text, so 12.5 becomes "12.5" and a missing
			// value becomes "0.0".
			properties.put("Lat", _latitude + "");
			properties.put("Long", _longitude + "");
			System.out.println("USERID "
					+ SharedPref.getValue(this, "UserId"));
			System.out.println("TITLE" + _title);
			System.out.println("DESCRIPTION" + _description);
			System.out.println("ZIPCODE" + _zip);
			System.out.println("Base64Image" + _base64image);
			System.out.println("ContactDetail" + _emailPhone);
			System.out.println("Lat" + _latitude);
			System.out.println("Long" + _longitude);

			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(), properties,
					"SaveUserGearAddInfo", WebServiceDetails.URL_WS_USER,
					"Saving your advertisement.");
			// The process id passed here is the one _handler's switch matches on.
			WebServiceCommunicator.getInstance().callWebService(this,
					serverRequestParams, Constants.PID_SAVEUSERGEARADDINFO, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);
		}

	}

	/**
	 * ASynch Response from server
	 */
	private Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			// Only PID_SAVEUSERGEARADDINFO, matching the callWebService call, is handled; other ids are
			// ignored. Success is any response containing "True".
			switch (msg.arg1) {

			case Constants.PID_SAVEUSERGEARADDINFO:
				// The match is a case-sensitive substring test, so "True" anywhere in the reply
				// counts as success and "true" does not.
				if (response.contains("True")) {
					Constants.showToast(PostClassfiedReviewScreen.this,
							"Your ad is published");
					/*
					 * goto finalize.
					 */
					Intent intent = new Intent(getParent(),
							PostClassifiedFinalScreen.class);
					((TabGroupActivity) getParent()).startChildActivity(
							"PostClassifiedFinalScreen", intent);
				} else
					Constants.showToast(PostClassfiedReviewScreen.this,
							"Server error! Please try again later.");
				break;
			}
		}
	};

	public void serverResponse(String response, int processid) {
		// The reply and its id travel in a Message, so they are handled by _handler on its own
		// thread, not on the caller's thread.
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
		System.out.println("Response" + response);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the review without sending anything.
		case R.id.reviewscreenbackbutton:
			finish();
			break;
		case R.id.finalizebtn:
			/*
			 * call to service for uploading advertisement.
			 */
			saveUserGearAddInfo();
			break;
		}
	}

}

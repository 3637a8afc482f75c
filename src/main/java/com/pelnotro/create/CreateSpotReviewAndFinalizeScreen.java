/*
 * Reads the spot from the "Latitude", "Longitude", "SpotName" and "Description" extras, shows the
 * name and description, and marks the point on a satellite map. The marker's title is a geocoded
 * address. Finalize opens a choice dialog: Private saves at once, while Public first shows a
 * review notice whose Ok performs the save. The save goes through WebServiceCommunicator. Its
 * reply reaches serverResponse, which posts it to _handler so the result toast and the move to the
 * final screen happen on the UI thread.
 */
package com.pelnotro.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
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

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Last step of creating a spot. It shows the name, description and pin, and asks whether the spot
 * is private or public. It then saves through SaveSpot with process id PID_SAVESPOT and, on success, opens
 * CreateSpotFinalScreen.
 */
@SuppressLint("NewApi")
public class CreateSpotReviewAndFinalizeScreen extends Activity implements IServerResponse, ServerParameterList, View.OnClickListener
{
	private TextView _tvSurfSpotName = null;
	private TextView _tvSurfSpotDescription = null;
	private Button _bBack = null;
	private Button _bFinalize = null;
	private LatLng _points;
	public Marker _marker;
	private GoogleMap _mvMapDescription = null;
	private MapController _mapController = null;
	private GeoPoint _geoPoint = null;

	/**
	 * Defaults that onCreate replaces with the extras; a missing extra gives 0.0, not these
	 * values.
	 */
	private double _latitude  = 54.6970710833333;
	private double _longitude = -101.897981527778;
	private String _name = "";
	private String _description = "";
	/**
	 * The same four strings also name the matching parameters in the SaveSpot request.
	 */
	final static String LATITUDEKEY = "Latitude";
	final static String LONGITUDEKEY = "Longitude";
	final static String NAMEKEY = "SpotName";
	final static String DESCRIPTIONKEY = "Description";


	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.createspotreviewandfinalizescreen);

		_tvSurfSpotName = (TextView)findViewById(R.id.surfnametext);
		_tvSurfSpotDescription = (TextView)findViewById(R.id.surfspotdesctext);

		FragmentManager fm = getFragmentManager();

		// look up the map fragment
		Fragment fr = fm.findFragmentById(R.id.mapViewfinalize);

		// get the map from the fragment object
		_mvMapDescription = ((MapFragment)fr).getMap();

		_mvMapDescription.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		_mvMapDescription.getUiSettings().setZoomControlsEnabled(true);
		_mvMapDescription.setTrafficEnabled(false);

		_bBack = (Button)findViewById(R.id.finalizebackbutton);
		_bFinalize = (Button)findViewById(R.id.finalizefinalizebutton);
		_bBack.setOnClickListener(this);
		_bFinalize.setOnClickListener(this);

		// Read before drawMapPin because the pin and the camera use these fields.
		_latitude = getIntent().getDoubleExtra(LATITUDEKEY, 0.0);
		_longitude = getIntent().getDoubleExtra(LONGITUDEKEY, 0.0);
		_name = getIntent().getStringExtra(NAMEKEY);
		_description = getIntent().getStringExtra(DESCRIPTIONKEY);

		_tvSurfSpotName.setText(_name);
		_tvSurfSpotDescription.setText(_description);

		drawMapPin();

		Constants.screenId = "8";
	}

	public void drawMapPin(){

		_points = new LatLng(_latitude, _longitude);

		// Kept as the marker title when geocoding fails or finds nothing.
		String title = "No address found";
		Geocoder gcd = new Geocoder(Constants.activityContext, Locale.getDefault());
		List<Address> addresses;
		try {
			// At most one result is requested. An empty list makes get(0) throw, and a failed
			// lookup throws as well; in both cases the catch keeps the default title.
			addresses = gcd.getFromLocation(_latitude, _longitude, 1);

			Address returnedAddress = addresses.get(0);
			// The title is built in steps: a newline, the first address line, another newline,
			// then the country name with its code in parentheses, e.g. "\nMain Street
			// 1\nSpain(ES)".
			title = "\n"+ returnedAddress.getAddressLine(0);
			title = title + "\n" + returnedAddress.getCountryName();
			title = title + "(" + returnedAddress.getCountryCode() + ")";
		} catch (Exception e) {
			// keep the default title
		}


		LatLng markerLoc = new LatLng(_latitude, _longitude);

		// Zoom 12 centred on the pin, the same zoom the choose-location map uses.
		CameraPosition cameraPosition = new CameraPosition.Builder().target(markerLoc).zoom(12).build();

		MarkerOptions marker = new MarkerOptions().position(_points).title(title);

		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));

		_mvMapDescription.addMarker(marker);
		_mvMapDescription.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


		MapPinOverlay _mapPinOverlay = new MapPinOverlay();

	}
	class MapPinOverlay extends Overlay 
	{
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) 
		{ 
			super.draw(canvas, mapView, shadow);                   
			Point screenPts = new Point();
			mapView.getProjection().toPixels(_geoPoint, screenPts);

			return true;
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finalizebackbutton:
			finish();
			break;

		case R.id.finalizefinalizebutton:
			// The dialog uses the parent tab-group activity as its context; "Private" is the
			// positive button and "Public" the negative one.
			showAlertDialog_Yes_No("Spot alert!", "Do you want this surf spot to be public or private? " +
					"PELNOTRO STRONGLY RECOMMENDS SETTING \"SECRET\" SURF SPOTS AS PRIVATE. THIS FEATURE " +
					"CANNOT BE CHANGED LATER. Private spots can only be viewed by you and other PelnoTro users " +
					"you choose. Give other users access at any time by adding their registered email address in the " +
					"Surf Spot Access section of PelnoTro.", this.getParent(), "Private", "Public");
			break;

		default:
			break;
		}
	}

	/**
	 * The positive button saves at once, while the negative one opens a second dialog, and only
	 * that dialog's Ok saves. Dismissing either dialog by the back key sends nothing.
	 */
	public void showAlertDialog_Yes_No(final String title, String message, final Context context, String positiveText, String negativeText)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(message);
		alertbox.setTitle(title);

		alertbox.setPositiveButton(positiveText,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				saveSpot("1");// 1 marks the spot private

			}		    			        			
		})
		.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				String message = "All public surf spots are reviewed before they are added to PelnoTro. " +
						"The surf spot information you have entered has been submitted for review. Your spot will " +
						"remain private until it is approved. Thank you for your submission.";
				// The same title is reused so the review notice appears under the same heading.
				showAlertDialog(title, message, context, false);
			}
		});

		alertbox.show();
	}
	/**
	 * Its single Ok button saves with "0", so every call ends in a public save once Ok is pressed.
	 */
	public void showAlertDialog(final String title, String message, final Context context, final boolean redirectToPreviousScreen)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(message);
		alertbox.setTitle(title);

		alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				saveSpot("0");// 0 marks the spot public
			}		    			        			
		});

		alertbox.show();

	}

	/**
	 * Sends the stored coordinates, name and description, plus the user id and access token from
	 * SharedPref. isPrivate arrives as "1" from the Private button or "0" from the public notice.
	 */
	public void saveSpot(String isPrivate){

		if(NetworkAvailablity.chkStatus(this.getParent())){
			// Registering before each call makes this screen the receiver of the reply.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap <String, String> properties=new HashMap<String, String>();
			properties.put("UserId",SharedPref.getValue(this,"UserId"));	
			properties.put("AccessToken",SharedPref.getValue(this,"AccessToken"));
			// Doubles are sent in their Java string form, so 36.5 becomes "36.5".
			properties.put("Latitude",""+_latitude);
			properties.put("Longitude",""+_longitude);
			properties.put("SpotName",_name);
			properties.put("Description",_description);
			properties.put("IsPrivate", isPrivate);
			ServerRequestParams serverRequestParams = new ServerRequestParams(this.getParent(), properties, "SaveSpot",WebServiceDetails.URL_WS_USER, "Please wait. Saving your spot.");
			// Process id PID_SAVESPOT comes back in serverResponse and selects the matching case in
			// _handler.
			WebServiceCommunicator.getInstance().callWebService (CreateSpotReviewAndFinalizeScreen.this, serverRequestParams, Constants.PID_SAVESPOT,false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", this.getParent(),false);
		}

	}

	private Handler _handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			String result=(String)msg.obj;

			switch(msg.arg1)
			{
			// save spot
			case Constants.PID_SAVESPOT:

				// Success means the case-sensitive text "True" appears anywhere in the reply. Any
				// other reply, such as one containing only "true", shows the error toast and stays
				// on this screen, so the user can press Finalize again.
				if(result.contains("True")){

					Constants.showToast(CreateSpotReviewAndFinalizeScreen.this, "Spot saved.");

					// Opened as a child of the tab group so the final screen stays in this tab.
					Intent intent = new Intent(CreateSpotReviewAndFinalizeScreen.this.getParent(), CreateSpotFinalScreen.class);
					((TabGroupActivity)CreateSpotReviewAndFinalizeScreen.this.getParent()).startChildActivity("CreateSpotFinalScreen", intent);
				}else{
					Constants.showToast(CreateSpotReviewAndFinalizeScreen.this, "Server error! Please try again later.");
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void serverResponse(String response, int processid) 
	{
		// The Message carries the raw reply in obj and the process id in arg1, which _handler
		// switches on.
		Message msg=new Message();
		msg.obj=response;
		msg.arg1=processid;
		_handler.sendMessage(msg);
	}
}

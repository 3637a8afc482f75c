/*
 * Builds the map balloon that shows an overlay item's title and snippet and, when its details
 * button is pressed, asks the web service for more about that item's id. setupView inflates the
 * layout and wires the button. setBalloonData then fills the text views and copies the item's
 * store id into _spotId, which the click handler reads later. The request sent depends on the type
 * of the activity in Constants.activityContext, and that activity is registered to receive the
 * reply before each call.
 */
package com.pelnotro.custommapviewballoons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.gearexchange.SurfGearSearchResultOnMap;
import com.pelnotro.mapviewballoons.BalloonOverlayView;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;

public class CustomBalloonOverlayView<Item extends OverlayItem> extends
		BalloonOverlayView<CustomOverlayItem> implements ServerParameterList {

	/**
	 * Id of the item last shown, copied in setBalloonData; until an item is set it stays empty, so
	 * a tap before that sends an empty id.
	 */
	private String _spotId = "";

	public CustomBalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context, balloonBottomOffset);
	}

	@Override
	protected void setupView(Context context, ViewGroup parent) {
		final View v = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_balloon_overlay, parent);
		_title = (TextView) v.findViewById(R.id.balloon_item_title);
		_snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
		ImageButton details = (ImageButton) v
				.findViewById(R.id.balloon_details);
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the current activity is neither type, the tap does nothing.
				if (Constants.activityContext instanceof CustomMap) {
					getSpotDetail(_spotId);
				} else if (Constants.activityContext instanceof SurfGearSearchResultOnMap) {
					getSurfGearDetails(_spotId);
				}
			}
		});
		// This view is looked up on the parent rather than the inflated layout and hidden; it only
		// carries the id on its way into _spotId.
		_storeIdTextView = (TextView) parent
				.findViewById(R.id.balloon_storeId_custom);
		_storeIdTextView.setVisibility(View.GONE);
	}

	@Override
	protected void setBalloonData(CustomOverlayItem item, ViewGroup parent) {
		_title.setText(item.getTitle());
		_snippet.setText(item.getSnippet());
		_storeIdTextView.setText(item.getStoreId());
		// Read back from the hidden view, so _spotId always matches the text that view holds.
		_spotId = _storeIdTextView.getText().toString();
	}

	/**
	 * Sends GetSpotDetails with the user id and access token from shared preferences plus the spot
	 * id; the reply reaches the activity's serverResponse tagged PID_SPOTDETAIL. With no network
	 * it shows an alert and sends nothing.
	 */
	public void getSpotDetail(String spotid) {
		if (NetworkAvailablity.chkStatus(Constants.activityContext)) {
			// The cast requires the current activity to implement IServerResponse; otherwise it
			// throws ClassCastException.
			WebServiceCommunicator.getInstance().registerForServerResponse(
					(IServerResponse) Constants.activityContext);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("UserId",
					SharedPref.getValue(Constants.activityContext, "UserId"));
			hm.put("AccessToken", SharedPref.getValue(Constants.activityContext,
					"AccessToken"));
			hm.put("SpotId", spotid);
			final ServerRequestParams serverRequestParams = new ServerRequestParams(
					Constants.activityContext, hm, "GetSpotDetails",
					WebServiceDetails.URL_WS_USER,
					"Please wait while getting spot details.");
			WebServiceCommunicator.getInstance().callWebService(
					Constants.activityContext, serverRequestParams,
					Constants.PID_SPOTDETAIL, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.",
					Constants.activityContext, false);
		}
	}

	/**
	 * Same flow as getSpotDetail, but the id goes under SurfGearId, the method is
	 * GetSurfGearDetails and the reply is tagged PID_GETSURFGEARDETAILS.
	 */
	public void getSurfGearDetails(String gearId) {
		if (NetworkAvailablity.chkStatus(Constants.activityContext)) {
			WebServiceCommunicator.getInstance().registerForServerResponse(
					(IServerResponse) Constants.activityContext);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("UserId",
					SharedPref.getValue(Constants.activityContext, "UserId"));
			hm.put("SurfGearId", gearId);
			hm.put("AccessToken", SharedPref.getValue(Constants.activityContext,
					"AccessToken"));

			final ServerRequestParams serverRequestParams = new ServerRequestParams(
					Constants.activityContext, hm, "GetSurfGearDetails",
					WebServiceDetails.URL_WS_USER,
					"Getting advertisement detail.");
			WebServiceCommunicator.getInstance().callWebService(
					Constants.activityContext, serverRequestParams,
					Constants.PID_GETSURFGEARDETAILS, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.",
					Constants.activityContext, false);
		}
	}

}

package com.pelnotro.inapppurchase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.pelnotro.Constants;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;

/**
 * Buys the subscription given by the extras "sku" (product), "itemname" (shown) and "deal"
 * (sent as developer payload). A paid purchase is stored in PurchaseDatabase and reported to
 * the server (InAppPurchased); the activity finishes once that is done.
 */
public class InAppPurchesActivity extends Activity implements IServerResponse {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		String sku = getIntent().getStringExtra("sku");
		String itemName = getIntent().getStringExtra("itemname");

		//Shows what is being bought while the purchase runs.
		TextView tvItem = new TextView(this);
		tvItem.setGravity(Gravity.CENTER);
		tvItem.setText(itemName);
		setContentView(tvItem);

		PlayBilling.Purchase purchase = sku == null ? null
				: PlayBilling.purchase(sku, getIntent().getStringExtra("deal"));
		if (purchase == null) 
		{
			Constants.showToast(this, "Your purchase of " + itemName + " was not completed.");
			finish();
			return;
		}

		Constants.orderId = purchase.orderId;
		Constants.productId = purchase.productId;
		Constants.purchaseState = Constans.PurchaseState.values()[purchase.purchaseState];
		Constants.purchaseTime = purchase.purchaseTime;
		Constants.developerPayload = purchase.developerPayload;

		//Kept locally first, so PurchaseSubscriptionScreen can send it again later.
		PurchaseDatabase purchasedatabase = new PurchaseDatabase(this);
		purchasedatabase.insertPurchase(Constants.orderId, Constants.productId,
				Constants.purchaseState, Constants.purchaseTime, Constants.developerPayload);
		purchasedatabase.close();

		updatePurchaseToServer();
	}

	/**
	 * Reports the purchase held in Constants to the server.
	 */
	private void updatePurchaseToServer()
	{
		//First checking if network is available or not.
		if (NetworkAvailablity.chkStatus(this)) 
		{
			//Registers for the server response.
			WebServiceCommunicator webservicecommunicator = WebServiceCommunicator.getInstance();
			webservicecommunicator.registerForServerResponse(this);

			//Collects the string elements value with there name
			HashMap<String, String> stringDataList = new HashMap<String, String>();
			stringDataList.put("UserId", SharedPref.getValue(this, "UserId"));
			stringDataList.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			stringDataList.put("OrderId", Constants.orderId);
			stringDataList.put("ProductId", Constants.productId);
			stringDataList.put("PurchaseState", String.valueOf(Constants.purchaseState.ordinal()));
			stringDataList.put("PurchaseTime", String.valueOf(Constants.purchaseTime));
			stringDataList.put("DeveloperPayload", Constants.developerPayload);

			ServerRequestParams serverrequestparams = new ServerRequestParams(this, stringDataList,
					WebServiceDetails.METHOD_NAME_INAPP_PURCHASED, WebServiceDetails.URL_WS_USER,
					Constants.MSG_INAPP_PURCHASE);
			webservicecommunicator.callWebService(this, serverrequestparams, Constants.PID_INAPPPURCHASED, true);
		}
		else
		{
			Constants.showToast(this, Constants.MSG_INTERNETERROR);
			finish();
		}
	}

	//Call back method where we receive the response from web service.
	@Override
	public void serverResponse(String response, int processid) 
	{
		Message message = new Message();
		message.arg1 = processid;
		message.obj = response;
		_handler.sendMessage(message);
	}

	//Handles the web service response on the UI thread.
	private Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.arg1 != Constants.PID_INAPPPURCHASED) 
			{
				return;
			}
			String response = (String)msg.obj;
			if (response != null && response.contains("True")) 
			{
				Constants.showToast(InAppPurchesActivity.this, "Your purchase has been updated to server.");
			}
			else
			{
				Constants.showToast(InAppPurchesActivity.this, Constants.MSG_SERVER_ERROR);
			}
			finish();
		}
	};
}

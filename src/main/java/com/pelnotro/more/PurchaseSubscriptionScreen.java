/*
 * Offers two subscription purchases and, when opened, sends every purchase row stored in the local
 * PurchaseDatabase to the server. onCreate copies each cursor row into five parallel vectors, and
 * if any rows exist, updatePurchase sends one UpdatePurchase web-service call per row on a
 * background thread. A progress dialog stays up until the thread signals _handler after its last
 * call. The two deal buttons start InAppPurchesActivity with a deal flag, a SKU and an item name.
 */
package com.pelnotro.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.inapppurchase.InAppPurchesActivity;
import com.pelnotro.inapppurchase.PurchaseDatabase;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.CallWebService;
import com.pelnotro.servercommunication.CreatingSoapObject;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;
import java.util.Vector;

public class PurchaseSubscriptionScreen extends Activity implements View.OnClickListener{

	private Button _bGoodDeal = null;
	private Button _bGreatDeal = null;
	private Button _bBack = null;
	/**
	 * The five vectors are parallel: index i in each holds one field of cursor row i.
	 */
	private Vector<String> _orderId = new Vector<String>();
	private Vector<String> _orderState = new Vector<String>();
	private Vector<String> _productId = new Vector<String>();
	private Vector<String> _PurcahaseTime = new Vector<String>();
	private Vector<String> _developerPayload = new Vector<String>();
	private ProgressDialog _progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchasesubscriptionscreen);
		
		//To set the screen id.
		Constants.screenId = "34";
		
		//To catch views
		_bGoodDeal = (Button)findViewById(R.id.gooddealbutton);
		_bGreatDeal = (Button)findViewById(R.id.greatedealbutton);
		_bBack = (Button)findViewById(R.id.btnbackpurchase);
		
		//To register buttons on clicklistener
		_bGoodDeal.setOnClickListener(this);
		_bGreatDeal.setOnClickListener(this);
		_bBack.setOnClickListener(this);
		
		_orderId.clear();
		_orderState.clear();
		_productId.clear();
		_PurcahaseTime.clear();
		_developerPayload.clear();
		
		// The purchase history is read on the main thread during onCreate, before any network work
		// starts.
		PurchaseDatabase purchasedatabase = new PurchaseDatabase(PurchaseSubscriptionScreen.this);
		Cursor cursor = purchasedatabase.getPurchaseHistory();
		if (cursor != null) 
		{
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						// Columns are read by position: 0 order id, 1 product id, 2 state, 3 time,
						// 4 payload; note that _productId takes column 1 and _orderState column 2.
						_orderId.addElement(cursor.getString(0));
						_productId.addElement(cursor.getString(1));
						_orderState.addElement(cursor.getString(2));
						_PurcahaseTime.addElement(cursor.getString(3));
						_developerPayload.addElement(cursor.getString(4));
						
					} 
					while (cursor.moveToNext());
				}
			}
			
			// An empty cursor skips the loop but is still closed here.
			cursor.deactivate();
			cursor.close();
		}
		purchasedatabase.close();
		// Any stored row triggers a resend of the whole history each time the screen is created.
		if (_orderId.size() > 0) 
		{
			
			//Calling function to update purchase.
			updatePurchase(_orderId, _productId, _orderState, _PurcahaseTime, _developerPayload);
			
		}
		
	}

	//Override the click method.
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) 
		{
		case R.id.gooddealbutton:
			//Moves to InAppPurchesActivity.
			Intent goodintent = new Intent(getParent(),InAppPurchesActivity.class);
			// The month button sends deal "0" with SKU "10001"; the year button below sends deal
			// "1" with SKU "10002".
			goodintent.putExtra("deal","0");
			goodintent.putExtra("sku","10001");
			goodintent.putExtra("itemname","One Month Price");
			PurchaseSubscriptionScreen.this.startActivity(goodintent);
			break;

		case R.id.greatedealbutton:
			//Moves to InAppPurchesActivity.
			Intent greatintent = new Intent(getParent(),InAppPurchesActivity.class);
			greatintent.putExtra("deal","1");
			greatintent.putExtra("sku","10002");
			greatintent.putExtra("itemname","One Year Price");
			PurchaseSubscriptionScreen.this.startActivity(greatintent);
			break;

		case R.id.btnbackpurchase:
			finish();
			break;
		}
	}
	
	/**
	 * Function to update purchased value to server.
	 * @param orderId
	 * @param productId
	 * @param orderState
	 * @param purchaseTime
	 * @param developerPayLoad
	 */
	public void updatePurchase(final Vector<String> orderId,final Vector<String> productId,final Vector<String> orderState,final Vector<String> purchaseTime,final Vector<String> developerPayLoad)
	{

		//First checking if network is available or not.
		if (NetworkAvailablity.chkStatus(getParent())) 
		{
			//Shows process dialog with message.
			_progressDialog = ProgressDialog.show(getParent(),"","Updating your previous purchase.");

			Thread thread = new Thread() 
			{
				public void run() 
				{
					
					// Calls run one after another on this thread, one per row. The loop bound is
					// productId's size, which equals the other vectors' sizes because onCreate
					// fills all five together.
					for (int count = 0; count < productId.size(); count++) 
					{
						//Collects the string elements value with there name
						HashMap<String, String> stringDataList = new HashMap<String, String>();
	
	
						// UserId and AccessToken are read again from preferences for each row.
						stringDataList.put("UserId", SharedPref.getValue(PurchaseSubscriptionScreen.this, "UserId"));
						stringDataList.put("AccessToken", SharedPref.getValue(PurchaseSubscriptionScreen.this, "AccessToken"));
						
						stringDataList.put("OrderId", orderId.elementAt(count));
						
						stringDataList.put("ProductId", productId.elementAt(count));
						
						stringDataList.put("PurchaseState", orderState.elementAt(count));
						
						stringDataList.put("PurchaseTime", purchaseTime.elementAt(count));
						
						stringDataList.put("DeveloperPayload", developerPayLoad.elementAt(count));
						
	
						CallWebService webservice = CallWebService.getInstance();
	
						CreatingSoapObject soapobject = new CreatingSoapObject(stringDataList,"UpdatePurchase");
	
						//To call the web-service
						webservice.callWebService(WebServiceDetails.URL_WS_USER, soapobject);
	
					}
					
					// The message carries no data; its arrival alone marks completion and moves
					// the dialog and toast work to the main thread.
					Message message = new Message();
					message.obj = "";
					_handler.sendMessage(message);			

				}
			};
			thread.start();
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.",getParent(),false);
		}
	}
	
	private Handler _handler = new Handler()
	{
		public void handleMessage(Message message)
		{
			// _progressDialog was assigned before the thread started, so it is set when this runs.
			_progressDialog.cancel();
			Constants.showToast(PurchaseSubscriptionScreen.this, "Updation to server completed.");
		};
			
	};

}

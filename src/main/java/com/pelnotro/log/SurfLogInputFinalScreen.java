/*
 * Last step of the spot-log flow: it shows the height, chop and rating chosen earlier, each held
 * as an index in Constants, with their descriptions. On submit it sends them with the spot, user
 * and upload time to the SaveSpotLog web service. The reply comes back through serverResponse and
 * is passed to a Handler. If the reply contains "True", the tab group moves to the thank-you
 * screen. Back finishes only this screen, while cancel asks first and on yes closes every child
 * activity of the tab group. The activity must run inside a TabGroupActivity, since dialogs,
 * intents and navigation all go through getParent().
 */
package com.pelnotro.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;

/**
 * 
 * Description: Fill remaining details of spot log.  
 *
 */
public class SurfLogInputFinalScreen extends Activity implements IServerResponse,ServerParameterList,View.OnClickListener {
	private Button _bHeight=null;
	private Button _bChopy=null;
	private Button _bRating=null;
	private Button _bBack=null;
	private Button _bCancel=null;
	private Button _bSubmit=null;
	private TextView _tvHeader=null;
	private TextView _tvTimeText=null;
	private TextView _tvHeight=null;
	private TextView _tvChopy=null;
	private TextView _tvRating=null;
	/**
	 * Upload form of the review time, taken from the "uploadtime" extra and sent unchanged as
	 * ReviewDatetime; it is separate from the "showtime" text, which is only displayed.
	 */
	private String _timeToUpload="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.surfloginputfinalscreen);
		String headerText=getIntent().getStringExtra("SpotName");
		String timetoshow=getIntent().getStringExtra("showtime");
		_timeToUpload=getIntent().getStringExtra("uploadtime");
		Constants.screenId="22";
		_bHeight=(Button)findViewById(R.id.btnfinallength);
		// Constants.logHeight, logChop and logRating each index both a label array and a
		// description array, so each must be a valid index into both or an
		// ArrayIndexOutOfBoundsException is thrown.
		_bHeight.setText(Constants.HEIGHTBYNUMBER[Constants.logHeight]);
		_bChopy=(Button)findViewById(R.id.btnfinalchoppy);
		_bChopy.setText(Constants.CHOPPYBYNUMBER[Constants.logChop]);
		_bRating=(Button)findViewById(R.id.btnratingfinal);	
		_bRating.setText(Constants.RATINGBYNUMBER[Constants.logRating]);
		_tvHeader=(TextView)findViewById(R.id.logfinalheadertext);
		_tvHeader.setText(headerText);
		_tvTimeText=(TextView)findViewById(R.id.timetext);
		_tvTimeText.setText(timetoshow);
		_tvHeight=(TextView)findViewById(R.id.lengthfinaltext);
		_tvHeight.setText(Constants.HEIGHTDESCRIPTION[Constants.logHeight]);
		_tvChopy=(TextView)findViewById(R.id.finalchoppytext);
		_tvChopy.setText(Constants.CHOPPYDESCRIPTION[Constants.logChop]);
		_tvRating=(TextView)findViewById(R.id.ratingfinaltext);
		_tvRating.setText(Constants.RATINGDESCRIPTION[Constants.logRating]);
		_bBack=(Button)findViewById(R.id.backbutton);
		_bBack.setOnClickListener(this);
		_bCancel=(Button)findViewById(R.id.btncancel);
		_bCancel.setOnClickListener(this);
		_bSubmit=(Button)findViewById(R.id.finalsubmit);
		_bSubmit.setOnClickListener(this);
	}
	
	// To save spot logs.
	public void saveSpotLog()
	{
		// The network check, the request and the error dialog use the parent tab-group activity as
		// context, because this screen is nested inside it.
		if(NetworkAvailablity.chkStatus(getParent()))
		{
			//Register for server response. 
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			// The three log values are sent as decimal text of the same indices used to label the
			// buttons, so index 2 goes out as "2".
			HashMap<String,String> properties=new HashMap<String,String>();
			properties.put("UserId",SharedPref.getValue(this,"UserId"));
			properties.put("SpotId",Constants.logSpotId);	
			properties.put("AccessToken",SharedPref.getValue(this,"AccessToken"));
			properties.put("BreakingSurfHeight",Constants.logHeight+"");
			properties.put("Chop",Constants.logChop+"");
			properties.put("UserRating",Constants.logRating+"");
			properties.put("ReviewDatetime",_timeToUpload);
			ServerRequestParams serverRequestParams=new ServerRequestParams(getParent(),properties,"SaveSpotLog",WebServiceDetails.URL_WS_USER,"Please wait. Saving your logs.");
			// PID_SAVESPOTLOG tags the call, and the same id comes back in serverResponse to pick
			// the handler branch.
			WebServiceCommunicator.getInstance().callWebService(this, serverRequestParams, Constants.PID_SAVESPOTLOG, false);
			
		}
		else
		{
			Constants.showAlertDialog("Error","Please check internet settings.",getParent(),false);
		}
	}
	@Override
	public void serverResponse(String responseString, int processId) {
		// The reply is wrapped in a Message, with the text in obj and the process id in arg1, and
		// posted to _handler. The toast and screen change then run on the looper the Handler was
		// bound to when the activity was built, normally the UI thread.
		Message msg=new Message();
		msg.obj=responseString;
		msg.arg1=processId;
		_handler.sendMessage(msg);
		
	}
	private final Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response= (String) msg.obj; 
			switch (msg.arg1) {
				case Constants.PID_SAVESPOTLOG:
					{
						// Success is judged only by the substring "True" anywhere in the raw
						// reply. Any other text, including an empty reply, shows the server error
						// toast and keeps the user on this screen.
						if(response.contains("True"))
						{
							Constants.showToast(SurfLogInputFinalScreen.this,"Logs saved successfully.");											
							Intent intent=new Intent(SurfLogInputFinalScreen.this.getParent(),SurfThankYouLogScreen.class);
							// The spot name is read back from the header view, and the thank-you
							// screen is started as a child of the same tab group, so it stays
							// under the current tab.
							intent.putExtra("SpotName", _tvHeader.getText().toString());
							((TabGroupActivity)SurfLogInputFinalScreen.this.getParent()).startChildActivity("SurfThankYouLogScreen", intent);
							
						}
						else
							Constants.showToast(SurfLogInputFinalScreen.this,"Server error! Please try again later.");
					}
					break;
					
			}
		}
	};
	// Confirmation dialog; on yes, closes all child activities.
	 public void showAlertDialog_Yes_No(String strTitle, String strMsg, Context context,String Pbutton,String Nbutton)
	    {
	    	  AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
	    	  alertbox.setMessage(strMsg);
	    	  alertbox.setTitle(strTitle);
	    	  
	    	  alertbox.setPositiveButton(Pbutton,new DialogInterface.OnClickListener() {
	    		  public void onClick(DialogInterface arg0, int arg1) {
	    			 // getParent() is cast to TabGroupActivity, so this activity must be hosted by
	    			 // one or the cast throws.
	    			 TabGroupActivity parentActivity = (TabGroupActivity)getParent();
	 	        	 parentActivity.killAllActivity();
	    		  }
	    	  })
	    	  .setNegativeButton(Nbutton,new DialogInterface.OnClickListener() {
	              // No does nothing; the dialog just closes and the filled-in form stays as it is.
	              public void onClick(DialogInterface arg0, int arg1) {
	            	  
	              		}
	    	  	});
	    	  alertbox.show();
	    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.backbutton:
			{
				SurfLogInputFinalScreen.this.finish();
			}
			break;
		case R.id.btncancel:
			{
				showAlertDialog_Yes_No("Redirect", "Are you sure you want to cancel?", SurfLogInputFinalScreen.this.getParent(),"Yes","No");

			}
			break;
		case R.id.finalsubmit:
			{
				saveSpotLog();
			}
			break;
		}
	}
}

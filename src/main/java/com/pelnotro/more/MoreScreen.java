/*
 * Shows the More tab's menu and sends each button to its action: some buttons open child screens
 * inside the enclosing TabGroupActivity, three open an email-compose chooser, one asks the server
 * for a how-to video URL, and log-off clears stored data on a worker thread. Results from both the
 * server callback and the log-off thread come back as Messages to _handler, which switches on
 * arg1: 0 for log-off and PID_GETSURFVIDEO for the video. The activity must run as a child of a
 * TabGroupActivity, because several branches cast getParent() to it.
 */
package com.pelnotro.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelnotro.Constants;
import com.pelnotro.LoginScreen;
import com.pelnotro.R;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.faceboohandler.FacebookHandler;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.HashMap;

/**
 * This class represents all activities inside More screen tab.
 * @note This class implements IServerResponse and OnClickListener interfaces.
 */

public class MoreScreen extends Activity implements IServerResponse,View.OnClickListener{
	private Button _bHowToUse=null;
	private Button _bMyAccount=null;
	private Button _bGeneralQuestions=null;
	private Button _bReportAbuse=null;
	private Button _bRequestEdit=null;
	private Button _bAbout=null;
	private Button _bLogOff=null;
	private Button _bSettings=null;

	private ProgressDialog _dialog=null;
	/**
	 * @see onCreate()
	 * sets content view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.morescreen);

		// Constants.screenId is one static value shared by all screens, and each screen's onCreate
		// overwrites it; this screen sets it to "31".
		Constants.screenId="31";

		_bHowToUse=(Button)findViewById(R.id.btnhowtouse);
		_bHowToUse.setOnClickListener(this);

		_bMyAccount=(Button)findViewById(R.id.btnmyaccount);
		_bMyAccount.setOnClickListener(this);

		_bGeneralQuestions=(Button)findViewById(R.id.btngeneralquestion);
		_bGeneralQuestions.setOnClickListener(this);

		_bReportAbuse=(Button)findViewById(R.id.btnreportabuse);
		_bReportAbuse.setOnClickListener(this);

		_bRequestEdit=(Button)findViewById(R.id.btnrequestanedit);
		_bRequestEdit.setOnClickListener(this);

		_bAbout=(Button)findViewById(R.id.btnaboutversion);
		_bAbout.setOnClickListener(this);

		_bLogOff=(Button)findViewById(R.id.btnloggoff);
		_bLogOff.setOnClickListener(this);

		_bSettings=(Button)findViewById(R.id.btnsettings);
		_bSettings.setOnClickListener(this);	
		// The subscription button gets no field because only its listener is needed; onClick tells
		// it apart by its view id.
		findViewById(R.id.btnsubscription).setOnClickListener(this);
	}
	/**
	 * @see OnClick()
	 * Intent to corresponding case according to view id.
	 * @param v Represents View
	 */

	@Override
	public void onClick(View v) {

		// Ids that match no case are ignored, since the switch has no default branch.
		switch (v.getId()) 
		{
		case R.id.btnhowtouse:
			getSurfVideo();			
			break;

		case R.id.btnmyaccount:
			// Child screens are started through the parent's startChildActivity with a tag name,
			// not through startActivity. If getParent() is not a TabGroupActivity, the cast throws
			// ClassCastException.
			Intent intent = new Intent(this, MyAdvertisementListScreen.class);
			((TabGroupActivity)getParent()).startChildActivity("MyAdvertisementListScreen", intent);				
			break;

		case R.id.btnsettings:
			Intent intent4 = new Intent(getParent(), SettingScreen.class);
			((TabGroupActivity)getParent()).startChildActivity("SettingScreen", intent4);

			break;
		case R.id.btngeneralquestion:
			// EXTRA_EMAIL takes a String array, so EMAIL_TO is an array. createChooser asks the
			// user to pick a mail app each time.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_EMAIL, EMAIL_TO);
			i.putExtra(Intent.EXTRA_SUBJECT, "general questions/suggestions");
			i.setType(MAIL_TYPE);
			i.putExtra(Intent.EXTRA_TEXT , "Questions/Suggestions.");
			startActivity(Intent.createChooser(i, "Send your email in:"));

			break;
		case R.id.btnreportabuse:
			Intent intent2 = new Intent(Intent.ACTION_SEND);
			intent2.putExtra(Intent.EXTRA_EMAIL, EMAIL_TO);
			intent2.putExtra(Intent.EXTRA_SUBJECT, "Abuse/Problems");
			intent2.setType(MAIL_TYPE);
			intent2.putExtra(Intent.EXTRA_TEXT , "Abuse/Problems.");
			startActivity(Intent.createChooser(intent2, "Send your email in:"));
			break;
		case R.id.btnrequestanedit:
			Intent intent3 = new Intent(Intent.ACTION_SEND);
			intent3.putExtra(Intent.EXTRA_EMAIL, EMAIL_TO);
			intent3.putExtra(Intent.EXTRA_SUBJECT, "Edit Request");
			intent3.setType(MAIL_TYPE);
			intent3.putExtra(Intent.EXTRA_TEXT , "Describe edit request here.");
			startActivity(Intent.createChooser(intent3, "Send your email in:"));

			break;
		case R.id.btnsubscription:
			((TabGroupActivity)getParent()).startChildActivity("PurchaseSubscriptionScreen", new Intent(getParent(), PurchaseSubscriptionScreen.class));
			break;
		case R.id.btnaboutversion:
			Intent intent5 = new Intent(getParent(), AboutScreen.class);
			((TabGroupActivity)getParent()).startChildActivity("AboutScreen", intent5);
			break;

		case R.id.btnloggoff:
			
			// The banner service is stopped and the static counters are reset on the main thread,
			// before the slower clean-up starts, so no banner work keeps running for the user who
			// is logging off.
			Intent intent1 = new Intent(this,BannerNwAddService.class);
			this.stopService(intent1);
			BannerNwAddService.Banner_count = 0;
			PelnoTroTabActivity.count =0;
			// The dialog uses the tab-group parent as its context, as the other dialogs and
			// requests on this screen do. It is cancelable, but case 0 in _handler still dismisses
			// it when the clean-up ends.
			_dialog=new ProgressDialog(getParent());
			_dialog.setMessage("Please wait logging off from pelnotro.");
			_dialog.setIndeterminate(true);
			_dialog.setCancelable(true);
			_dialog.show();
			
			Thread thread=new Thread(){
				public void run() {
					// Looper.prepare gives this worker thread a Looper, so any call made on it
					// that creates a Handler does not throw.
					Looper.prepare();
					SharedPref.deletePrefrenceData(MoreScreen.this);
					FacebookHandler mFacebookHandler = FacebookHandler.getInstance();
					mFacebookHandler.logoutFromFB(MoreScreen.this);
					Message mMessage=new Message();
					mMessage.obj="";
					// arg1 0 marks log-off completion and must not clash with server request ids
					// such as PID_GETSURFVIDEO. obj is not read for this case.
					mMessage.arg1=0;
					_handler.sendMessage(mMessage);
				};
			};
			thread.start();		
			
			break;

		}
	}

	/**
	 * These fields are declared below onClick, but instance fields are set when the object is
	 * built, so they hold their values before any click arrives.
	 */
	private final String[] EMAIL_TO = {"feedback@contact.example"};
	private final String MAIL_TYPE = "plain/text";
	
	/**
	 * Requests the how-to-use video URL from the server.
	 */
	public void getSurfVideo(){
		// With no network the request is never registered or sent, and the user only sees an
		// alert.
		if(NetworkAvailablity.chkStatus(getParent())){			
			WebServiceCommunicator.getInstance().registerForServerResponse(this);	
			HashMap<String, String> hashMap = new HashMap<String,String>();
			hashMap.put("UserId", SharedPref.getValue(this,"UserId"));
			hashMap.put("AccessToken", SharedPref.getValue(this,"AccessToken"));

			ServerRequestParams requestParams=new ServerRequestParams(getParent(), hashMap, "GetSurfVideo",
					WebServiceDetails.URL_WS_USER, "Getting video to watch.");
			// Request id PID_GETSURFVIDEO must match the case in _handler.dispatchMessage.
			WebServiceCommunicator.getInstance().callWebService(this, requestParams, Constants.PID_GETSURFVIDEO, false);
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}					
	}

	/* (non-Javadoc)
	 * @see com.pelnotro.servercommunication.IServerResponse#serverResponse(java.lang.String, int)
	 */
	@Override
	public void serverResponse(String response, int responsetId) 
	{
		// This callback may run off the main thread. Copying the response and id into a Message
		// makes _handler do the UI work on the thread it was created on, which is the activity's
		// main thread.
		Message mMessage=new Message();
		mMessage.arg1=responsetId;
		mMessage.obj=response;
		_handler.sendMessage(mMessage);
	}
	/**Handler object to handle response from server as UIThread
	 * @pre serverResponse() must return input argument be passed to it via  dispatchMessage()  */ 
	private Handler _handler=new Handler(){

		// Overriding dispatchMessage means every message sent to _handler is handled here. result
		// is only read in the video branch; the log-off branch ignores it.
		public void dispatchMessage(android.os.Message msg) {
			String result=(String)msg.obj;

			switch (msg.arg1) {
			// Log-off has finished: the dialog closes, the login screen opens, and this screen
			// finishes so Back cannot return to it.
			case 0:
				_dialog.dismiss();
				Intent intent = new Intent(MoreScreen.this, LoginScreen.class);
				startActivity(intent);
				finish();
				break;

			case Constants.PID_GETSURFVIDEO:
				// A null or empty response counts as an error. Any other text is parsed as a URI
				// and handed to whichever app can VIEW it, for example a video link opened in a
				// browser or player.
				if(result!=null && !result.equalsIgnoreCase("")){
					Intent mIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(result));
					startActivity(mIntent);
				}else{
					Constants.showToast(MoreScreen.this,"Server error! Please try again later.");
				}

			// The PID_GETSURFVIDEO case falls through to here, which only breaks.
			default:
				break;
			}
		};
	};
}

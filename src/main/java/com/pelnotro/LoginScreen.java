/*
 * Login activity that checks the GPS provider, restores remembered credentials, validates the form
 * and sends sign-in or forgot-password requests through the shared WebServiceCommunicator. Each
 * request registers this activity as the listener and passes a process id. serverResponse wraps
 * the reply and that id in a Message so the handler can branch on arg1. A successful login stores
 * the first parsed record in SharedPref and moves to TrialPeriodSplashScreen. The remember-me box
 * and the sign-in button both write or clear the saved username and password.
 */
package com.pelnotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.pelnotro.emailparser.EmailParser;
import com.pelnotro.faceboohandler.FacebookHandler;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;
import java.util.Vector;

public class LoginScreen extends Activity implements View.OnClickListener, IServerResponse, CompoundButton.OnCheckedChangeListener
{
	private EditText _etUserId 			= null;
	private EditText _etPassword 		= null;
	private CheckBox _cbStaySignIn 		= null;
	private Button _bSimpleLogin 		= null;
	private Button _bLoginViaFacebook 	= null;
	private Button _bCreateNewAccount	= null;
	private Button _bForgotPassword		= null;
	public AlertDialog alertDialog;
	/**
	 * The handler is created during field initialization, so it is bound to the looper of the
	 * thread that builds the activity, which is the main thread. serverResponse may be called from
	 * another thread, and it reaches the UI only through this handler.
	 */
	private Handler _handler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) 
		{
			Vector<HashMap<String, String>> loginDetails = null;
			String response = (String)msg.obj;
			// Every reply is parsed before the switch, even the forgot-password reply, which is
			// then compared as a raw string instead.
			loginDetails = ResponseParser.parseStringData(response);
			switch(msg.arg1)
			{
				case Constants.PID_LOGINPROCESS:
					System.out.println("Login response" + response);
					// Only a non-empty parse result counts as a successful login; an empty vector
					// shows the same toast as a null one.
					if(loginDetails != null && loginDetails.size() != 0)
					{
						// Stores only element 0 in SharedPref, even if the parser returned more
						// records.
						SharedPref.putInSharedPref(LoginScreen.this, loginDetails.elementAt(0));
						if(((SharedPref.getValue(LoginScreen.this,"IsVideoWatched")) != null) &&
						   (SharedPref.getValue(LoginScreen.this,"IsVideoWatched").equalsIgnoreCase("1")))
						{
							Intent intent = new Intent(LoginScreen.this, TrialPeriodSplashScreen.class);
						    LoginScreen.this.startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(LoginScreen.this, TrialPeriodSplashScreen.class);
						    LoginScreen.this.startActivity(intent);
						}
						// Finishing removes the login screen from the back stack, so pressing back
						// on the next screen does not return here.
						finish();
					}
					else
						Constants.showToast(LoginScreen.this, "User is not authenticated.");
					break;
					
				case Constants.PID_FBLOGINPROCESS:
					if(loginDetails != null)
					{
						SharedPref.putInSharedPref(LoginScreen.this, loginDetails.elementAt(0));
						if(((SharedPref.getValue(LoginScreen.this,"IsVideoWatched")) != null) &&
						   (SharedPref.getValue(LoginScreen.this,"IsVideoWatched").equalsIgnoreCase("1")))
						{
							Intent intent = new Intent(LoginScreen.this, TrialPeriodSplashScreen.class);
						    LoginScreen.this.startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(LoginScreen.this, TrialPeriodSplashScreen.class);
						    LoginScreen.this.startActivity(intent);
						}
					}	
					else
						Constants.showToast(LoginScreen.this, "User is not authenticated.");
					break;
				// The raw response text is matched ignoring case; anything other than "true" is
				// reported with the not-authenticated toast.
				case Constants.PID_FORGETPASSWORD:
					if(response.equalsIgnoreCase("true"))
						Constants.showToast(LoginScreen.this, "An email has been sent containing your password.");
					else
						Constants.showToast(LoginScreen.this, "User is not authenticated.");
					break;
					
			} // End of switch
		} // End of dispatchMessage(Message msg) 
	};
    
    /**
     * Sets up the layout and warns when the GPS provider is switched off.
     * 
     * @param  savedInstanceState Bundle object
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen); 
        
        // The dialog is built once here and reused by onResume, which shows it again each time the
        // screen returns while GPS is off.
        alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Error");
		alertDialog.setMessage("Please switch on the location service in your device setting.");
	    
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which) {
	        	alertDialog.dismiss();
	        }
	    });
	    
	    LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location being on does not suppress
        // the warning.
        boolean statusOfGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!statusOfGPS)
	    	alertDialog.show();
        
        getSetView();
	}
    
    /**
     * This method is used to get the subviews of the activity.
     */
    private void getSetView()
    {
    	_etUserId = (EditText)findViewById(R.id.username);
    	_etPassword = (EditText)findViewById(R.id.password);
    	
    	String username = SharedPref.getRememberMeData(LoginScreen.this, "username");
    	String password = SharedPref.getRememberMeData(LoginScreen.this, "password");
    	
    	_cbStaySignIn 	= (CheckBox)findViewById(R.id.staysignin);
    	
    	// A saved non-empty username fills both fields and checks the box; an empty or missing
    	// username leaves the form blank and unchecked.
    	if(username != null && !username.equalsIgnoreCase(""))
    	{
    		_etUserId.setText(username);
    		_etPassword.setText(password);
    		_cbStaySignIn.setChecked(true);
    	}
    	
    	_bSimpleLogin 	= (Button)findViewById(R.id.signinbtn);
    	_bSimpleLogin.setOnClickListener(this);
    	
    	_bLoginViaFacebook = (Button)findViewById(R.id.btnfblogin);
    	_bLoginViaFacebook.setOnClickListener(this);
    	
    	_bCreateNewAccount = (Button)findViewById(R.id.signupbtn);
    	_bCreateNewAccount.setOnClickListener(this);
    	
    	_bForgotPassword = (Button)findViewById(R.id.forgetpassword);
    	_bForgotPassword.setOnClickListener(this);
    	
    	// The listener is attached last so the setChecked call above does not trigger a save of
    	// the restored values.
    	_cbStaySignIn.setOnCheckedChangeListener(this);
    	
    }

	public void onClick(View view) {

		switch(view.getId())
		{
			case R.id.signinbtn:
				EmailParser emailparser = EmailParser.getInstance();
				String emailId = _etUserId.getText().toString().trim();
				String password = _etPassword.getText().toString().trim();
				// Validation runs in this order: email non-empty, password non-empty, email
				// format. Only when all three pass is remember-me updated and the request sent.
				// Example: a blank email with a typed password reaches the else branch and shows
				// "Please enter your email".
				if((emailId!= null) && (!emailId.equalsIgnoreCase("")))
				{
					if((password!= null) && (!password.equalsIgnoreCase("")))
					{
						if(emailparser.isValidEmail(emailId))
						{
							// The checkbox state is applied again here, so the saved credentials
							// match exactly what is being submitted.
							if(_cbStaySignIn.isChecked())
							{
								SharedPref.saveRememberMeData(LoginScreen.this, 
								_etUserId.getText().toString().trim(), _etPassword.getText().toString().trim());
							}
							else
								SharedPref.clearRememberMeData(LoginScreen.this);
							authenticateUser(emailId, password);
						}
						else
						{
							// An invalid email clears both fields before the message is shown.
							_etUserId.setText("");
							_etPassword.setText("");
							Constants.showToast(LoginScreen.this, "Please enter valid Email.");
						}
					}
					else
						Constants.showToast(LoginScreen.this, "Please enter your Password.");
				}
				else
				{
					if(emailId.equalsIgnoreCase(""))
					{
						if((password!= null) && (!password.equalsIgnoreCase("")))
						{
							if((password== null) && (password.equalsIgnoreCase("")))
								break;
							else
								Constants.showToast(LoginScreen.this, "Please enter your email");
						}
						else
							Constants.showToast(LoginScreen.this, "Please enter your email and password");
					}
				}
				break;
			
			case R.id.btnfblogin:
				// Sets Constants.roadMap to 0 before handing this activity to the FacebookHandler
				// singleton with three empty strings.
				Constants.roadMap = 0;
				FacebookHandler facebook = FacebookHandler.getInstance();
				facebook.startFB(LoginScreen.this, "", "", "");
				break;
			
			case R.id.forgetpassword:
				EmailParser emailPasrser = EmailParser.getInstance();
				String emailid = _etUserId.getText().toString().trim();
				// Forgot-password reuses the email field of the login form; the password field is
				// ignored.
				if((emailid == null) || (emailid.equalsIgnoreCase("")))
					Constants.showToast(LoginScreen.this, "Please enter email above and then click forget password button.");
				else
				{
					if(emailPasrser.isValidEmail(emailid))
					{
						forgetPassword(emailid);
					}
					else
					{
						Constants.showToast(LoginScreen.this, "Please enter valid Email.");
					}
				}
				break;
			
			case R.id.signupbtn:
				//Open new screen for registration
				Intent signupintent = new Intent(LoginScreen.this, RegistrationScreen.class);
				startActivity(signupintent);
				// Registration replaces this screen; RegistrationScreen's back button starts a new
				// LoginScreen.
				finish();
				break;
		}
	}

	/**
	 * Shows an alert and sends nothing when NetworkAvailablity reports no connection. Otherwise it
	 * registers this activity as the communicator's response listener before the call. It sends
	 * EmailId, Password and the telephony device id as UDId to the AuthenticateUser operation,
	 * tagged PID_LOGINPROCESS so the handler can pick the login branch.
	 */
	public void authenticateUser(String userid, String password)
	{
		if(NetworkAvailablity.chkStatus(LoginScreen.this))
		{
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			WebServiceCommunicator.getInstance().registerForServerResponse(LoginScreen.this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("EmailId", userid);
			properties.put("Password", password);
			properties.put("UDId", telephonyManager.getDeviceId());
			System.out.println("UDId " + telephonyManager.getDeviceId());
			ServerRequestParams serverRequestParams = new ServerRequestParams(LoginScreen.this, properties, "AuthenticateUser",
					WebServiceDetails.URL_WS_USER, "Authenticating user. Please wait.");
			WebServiceCommunicator.getInstance().callWebService(LoginScreen.this, serverRequestParams, Constants.PID_LOGINPROCESS, false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", LoginScreen.this, false);
		}
	}
	
	/**
	 * Follows the same pattern as authenticateUser but sends only UserEmailId to ForgotPassword,
	 * tagged PID_FORGETPASSWORD for the handler's switch.
	 */
	public void forgetPassword(String emailid)
	{
		if(NetworkAvailablity.chkStatus(LoginScreen.this))
		{
			WebServiceCommunicator.getInstance().registerForServerResponse(LoginScreen.this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("UserEmailId", emailid);
			ServerRequestParams serverRequestParams = new ServerRequestParams(LoginScreen.this, properties, "ForgotPassword",
					WebServiceDetails.URL_WS_USER, "Getting your password. Please wait.");
			WebServiceCommunicator.getInstance().callWebService(LoginScreen.this, serverRequestParams, Constants.PID_FORGETPASSWORD, false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", LoginScreen.this, false);
		}
	}

	/**
     * Hands the server response to the handler on the main thread.
     * 
     * @param  response string
     * @param  processid id of the request the response belongs to
     */
	public void serverResponse(String response, int processid) 
	{
		// obj and arg1 are the two fields dispatchMessage reads back.
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
	}

	/**
	 * Saves whatever is in the fields when the box is checked, possibly empty strings. Sign-in
	 * saves again while the box stays checked, so later edits are still stored.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
    	{
			SharedPref.saveRememberMeData(LoginScreen.this, 
			_etUserId.getText().toString().trim(), _etPassword.getText().toString().trim());
    	}
		else
		{
			SharedPref.clearRememberMeData(LoginScreen.this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate and on every return to the screen, so the GPS
		// warning reappears until the provider is enabled.
		LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!statusOfGPS)
	    	alertDialog.show();
	}
}

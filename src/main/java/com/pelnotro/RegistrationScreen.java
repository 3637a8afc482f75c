/*
 * Registration form that checks every field and requires both email entries to be valid and equal.
 * It also makes sure the terms screen has been opened before SaveUser is sent to the shared
 * WebServiceCommunicator. The terms text carries a clickable span that opens TermsOfUseScreen; if
 * the user submits without having opened it, submit starts that screen for a result and
 * onActivityResult sends the request on return. serverResponse posts the reply with its process id
 * to the handler, which moves to RegisteredFeedbackSpalshScreen when the reply contains "True".
 * Taps on the layouts route through onClick only to hide the keyboard.
 */
package com.pelnotro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotro.emailparser.EmailParser;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;

public class RegistrationScreen extends Activity implements View.OnClickListener, IServerResponse
{
	private LinearLayout _llMainLayout 		= null;
	private RelativeLayout _llHeaderLayout	= null;
	private LinearLayout _llRestLayout 		= null;
	
	private EditText _etFirstName 			= null;
	private EditText _etLastName 			= null;
	private EditText _etMobileNumber 		= null;
	private EditText _etEmailAddress 		= null;
	private EditText _etConfirmEmailAddress = null;
	
	private Button _bSubmit 				= null;	
	private Button _bBack 					= null;	
	
	private TextView _tvTermsAndCondition 	= null;
	
	/**
	 * The braces mark the part that becomes the clickable link; getSetView records their positions
	 * and then removes them from the text.
	 */
	private String _termsAndCondition = "By clicking on the Accept & Submit button, you agree that you have read, "
		+ "understand and accepted the {Terms and Condition} below for all use of PelnoTro's services";
	
	/**
	 * Set when the terms are opened, either through the link or through the first submit; once
	 * true, submit sends the request directly.
	 */
	private boolean _isTermsAndConditionRead = false;
	
	private Handler _handler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) 
		{
			String response = (String)msg.obj;
			switch(msg.arg1)
			{
				case Constants.PID_REGISTRATIONPROCESS :
				{
					// The check is case-sensitive and matches "True" anywhere in the text; any
					// other reply, including an empty one, shows the server error toast.
					if(response.contains("True")){
						Constants.showToast(RegistrationScreen.this, "An email has been sent containing your password.");
						Intent intent = new Intent(RegistrationScreen.this, RegisteredFeedbackSpalshScreen.class);
						RegistrationScreen.this.startActivity(intent);
						RegistrationScreen.this.finish();
					}
					else{
						Constants.showToast(RegistrationScreen.this, "Server error! Please try again later.");
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.registrationscreen);
		
		getSetView();
	}
	
	private void getSetView()
	{
		_llMainLayout = (LinearLayout)findViewById(R.id.registrationmainlayout);
		// The three layouts get this click listener so a tap outside the fields runs onClick,
		// which hides the keyboard. Their ids match no case, so nothing else happens.
		_llMainLayout.setOnClickListener(this);
		
		_llHeaderLayout = (RelativeLayout)findViewById(R.id.registrationheaderlayout);
		_llHeaderLayout.setOnClickListener(this);
		
		_llRestLayout = (LinearLayout)findViewById(R.id.registrationrestlayout);
		_llRestLayout.setOnClickListener(this);
		
		_etFirstName = (EditText)findViewById(R.id.editfirstname);
		_etLastName = (EditText)findViewById(R.id.editlastname);
		_etMobileNumber = (EditText)findViewById(R.id.mobilenumber);
		_etEmailAddress = (EditText)findViewById(R.id.emailadd);
		_etConfirmEmailAddress = (EditText)findViewById(R.id.confirmemail);
		
		_bSubmit = (Button)findViewById(R.id.submit);
		_bSubmit.setOnClickListener(this);
		
		_bBack = (Button)findViewById(R.id.backbutton);
		_bBack.setOnClickListener(this);
		
		_tvTermsAndCondition = (TextView)findViewById(R.id.termsconditiontext);
		
		// The indexes are taken on the text while it still has its braces. Once "{" is removed,
		// the link's first letter sits at startIndex. Once both braces are removed, the character
		// after "Condition" sits at endIndex - 1, so the span [startIndex, endIndex - 1) covers
		// exactly "Terms and Condition".
		int startIndex = _termsAndCondition.indexOf("{");
		int endIndex = _termsAndCondition.indexOf("}");
		// LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
		_tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
		
		_termsAndCondition = _termsAndCondition.replaceAll("\\{", "");
		_termsAndCondition = _termsAndCondition.replaceAll("\\}", "");
		
		// BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies on.
		_tvTermsAndCondition.setText(_termsAndCondition, TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) _tvTermsAndCondition.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() 
        {
            @Override
            public void onClick(View widget) {
                // Opening the terms here counts as reading them, so the next submit skips the
                // terms step.
                _isTermsAndConditionRead = true;
            	//start new screen for displaying terms and conditions. 
                Intent intent = new Intent(RegistrationScreen.this, TermsOfUseScreen.class);
    			startActivity(intent);
            }
        };
        mySpannable.setSpan(myClickableSpan, startIndex, endIndex-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mySpannable.setSpan(new ForegroundColorSpan(Color.BLACK), startIndex -2, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	public void onClick(View view) {
		// Runs for every click before the id switch, so layout taps and button presses both close
		// the keyboard.
		hideKeyBoard();
		switch(view.getId())
		{
			case R.id.backbutton:
				// Back starts a new LoginScreen because LoginScreen finished itself when it opened
				// this screen.
				Intent intent = new Intent(RegistrationScreen.this, LoginScreen.class);
				startActivity(intent);
				RegistrationScreen.this.finish();
				break;
				
			case R.id.submit:
				EmailParser emailparser = EmailParser.getInstance();
				String lastname = _etLastName.getText().toString().trim();
				String firstname = _etFirstName.getText().toString().trim();
				String mobilenumber = _etMobileNumber.getText().toString().trim();
				String emailaddress = _etEmailAddress.getText().toString().trim();
				String confirmemailaddress = _etConfirmEmailAddress.getText().toString().trim();
				//Check for all data are entered.
				if((lastname != null) && (!lastname.equalsIgnoreCase("")) && 
				   (firstname != null) && (!firstname.equalsIgnoreCase("")) &&
				   (mobilenumber != null) && (!mobilenumber.equalsIgnoreCase("")) &&
				   (emailaddress != null) && (!emailaddress.equalsIgnoreCase("")) &&
				   (confirmemailaddress != null) && (!confirmemailaddress.equalsIgnoreCase("")))
				{
					if((emailparser.isValidEmail(emailaddress)) && 
					    (emailparser.isValidEmail(confirmemailaddress)))
					{
						if(emailaddress.equalsIgnoreCase(confirmemailaddress))
						{
							//call the saveuser webservice.
							if(_isTermsAndConditionRead)
							{
								saveUser(firstname, lastname, mobilenumber, emailaddress);
							}
							else
							{
								// The flag is set before the terms screen opens, so a later submit
								// sends the request directly.
								_isTermsAndConditionRead = true;
								Intent intent1 = new Intent(RegistrationScreen.this, TermsOfUseScreen.class);
								// Request code 1 is the code onActivityResult handles.
								startActivityForResult(intent1,1);
							}
						}	
						else
							Constants.showToast(RegistrationScreen.this, "Email address and confirm email address should be same.");
					}
					else
						Constants.showToast(RegistrationScreen.this, "Please enter valid email address");
				}
				else
					Constants.showToast(RegistrationScreen.this, "Please enter all details");
				break;
		}
	}
	
	
	/**
	 * For request code 1 the fields are read again and saveUser is called whatever resultCode the
	 * terms screen returned. The confirm-email field is not read here because submit already
	 * validated it before opening the terms.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch(requestCode)
		{
			case 1:
				String lastname = _etLastName.getText().toString().trim();
				String firstname = _etFirstName.getText().toString().trim();
				String mobilenumber = _etMobileNumber.getText().toString().trim();
				String emailaddress = _etEmailAddress.getText().toString().trim();
				saveUser(firstname, lastname, mobilenumber, emailaddress);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void hideKeyBoard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each call uses one field's window token, and all the fields live in this activity's
		// window.
		inputMethodManager.hideSoftInputFromWindow(_etFirstName.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(_etLastName.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(_etMobileNumber.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(_etEmailAddress.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(_etConfirmEmailAddress.getWindowToken(), 0);
	}
	
	/**
	 * Shows an alert and sends nothing without a connection. Otherwise it registers this activity
	 * as the communicator's listener and sends the four fields plus the telephony device id as
	 * UDId to SaveUser. The call is tagged PID_REGISTRATIONPROCESS, the id the handler switches
	 * on.
	 */
	public void saveUser(String firstname, String lastname, String mobile, String emailid)
	{
		if(NetworkAvailablity.chkStatus(RegistrationScreen.this))
		{
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			WebServiceCommunicator.getInstance().registerForServerResponse(RegistrationScreen.this);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("FirstName", firstname);
			System.out.println("FirstName" + firstname);
			properties.put("LastName", lastname);
			System.out.println("LastName" + lastname);
			properties.put("MobileNumber", mobile);
			System.out.println("MobileNumber" + mobile);
			properties.put("EmailId", emailid);
			System.out.println("EmailId" + emailid);
			properties.put("UDId", telephonyManager.getDeviceId());
			System.out.println("UDId" + telephonyManager.getDeviceId());
			ServerRequestParams serverRequestParams = new ServerRequestParams(RegistrationScreen.this, properties, "SaveUser",
					WebServiceDetails.URL_WS_USER, "Creating your account please wait.");
			WebServiceCommunicator.getInstance().callWebService(RegistrationScreen.this, serverRequestParams, Constants.PID_REGISTRATIONPROCESS, false);
		}
		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.", RegistrationScreen.this, false);
		}
	}
	
	/**
	 * This method is used to route the response corresponding to the process id.
	 * @param response response from web service.
	 * @param processid process id for tracing the response 
	 */
	public void serverResponse(String response, int processid) 
	{
		// obj and arg1 are the two fields dispatchMessage reads back.
		Message msg = new Message();
		msg.obj = response;
		msg.arg1 = processid;
		_handler.sendMessage(msg);
		System.out.println(response);
	}

}

/*
 * Manages the user's friend list: it fetches friends from the user web service on open and adds a
 * friend by email. Each request goes through WebServiceCommunicator with this screen registered
 * for the reply, and serverResponse relays the raw text and process id to _handler. An add or
 * delete reply containing "True" triggers getFriends again. A GetFriends reply rebuilds three
 * parallel lists of emails, names and friend ids and sets a new adapter over them.
 */
package com.pelnotro.more;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.adapter.SettingScreenListAdapter;
import com.pelnotro.emailparser.EmailParser;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class SettingScreen extends ListActivity implements IServerResponse,View.OnClickListener{

	private Button _bAddFriend = null;
	private Button _bBack = null;
	private EditText _etAddFriend = null;	
	private ListView _lvFriendsList = null;
	/**
	 * _friendsList, _friendsName and _friendsId are parallel: index i in each belongs to the same
	 * friend row.
	 */
	private ArrayList<String> _friendsList = new ArrayList<String>();
	private ArrayList<String> _friendsName = new ArrayList<String>();
	private ArrayList<String> _friendsId = new ArrayList<String>();
	private SettingScreenListAdapter _settingScreenListAdapter = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingscreen);
		
		//catching views
		_bAddFriend = (Button)findViewById(R.id.addfriendbutton);
		_bBack = (Button)findViewById(R.id.settingbackbutton);
		//regestering buttons on clicklistener
		_bAddFriend.setOnClickListener(this);
		_bBack.setOnClickListener(this);
		
		//To set the screen id.
		Constants.screenId = "35";
		
		_etAddFriend = (EditText)findViewById(R.id.addfriend);
		_lvFriendsList = getListView();
		// The list is requested at once, so it shows the server's current friends each time the
		// screen is created.
		getFriends();
	}
	
	//Override the click method.
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.addfriendbutton:
			EmailParser parser = EmailParser.getInstance();
			// Trimming means whitespace-only input reaches the checks below as an empty string.
			String emailid = _etAddFriend.getText().toString().trim();
			if (parser.isValidEmail(emailid)) 
			{
				// Reached only after isValidEmail accepted the text; this branch still rejects an
				// empty address before any request is sent.
				if (emailid != null && !emailid.equalsIgnoreCase("")) 
				{
					addFriend(emailid);
					
				}
				else
				{
					Constants.showToast(this, "Please enter friends mail id to add in the list.");
				}
			}
			else
			{
				Constants.showToast(this, "Please enter your email");
			}
			break;

		case R.id.settingbackbutton:
			finish();
			break;
		}
	}

	public void addFriend(String firendmailid)
	{

		//First checking if network is available or not.
		if (NetworkAvailablity.chkStatus(getParent())) 
		{
			//Registers for the server response.
			WebServiceCommunicator webservicecommunicator = WebServiceCommunicator.getInstance();
			webservicecommunicator.registerForServerResponse(this);

			//Collects the string elements value with there name
			HashMap<String, String> stringDataList = new HashMap<String, String>();

			stringDataList.put("UserId", SharedPref.getValue(this, "UserId"));
			stringDataList.put("AccessToken", SharedPref.getValue(this, "AccessToken"));
			stringDataList.put("EmailId",firendmailid);

			ServerRequestParams serverrequestparams = new ServerRequestParams(getParent(), stringDataList,"AddFriend",WebServiceDetails.URL_WS_USER,"Adding friend to list.");
			// Tagged with PID_ADDFRIEND so the handler's add case handles the reply.
			webservicecommunicator.callWebService(this, serverrequestparams, Constants.PID_ADDFRIEND,false);
		}

		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.",getParent(),false);
		}
	}

	//Sending request to web service call to get the list of friends and there corresponding id.
	//First checking If network is available or not.
	public void getFriends()
	{

		//First checking if network is available or not.
		if (NetworkAvailablity.chkStatus(getParent())) 
		{
			//Registers for the server response.
			WebServiceCommunicator webservicecommunicator = WebServiceCommunicator.getInstance();
			webservicecommunicator.registerForServerResponse(this);
			//Collects the string elements value with there name
			HashMap<String, String> stringDataList = new HashMap<String, String>();
			stringDataList.put("UserId", SharedPref.getValue(this, "UserId"));
			stringDataList.put("AccessToken", SharedPref.getValue(this, "AccessToken"));

			ServerRequestParams serverrequestparams = new ServerRequestParams(getParent(), stringDataList,"GetFriends",WebServiceDetails.URL_WS_USER,"Getting friends List please wait.");
			// Tagged with PID_GETFRIENDS, the case that rebuilds the lists.
			webservicecommunicator.callWebService(this, serverrequestparams, Constants.PID_GETFRIENDS,false);
		}

		else
		{
			Constants.showAlertDialog("Error", "Please check internet settings.",getParent(),false);
		}
		
	}

	//Call back method where we receive the response from web service.
	@Override
	public void serverResponse(String response, int processid) 
	{

		Message message  = new Message();
		message.arg1 = processid;
		message.obj = response;
		// Hands the reply to _handler so the list and toast updates run on the thread that created
		// the Handler.
		_handler.sendMessage(message);
		
	}

	//Handles the web service responses on the UI thread.
	private Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{

			String response = (String)msg.obj;
			// Parsed for every reply, although only the GetFriends case reads the parsed rows; the
			// add and delete cases test the raw text.
			Vector<HashMap<String, String>> responsemessage = ResponseParser.parseStringData(response);
			switch (msg.arg1)
			{
			case Constants.PID_DELETEFRIEND:
				
				// Success is a case-sensitive substring test for "True" on the raw reply; a null
				// reply or any reply without it shows the server-error toast and skips the
				// refresh.
				if (response != null && response.contains("True")) 
				{
					Constants.showToast(SettingScreen.this, "Friend deleted from list.");
					getFriends();
				}
				else
				{
					Constants.showToast(SettingScreen.this, "Server error! Please try again later.");
				}
				break;
				
			case Constants.PID_ADDFRIEND:

				if (response != null && response.contains("True")) 
				{
					Constants.showToast(SettingScreen.this, "Friend added to list.");
					// Refetching after a successful add shows the new friend with the server's
					// name and id.
					getFriends();
				}
				else
				{
					Constants.showToast(SettingScreen.this, "Server error! Please try again later.");
				}
				break;

			case Constants.PID_GETFRIENDS:

				// Cleared before parsing, so an empty reply leaves all three lists empty instead
				// of keeping earlier friends.
				_friendsList.clear();
				_friendsName.clear();
				_friendsId.clear();

				if (responsemessage != null && responsemessage.size() != 0) 
				{
					Enumeration<HashMap<String, String>> enumeration = responsemessage.elements();
					while (enumeration.hasMoreElements()) 
					{
						HashMap<String, String> friendlist = enumeration.nextElement();
						_friendsList.add(friendlist.get("EmailId"));
						_friendsName.add(friendlist.get("Name"));
						_friendsId.add(friendlist.get("UserFriendId"));
					}
					
					// A new adapter is created for each non-empty reply and replaces the previous
					// one.
					_settingScreenListAdapter = new SettingScreenListAdapter(SettingScreen.this,_friendsName,_friendsList,_friendsId);
					setListAdapter(_settingScreenListAdapter);
					_lvFriendsList = getListView();
				}
				else
				{
					Constants.showToast(SettingScreen.this, "No friends added in list to view your private spots.");
					if (_settingScreenListAdapter != null) 
					{
						// The existing adapter is notified after the lists were cleared, so the
						// view can drop rows that no longer exist.
						_settingScreenListAdapter.notifyDataSetChanged();
					}
				}
				break;

			}

		}
	};
}

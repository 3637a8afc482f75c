package com.pelnotro.faceboohandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.pelnotro.Constants;
import com.pelnotro.debuglogger.DebugLog;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class for integrating pelnotro application with facebook
 * for login and sharing.
 * 
 */
public class FacebookHandler implements WebServiceDetails,ServerParameterList{
	
	/*
	 * Appid from facebook, which is required for login and sharing.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	/*
	 * private constants declaration.
	 */
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";
	private static FacebookHandler ref = null;
	private Facebook _facebook = null;
	private String _messageToPost = null;
	private String _imageToPost = null;
	private String _descriptionToPost = null;
	private int _actCode = -1;
	private String _userName = null;
	private String _email = null;
	private String _birthday = null;
	public String resultData = null;
	public NetworkAvailablity network = null;
	private ProgressDialog _dialog = null;
	public int toast = 0;
	private Activity _activity = null;
	private String _fbUserId = "";
	protected Boolean _isDone = false;
	private String _friendId = "";
	/*
	 * Permissions from facebook, which is required to 
	 * access data.
	 */
	private static final String[] PERMISSIONS =
	{
		"publish_stream",
		"email",
		"read_friendlists",
		"user_birthday",
		"read_stream",
		"offline_access",
		"user_photos",
		"friends_photos"
	};
	
	/*
	 *Function for singleton class obj. 
	 */
	public static FacebookHandler getInstance() {
		// Created on first call and reused afterwards, so the session, the pending post data and
		// the bound activity carry over between calls.
		if (ref == null) {
			ref = new FacebookHandler();
		}
		return ref;
	}
	
	/**
	 * Constructor for initializing facebook object.
	 */
	public FacebookHandler(){
		_facebook = new Facebook(APP_ID);
	}
	
	/*
	 * function that decides the next step after login.
	 */
	public void decideRoadMap(){
		// Constants.roadMap picks the step after login: 0 registers with the server, 1 posts to
		// the user's wall, 3 posts to a friend's wall. 2 and any other value do nothing. startFB
		// must set the post fields first.
		if(Constants.roadMap==0){
			//to register user with pelnotro sever.
			submitFBDetailsToServer();
		}
		else if(Constants.roadMap==1){
			//to post the messgae on facebook wall.
			postToFBWall(_messageToPost, _imageToPost, _descriptionToPost);
		}
		else if(Constants.roadMap == 2){
			//nothing to do for this road map.
		}
		else if(Constants.roadMap == 3){
			//to post the invitation on friend's facebook wall.
			postToFriendsFBWall(_friendId, _imageToPost, _descriptionToPost);
		}
	}
	
	/*
	 * posts  message on friends wall.
	 */
	private void postToFriendsFBWall(final String friendid,final String image,final 
			String description) {
		// The request blocks on the network, so it runs on its own thread. The result goes through
		// saveHandler so that the toast is shown on that handler's thread.
		new Thread(){
			@Override
			public void run() {
				try{
					//Bundle class obj to create hashtable, for adding message to facebook post.
					Bundle mybundle = new Bundle();
					mybundle.putString("message","wishlu invitation");
					mybundle.putString("link", image);
					mybundle.putString("name","invitation");
					mybundle.putString("description",description);
					// The graph path is built from the friend id, e.g. "12345" gives "12345/feed".
					_facebook.request(friendid+"/feed", mybundle,"POST");
				} catch (Exception e){
				}
				// Set to 4 whether the request succeeded or threw, and saveHandler shows no toast
				// for 4.
				toast = 4;
				Message msg = new Message();
				msg.obj = "";
				saveHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Gets information for the currrently authenticated user.
	 */
	public void fetchUserInfo(){
		// Cleared first, so a failed request leaves no id of an earlier fetch.
		_fbUserId = "";
		try {
			// This is a blocking request on the calling thread. getString throws if name or id is
			// missing, and then the fields that follow keep their earlier values; email is optional.
			JSONObject jObj = new JSONObject(_facebook.request("me"));
			_userName = jObj.getString("name");
			_email = jObj.optString("email");
			if(jObj.has("birthday")){
				_birthday = jObj.getString("birthday");
			}
			// Read last, so a missing name or a failed request leaves _fbUserId "".
			_fbUserId = jObj.getString("id");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * login and the decide roadmap.
	 */
	public void loginAndDecideRoadMap(){
		// _activity must already be set, which startFB does, since the login dialog and the
		// listener's toasts use it.
		_facebook.authorize(_activity, PERMISSIONS, _actCode,new LoginDialogListener());
	}
	
	/**
	 * class implements dialod listener
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		
		public void onComplete(Bundle values) {
			// Saved before the next step runs so that restoreCredentials can reuse the token
			// later.
			saveCredentials(_facebook);
			//decide next step for user after login.
			decideRoadMap();
		}

		public void onFacebookError(FacebookError error) {
			Constants.showToast(_activity,"Authentication with Facebook failed!");
		}
		
		public void onError(DialogError error) {
			Constants.showToast(_activity,"Authentication with Facebook failed!");
		}
		
		public void onCancel() {
			Constants.showToast(_activity,"Authentication with Facebook cancelled!");
		}
	}
	
	/**
	 * Logs out user from facebook
	 * @param context
	 */
	public void logoutFromFB(Context context)
	{
		// Nothing happens when there is no valid session.
		if (_facebook.isSessionValid()) {
			try {
				_facebook.logout(context);
			} catch (MalformedURLException e) {
				DebugLog.LOGE("Exception: In logoutFromFB "+e.toString());
			} catch (IOException e) {
				DebugLog.LOGE("Exception: In logoutFromFB "+e.toString());
			}
		}
	}
	
	/*
	 * api to create dialog, with uip controls.
	 */
	public Dialog onCreateDialog(int id){
		Dialog dialog = null;
		// Only id 0 builds a dialog; any other id returns null.
		switch(id){
			case 0:
				_dialog = new ProgressDialog(_activity);
				_dialog.setMessage("Please wait while Registering user !!!");
				_dialog.setIndeterminate(true);
				_dialog.setCancelable(true);
				dialog = _dialog;
				break;
		}
		return dialog;
	}
	
	/**
	 * Function to post message on user's facebook wall
	 * @param message
	 * @param image
	 * @param description
	 */
	public void postToFBWall(final String message,final String image,
			final String description){
		// toast becomes 2 on success and 5 on any exception, and saveHandler turns that into the
		// matching toast.
		Thread t = new Thread(){
			@Override
			public void run() {
				try {
					// setup the facebook post
					Bundle postParams = new Bundle();
					postParams.putString("message", message);// String you
					// want to write to the wall
					// link to add to the wall
					postParams.putString("link", "www.appsite.example");
					postParams.putString("name", "Visit us"); 
					postParams.putString("description", "visit www.appsite.example for details.");				
					_facebook.request("me/feed", postParams, "POST");
					toast = 2;
				} catch (Exception e) {
					toast = 5;
				}
				Message msg = new Message();
				msg.obj = "";
				saveHandler.sendMessage(msg);
			}
		};
		t.start();
	}
	
	
	/**
	 * Handler() binds to the Looper of the thread that builds this object. getInstance must
	 * therefore first run on a thread with a Looper, normally the main one.
	 */
	private Handler saveHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog with id 0 is removed on every result, whether or not it is showing.
			_activity.removeDialog(0);
			if (toast == 0){
				Constants.showToast(_activity, "No Data Found !!!");
			}
			else if (toast == 1){
				Constants.showToast(_activity, "User is not authenticated.");
			}
			else if (toast == 2){
				Constants.showToast(_activity, "Posted on facebook wall successfully");
			}
			else if (toast == 3){
				Constants.showToast(_activity, "fetching successfully");
				// Code 3 also closes the current activity after the toast.
				_activity.finish();
			}
			else if (toast == 4){
			}
			else if (toast == 5){
				Constants.showToast(_activity, "request not completed, please try again later");
			}
			else{
				Constants.showToast(_activity, "Server Not Responding !!!");
			}
		}
	};
	
	/*
	 * Async resposnse of class.
	 *  
	 */
	class WallPostDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			// A missing post_id is treated the same as a cancel.
			final String postId = values.getString("post_id");
			if (postId != null) {
				Constants.showToast(_activity, "Message posted to your facebook wall!");
			}
			else {
				Constants.showToast(_activity, "Wall post cancelled!");
			}
		}

		public void onFacebookError(FacebookError e) {
			Constants.showToast(_activity, "Failed to post to wall!");
			e.printStackTrace();
		}

		
		public void onError(DialogError e) {
			Constants.showToast(_activity, "Failed to post to wall!");
			e.printStackTrace();
		}

		
		public void onCancel() {
			Constants.showToast(_activity, "Wall post cancelled!");	
		}
	}
	
	/**
	 * Restore credentials to facebook
	 * @param facebook
	 * @return true if token is restored successfully
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = _activity.getApplicationContext()
		.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// A missing token reads as null and a missing expiry as 0. The result then depends only on
		// isSessionValid.
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	
	/**
	 * save facebook credentials 
	 * @param facebook
	 * @return true if token is saved to preferences.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = _activity.getApplicationContext()
		.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		// commit writes synchronously and returns whether the write succeeded. It uses the same
		// KEY file that restoreCredentials reads.
		return editor.commit();	
	}
	
	/*
	 * Api to fetch friends from facebook , which 
	 * takes request listener as parameter.
	 */
	public class FriendsRequestListener implements AsyncFacebookRunner.RequestListener{

		
		public void onComplete(String response, Object state) {
		}
		
		public void onComplete(String response) {
			
			try{
				JSONObject jResponse = new JSONObject(response);
				jResponse.getJSONArray("data");
			}catch(JSONException e){}		
		}
		
		public void onIOException(IOException e, Object state) {
			
		}
		
		public void onFileNotFoundException(FileNotFoundException e,
        		Object state) {
		}
		
		public void onMalformedURLException(MalformedURLException e,
        		Object state) {
		}
		
		public void onFacebookError(FacebookError e, Object state) {
		}
		
	}
	
	/**
	 * The main function for starting first of the service or process.
	 * 
	 * @param context
	 * @param msg
	 * @param image
	 * @param description
	 */
	public void startFB(Activity context,String msg, String image,String description){
		// Stored first because login, dialogs, toasts and saveHandler all use it.
		_activity = context;
		network = new NetworkAvailablity();
		//to post message on facebook wall.
		if(Constants.roadMap!=0){
			if(Constants.roadMap==1){
				_messageToPost = msg;
				_imageToPost = image;
				_descriptionToPost = description;
			}
			else if(Constants.roadMap == 3){
				// For road map 3 the msg argument carries the friend id, not message text.
				_friendId = msg;
				_imageToPost = image;
				_descriptionToPost = description;
			}
		}
		//check for previous session .
		if(!_facebook.isSessionValid()) {
			//not valid , then login and decide workflow.
			loginAndDecideRoadMap();
		}
		else{
			//decide workflow on the basis of logged in user.
			decideRoadMap();
		}
	}
	
	/**
	 * api for submitting the facebook details to server.
	 * 
	 */
	public void submitFBDetailsToServer(){
		// The token is read before fetchUserInfo. The profile request blocks on the network, so it
		// runs on its own thread; the request to the server then goes on from the UI thread, and
		// only when the fetch gave a Facebook user id.
		final String strAccessToken = _facebook.getAccessToken();
		final TelephonyManager tm = (TelephonyManager)_activity.getSystemService(Context.TELEPHONY_SERVICE);
		new Thread(){
			@Override
			public void run() {
				fetchUserInfo();
				_activity.runOnUiThread(new Runnable() {
					public void run() {
						if (_fbUserId.equals(""))
						{
							Constants.showToast(_activity, "Authentication with Facebook failed!");
						}
						else if (NetworkAvailablity.chkStatus(_activity))
						{
							// _activity must implement IServerResponse, or this cast throws ClassCastException.
							WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse)_activity);
        	
							/*
							 * hashmap of request parameters.
							 */
							HashMap<String, String> properties = new HashMap<String, String>();
							properties.put("FbUserId", _fbUserId);
							properties.put("Token", strAccessToken);
							properties.put("UDId", tm.getDeviceId());
							// Process id PID_FBLOGINPROCESS, passed to callWebService, is the id the activity's
							// serverResponse receives for this request.
							ServerRequestParams serverRequestParams = new ServerRequestParams(_activity, properties,
									"UserRegistrationByThirdparty", WebServiceDetails.URL_WS_USER, 
									"Authenticating user. Please wait.");
			
							/*
							 * Call to web service.
							 */
							WebServiceCommunicator.getInstance().callWebService(_activity, serverRequestParams, Constants.PID_FBLOGINPROCESS, false);
						}
						else
						{
							Constants.showToast(_activity, "Please check internet settings.");
						}
					}
				});
			}
		}.start();
	}
}

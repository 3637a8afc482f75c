/*
 * Lists friends from three parallel lists of name, mail and user id, and gives each row a delete
 * button. The button sends a DeleteFriend request to the user web service, carrying the stored
 * UserId and AccessToken plus that row's friend id. The reply goes to the hosting activity through
 * its IServerResponse callback. The adapter itself does not change its lists after a delete.
 */
package com.pelnotro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingScreenListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;

	private Activity _context					= null;

	private ArrayList<String> _friendsName 		= null;
	private ArrayList<String> _friendsMail 		= null;
	/**
	 * getCount uses this list's size, so the name and mail lists must be at least as long.
	 */
	private ArrayList<String> _friendsUserId 	= null;

	/**
	 * Leaves every list null, so getCount returns 0.
	 */
	public SettingScreenListAdapter()
	{

	}

	public SettingScreenListAdapter(Activity context,ArrayList<String> friendsName,ArrayList<String> friendsMailId,ArrayList<String> friendsUserId)
	{
		_context					= context;			
		_friendsName 				= friendsName;
		_friendsMail 				= friendsMailId;
		_friendsUserId 				= friendsUserId;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return (_friendsUserId != null) ? _friendsUserId.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		ViewHolder holder = null;

		if(convertView==null)
		{
			view = mInflater.inflate(R.layout.item_friend_listholder,null);
			holder = new ViewHolder();

			holder.friendsName			= (TextView)view.findViewById(R.id.friendsnametext);
			holder.friendsMailId		= (TextView)view.findViewById(R.id.friendsmailidtext);
			holder.friendsUserId		= (TextView)view.findViewById(R.id.friendsuseridtext);
			holder.deleteButton			= (Button)view.findViewById(R.id.deletebtn);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)view.getTag();
		}
		holder.friendsName.setText(_friendsName.get(position));
		holder.friendsMailId.setText(_friendsMail.get(position));
		holder.friendsUserId.setText(_friendsUserId.get(position));

		// A new listener is set on every call, so a recycled row's button deletes the friend at
		// the position the row now shows.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				// The network check, the request parameters and the alert use the parent activity.
				// The registration and the call below use _context itself.
				if(NetworkAvailablity.chkStatus(_context.getParent()))					
				{
					// The hosting activity receives the server response
					WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse)_context);				
					HashMap<String, String> properties = new HashMap<String, String>();

					properties.put("UserId", SharedPref.getValue(_context,"UserId"));
					properties.put("AccessToken", SharedPref.getValue(_context,"AccessToken"));
					// Read when the button is tapped, using the position captured when this row
					// was last bound.
					properties.put("FriendUserId", _friendsUserId.get(position));

					ServerRequestParams serverRequestParams = new ServerRequestParams(_context.getParent(), properties, "DeleteFriend", WebServiceDetails.URL_WS_USER, "Deleting friend from list.");
					// PID_DELETEFRIEND is the process id the hosting activity gets back in serverResponse for
					// this delete.
					WebServiceCommunicator.getInstance().callWebService(_context, serverRequestParams, Constants.PID_DELETEFRIEND, false);	
				}
				else
				{
					Constants.showAlertDialog("Error", "Please check internet settings.", _context.getParent(), false);
				}
			}
		});
		return view;
	}

	public class ViewHolder
	{
		public TextView friendsName 	= null;
		public TextView friendsMailId 	= null;
		public TextView friendsUserId 	= null;
		public Button deleteButton		= null;

		public ViewHolder()
		{
			friendsName 	= null;
			friendsMailId 	= null;
			friendsUserId 	= null;
			deleteButton	= null; 
		}
	}
}

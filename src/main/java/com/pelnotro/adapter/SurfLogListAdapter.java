/*
 * Drives a step-by-step surf log. Each row shows an option button and its description. Tapping the
 * button stores the row position in a shared Constants field and opens the next log screen inside
 * the home tab. The hosting screen's class name picks the step: height, then chop, then rating,
 * then time. The spot name in _headerText is passed to each next screen as the SpotName extra.
 */
package com.pelnotro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.log.SurfChoppyCleanLogScreen;
import com.pelnotro.log.SurfTimeLogScreen;
import com.pelnotro.log.SurfUserRatingLogScreen;
import com.pelnotro.tabhost.TabGroupActivity;

public class SurfLogListAdapter extends BaseAdapter
{
	private Activity _activity 		= null;
	private String[] _options		= null;
	private String[] _descriptions	= null;
	private LayoutInflater mInflater;
	/**
	 * Passed unchanged as SpotName to whichever screen comes next.
	 */
	private String _headerText		= null;
	public SurfLogListAdapter(Activity activity,String[] options,String[] descriptions, String headertext)
	{
		_activity 	= activity;
		_options		= options;
		_descriptions	= descriptions;
		_headerText	= headertext;
		mInflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() 
	{
		// The row count comes from _options, so _descriptions must be at least as long.
		return (_options != null) ? _options.length : 0;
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
			view = mInflater.inflate(R.layout.surfloglistitemholder,null);
			holder = new ViewHolder();

			holder.length 					= (Button)view.findViewById(R.id.btnlength);
			holder.lengthText 				= (TextView)view.findViewById(R.id.lengthtext);			
			view.setTag(holder);
		}
		else
			holder = (ViewHolder)view.getTag();

		// Both arrays are read at the row position; row 2 shows _options[2] on the button and
		// _descriptions[2] beside it.
		holder.length.setText(_options[position]);
		holder.lengthText.setText(_descriptions[position]);		
		
		holder.length.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The hosting screen decides which log step comes next
				String classname = _activity.getClass().toString();
				// getClass().toString() gives "class " plus the full name, so contains matches on
				// the simple class name. A host matching none of the three names makes the tap do
				// nothing.
				if (classname.contains("SurfHeightLogScreen"))
				{
					// The row index is stored, not its text, so the order of _options decides
					// which value each step records.
					Constants.logHeight = position;
					// The next screen is started as a child of the home tab under its own name,
					// which needs the home tab context to be a TabGroupActivity.
					Intent intent = new Intent(_activity, SurfChoppyCleanLogScreen.class);
					intent.putExtra("SpotName", _headerText);	
					((TabGroupActivity)Constants.getHomeScreenTabContext()).startChildActivity("SurfChoppyCleanLogScreen", intent);
				}
				
				else if (classname.contains("SurfChoppyCleanLogScreen"))
				{
					Constants.logChop = position;
					Intent intent = new Intent(_activity, SurfUserRatingLogScreen.class);
					intent.putExtra("SpotName", _headerText);	
					((TabGroupActivity)Constants.getHomeScreenTabContext()).startChildActivity("SurfUserRatingLogScreen", intent);
				}	
				
				else if (classname.contains("SurfUserRatingLogScreen"))
				{
					Constants.logRating = position;
					Intent intent = new Intent(_activity, SurfTimeLogScreen.class);
					intent.putExtra("SpotName", _headerText);	
					((TabGroupActivity)Constants.getHomeScreenTabContext()).startChildActivity("SurfTimeLogScreen", intent);
				}	
			}
		});
		return view;
	}

	/**
	 * Holds a row's option button and description text, kept in the row's tag so recycled rows
	 * skip findViewById.
	 */
	public class ViewHolder
	{
		public Button length			= null;
		public TextView lengthText		= null;		

		public ViewHolder()
		{
			length 					= null;
			lengthText 				= null;
		}
	}
}

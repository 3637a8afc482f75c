/*
 * Shows a plain list of name and id pairs, one row per name. Each new row caches its two text
 * views in a ViewHolder tag, so recycled rows skip findViewById.
 */
package com.pelnotro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnotro.R;

import java.util.ArrayList;

public class SimpleListViewAdapter extends BaseAdapter
{
	private LayoutInflater mInflater; 
	
	private ArrayList<String> _names	= null;
	/**
	 * Read at the same position as _names, so it must be at least as long.
	 */
	private ArrayList<String> _ids		= null;	
	
	private Activity _activity 			= null;
	
	public SimpleListViewAdapter(Activity activity,ArrayList<String> name,ArrayList<String> ids)
	{
		_activity 		= activity;
		_names			= name;
		_ids			= ids;	
		mInflater 		= (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() 
	{
		// A null names list gives an empty list instead of an exception.
		return (_names != null) ? _names.size() : 0;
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
			// Inflated only for a new row; a recycled row reuses its views through the holder in
			// its tag.
			view = mInflater.inflate(R.layout.simplelistlayout,null);
			holder = new ViewHolder();
			
			holder.names				= (TextView)view.findViewById(R.id.locationnametxt);
			holder.ids					= (TextView)view.findViewById(R.id.locationidtxt);
			
			view.setTag(holder);
		}
		else
			holder = (ViewHolder)view.getTag();
		
		holder.names.setText(_names.get(position));
		holder.ids.setText(_ids.get(position));
		
		return view;
	}
	
	/**
	 * Holds the two text views of one row, stored in the row's tag.
	 */
	public class ViewHolder
	{
		public  TextView names = null;
		public  TextView ids = null;
				
		public ViewHolder()
		{
			names = null;
			ids = null;
		}
	}
}

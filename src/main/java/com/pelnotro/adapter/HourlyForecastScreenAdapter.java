/*
 * Feeds an hourly forecast list, one row per entry in _time, from ten parallel vectors that share
 * the same position index. getView inflates each new row once and caches its text views in a
 * ViewHolder tag. It then fills time, swell with direction, period, and wind with direction. Surf,
 * chop and rating are filled from lookup tables only when the row's log flag is not "0". Otherwise
 * they show a two-line "no info" placeholder.
 */
package com.pelnotro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;

import java.util.Vector;

public class HourlyForecastScreenAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Activity _context					= null;			
	/**
	 * getCount returns the size of this vector. Every other vector is read at the same position,
	 * so each must be at least as long as this one.
	 */
	private Vector<String> _time 				= new Vector<String>();
	private Vector<String> _swell 				= new Vector<String>();
	private Vector<String> _period 				= new Vector<String>();
	private Vector<String> _wind 				= new Vector<String>();
	private Vector<String> _surf 				= new Vector<String>();
	private Vector<String> _chop 				= new Vector<String>();
	private Vector<String> _rating 				= new Vector<String>();	
	private Vector<String> _isLogReportExist	= new Vector<String>();
	private Vector<String> _swellDirection		= new Vector<String>();
	private Vector<String> _windDirection		= new Vector<String>();
	
	/**
	 * Leaves mInflater null. The empty default vectors make getCount return 0, so a list using
	 * this adapter shows no rows.
	 */
	public HourlyForecastScreenAdapter()
	{
		
	}
	
	public HourlyForecastScreenAdapter(Activity context, Vector<String> time, Vector<String> swell, Vector<String> period, Vector<String> wind, Vector<String> surf, Vector<String> chop, Vector<String> rating, Vector<String> isLogReportExist, Vector<String> swellDirection, Vector<String> windDirection)
	{
		_context 			= context;
		_time				= time;
		_swell				= swell;
		_period				= period;
		_wind				= wind;
		_surf				= surf;
		_chop				= chop;
		_rating				= rating;
		_isLogReportExist	= isLogReportExist;
		_swellDirection		= swellDirection;
		_windDirection		= windDirection;
		mInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() 
	{
		return (_time != null) ? _time.size() : 0;
	}

	public Object getItem(int position) 
	{
		// Returns the position itself rather than row data; the data stays in the vectors.
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		final ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
		// a new row is inflated.
		if(convertView == null)
		{
			view = mInflater.inflate(R.layout.forcastscreenlistxml, null);
			viewHolder = new ViewHolder();
			
			viewHolder.tvDay		= (TextView)view.findViewById(R.id.daylist);
			viewHolder.tvSwell		= (TextView)view.findViewById(R.id.swelllist);
			viewHolder.tvPeriod		= (TextView)view.findViewById(R.id.periodlist);
			viewHolder.tvWind		= (TextView)view.findViewById(R.id.windlist);
			viewHolder.tvSurf		= (TextView)view.findViewById(R.id.surflist);
			viewHolder.tvChopping	= (TextView)view.findViewById(R.id.choppinglist);
			viewHolder.tvRating		= (TextView)view.findViewById(R.id.ratinglist);
			viewHolder.llMainLayout	= (LinearLayout)view.findViewById(R.id.mainlayout);
			view.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)view.getTag();
		
		viewHolder.tvDay.setText(_time.elementAt(position));
		
		// Value and direction are joined by a space: "4" and "NW" give "4 NW". The wind text on
		// the line after next is built the same way.
		viewHolder.tvSwell.setText(_swell.elementAt(position) + " " + _swellDirection.elementAt(position));

		viewHolder.tvPeriod.setText(_period.elementAt(position));
		viewHolder.tvWind.setText(_wind.elementAt(position) + " " + _windDirection.elementAt(position));

		System.out.println("ksdfklsjfkl"+_isLogReportExist.elementAt(0));
		// The whole surf, chop and rating block depends on the first entry's flag, while the check
		// below reads this row's own flag. When the first flag is null, these three texts are left
		// unchanged.
		if(_isLogReportExist.elementAt(0) != null)
		{
			if(!(_isLogReportExist.elementAt(position).equals("0")))
			{
				// Cleared first so that a recycled row does not keep an old value when parsing
				// below fails.
				viewHolder.tvSurf.setText("");
				viewHolder.tvChopping.setText("");
				viewHolder.tvRating.setText("");
				try
				{
					// Surf and chop values are indexes into the Constants tables. A non-number or
					// out-of-range index leaves those texts empty.
					viewHolder.tvSurf.setText(Constants.HEIGHTBYNUMBER[Integer.parseInt(_surf.elementAt(position))]);
					viewHolder.tvChopping.setText(Constants.CHOPPYBYNUMBER[Integer.parseInt(_chop.elementAt(position))].trim()+" "+Constants.CHOPPYDESCRIPTION[Integer.parseInt(_chop.elementAt(position))]);
				}
				catch (Exception e) 	{	}

				// A rating of "3" shows as "3/5". A negative or non-numeric rating leaves the text
				// empty, as cleared above.
				try
				{
					if(Integer.parseInt(_rating.elementAt(position)) >= 0)
						viewHolder.tvRating.setText(_rating.elementAt(position)+"/5");
				}
				catch (Exception e) 	{	}
			}
			else
			{
				// The embedded newline splits the placeholder onto two lines in each of the three
				// columns.
				viewHolder.tvSurf.setText("no \n info");
				viewHolder.tvChopping.setText("no \n info");
				viewHolder.tvRating.setText("no \n info");
			}
		}
		return view;
	}
	
	/**
	 * Holds a row's views so they are looked up once per inflated row and reused each time the row
	 * is recycled.
	 */
	public class ViewHolder
	{
		public TextView tvDay 			= null;
		public TextView tvSwell			= null;
		public TextView tvPeriod		= null;
		public TextView tvWind			= null;
		public TextView tvSurf			= null;
		public TextView tvChopping		= null;
		public TextView tvRating		= null;
		public LinearLayout llMainLayout= null;
		
		public ViewHolder()
		{
			tvDay 			= null;
			tvSwell			= null;
			tvPeriod		= null;
			tvWind			= null;
			tvSurf			= null;
			tvChopping		= null;
			tvRating		= null;
			llMainLayout 	= null;			
		}
	}
}

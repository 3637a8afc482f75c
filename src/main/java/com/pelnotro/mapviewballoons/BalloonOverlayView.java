package com.pelnotro.mapviewballoons;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.pelnotro.R;

/**
 * A view representing a MapView marker information balloon.
 * <p>
 * This class depends on the layout resource layout/balloon_overlay.xml.
 * </p>
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout 
{  
	/** Layout */
	private LinearLayout _lLayout=null;
	/** Text view */
	public TextView _title=null,_snippet=null,_storeIdTextView=null;	
	
	/**
	 ** Create a new BalloonOverlayView.
	 * 
	 * @param context - The activity context.
	 * @param balloonBottomOffset - The bottom padding (in pixels) to be applied 
	 * when rendering this view.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset) 
	{        
		super(context);    		
		// Adds 10 px on the left and right, and the given offset as bottom padding.
		setPadding(10, 0, 10, balloonBottomOffset);		
		_lLayout= new LinearLayout(context);
		_lLayout.setVisibility(VISIBLE);		
		setupView(context, _lLayout);		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(_lLayout, params);		
	}

	/**
	 * Inflate the balloon view from the resource XML and set up the close
	 * button click handler.
	 * 
	 * Override this if you want another layout or view structure for your balloon.
	 * 
	 * @param context - The activity context in which this balloon should be created.
	 * @param parent - A ViewGroup that will contain the balloon view. 
	 */
	protected void setupView(Context context, final ViewGroup parent) 
	{ 
		final LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because a parent is given, inflate attaches the layout to it and returns the parent, so
		// the lookups below search the whole parent.
		final View v = inflater.inflate(R.layout.balloon_overlay,parent);
		_title=(TextView) v.findViewById(R.id.balloon_item_title);
		_snippet=(TextView) v.findViewById(R.id.balloon_item_snippet);		
		final ImageView close=(ImageView) v.findViewById(R.id.balloon_close);				
		close.setOnClickListener(new View.OnClickListener() 
		{            
			@Override
            public void onClick(View v) 
			{	
				// Closing hides only the inner layout; setData makes it visible again for the next
				// item.
				parent.setVisibility(GONE);				    
            }
		});
		
		TextView storeIdView = (TextView) parent.findViewById(R.id.balloon_storeIDText);			
}

	/**
	 * Sets/updates the data in the balloon view.
	 * 
	 * @param item The overlay item containing the relevant view data (title, description etc)
	 */
	public void setData(Item item) 
	{        
		// This undoes an earlier close, so the balloon shows again for each new item.
		_lLayout.setVisibility(VISIBLE);
		setBalloonData(item, _lLayout);
	}

	/**
	 * Sets the view data from a given overlay item.
	 * 
	 * @param item - The overlay item containing the relevant view data (e.g. title and snippet). 
	 * @param parent - The view parent.
	 */
	protected void setBalloonData(Item item, ViewGroup parent) 
	{	
			// A null title is cleared and made INVISIBLE rather than GONE, so it still takes up
			// its space in the layout.
			if (item.getTitle() != null) 
			{                
				_title.setVisibility(VISIBLE);
				_title.setText(item.getTitle());
			}
			else
			{				   
				_title.setText("");
				_title.setVisibility(INVISIBLE);	
			}

			// The snippet follows the same rule as the title.
			if (item.getSnippet() != null) 
			{                
				_snippet.setVisibility(VISIBLE);
				_snippet.setText(item.getSnippet());
			}
			else
			{				
				_snippet.setText("");
				_snippet.setVisibility(INVISIBLE);
			}	
	}    
}

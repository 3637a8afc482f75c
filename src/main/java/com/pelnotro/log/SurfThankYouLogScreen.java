/*
 * Confirms a finished surf log: onCreate shows the spot name from the "SpotName" extra and at once
 * opens a yes/no dialog about posting to Facebook. Choosing yes builds a multi-line message from
 * the stored first and last name, the spot name and the height, chop and rating entries picked
 * from the Constants tables by Constants.logHeight, logChop and logRating, then passes it to the
 * FacebookHandler singleton. The return link and the dialog both depend on this activity being
 * hosted as a child of a TabGroupActivity, reached through getParent().
 */
package com.pelnotro.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.faceboohandler.FacebookHandler;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.tabhost.TabGroupActivity;

/**
 * This class show message that user have successfully logged the surf spot report to PelnoTro.
 * 
 */
public class SurfThankYouLogScreen extends Activity
{
	private TextView _tvReturnToHomeText			= null;
	private TextView _tvHeader						= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfthankyoulogscreen);
		
		_tvReturnToHomeText = (TextView)findViewById(R.id.returntohometext);
		_tvHeader = (TextView)findViewById(R.id.logfinalheadertext);
		// The header text also becomes the spot name inside the Facebook message, so whatever this
		// TextView holds is what gets posted.
		_tvHeader.setText(getIntent().getStringExtra("SpotName"));
		
		Constants.screenId = "25";	
		
		_tvReturnToHomeText.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The cast requires the parent to be a TabGroupActivity; any other parent throws
				// ClassCastException here.
				TabGroupActivity parentActivity = (TabGroupActivity)getParent();
				parentActivity.killAllActivity();
			}
		});
		
		// The dialog is built on the parent activity's context and is shown on every onCreate.
		showAlertDialog_Yes_No("Facebook post", "Do you want to post surf spot log report on facebook?", getParent(), "Yes","No");
	}
	
	/**
	 * @param title := Title of dialog
	 * @param message := set Message of dialog.
	 * @param context
	 * @param yes := set selection of positive button.
	 * @param no := set selection of negative button
	 */
	public void showAlertDialog_Yes_No(final String title, final String message, final Context context, final String yes, final String no)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		{
			alertbox.setMessage(message);
			alertbox.setTitle(title);
			alertbox.setPositiveButton(yes, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
					// Each line takes the same index into a number table and a description table,
					// e.g. logHeight 2 gives "Breaking Wave Height: " + HEIGHTBYNUMBER[2] + " (" +
					// HEIGHTDESCRIPTION[2] + ")"; the index must be within both arrays.
					String surfHeight = "Breaking Wave Height: " + Constants.HEIGHTBYNUMBER[Constants.logHeight]
							+ " (" + Constants.HEIGHTDESCRIPTION[Constants.logHeight] + ")" + "\n";
					
					String surfWater = "Water Texture: " +	Constants.CHOPPYBYNUMBER[Constants.logChop]
							+ " (" + Constants.CHOPPYDESCRIPTION[Constants.logChop] + ")" + "\n";
					
					String surfRating = "User Rating: "	+ Constants.RATINGBYNUMBER[Constants.logRating]
							+ " (" + Constants.RATINGDESCRIPTION[Constants.logRating] + ")";
					
					// The names come from the SharedPref keys "FirstName" and "LastName"; the
					// rating line carries no trailing newline because it ends the message.
					String fbMessage = SharedPref.getSharedPrefData(SurfThankYouLogScreen.this, "FirstName")
										+" "+SharedPref.getSharedPrefData(SurfThankYouLogScreen.this, "LastName")
										+ " has just logged a surf report using PelnoTro. The current conditions for "
										+_tvHeader.getText().toString() + " are:"
										+ "\n"+ surfHeight + surfWater + surfRating;
					
					// Sets the shared roadMap value to 1 before the Facebook flow starts.
					Constants.roadMap = 1;
					FacebookHandler facebook = FacebookHandler.getInstance();
					facebook.startFB(SurfThankYouLogScreen.this.getParent(), fbMessage, "", "");
					
				}
			}).setNegativeButton(no, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
					// Does nothing beyond the dialog's own dismissal.
					return;
				}
			});
			
			alertbox.show(); 
		}
	}
}

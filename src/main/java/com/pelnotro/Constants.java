/*
 * Holds the app's shared state and small helpers in one place. It defines fixed process ids,
 * message strings and the label arrays used by the spot log. It also has mutable static fields
 * that screens read and write directly, such as search flags, log selections, purchase data,
 * current location, server results kept as string maps, and saved tab contexts. For example, the
 * home screen's onCreate copies currentLatitudeValue into currentLatitude. The static methods show
 * dialogs and toasts, decode and scale bitmaps, compute size percentages and turn coordinates into
 * an address string.
 */
package com.pelnotro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.widget.Toast;

import com.pelnotro.draw.view.MapLocation;
import com.pelnotro.inapppurchase.Constans;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Constants {
	public static final int 	WEB_CONNECTION_FAILURE 					= 0, WEB_CONNECTION_SUCCESS_WITH_ERROR_MESSAGE = 1;
	
	/**
	 * Process ids run from 0 to 31 with no gaps or repeats, so one int tells which request is
	 * being handled; a new id must not reuse a taken value.
	 */
	public static final int 	PID_LOGINPROCESS						= 0, PID_REGISTRATIONPROCESS = 1, PID_FBLOGINPROCESS = 2, 
								PID_FORGETPASSWORD						= 3, PID_SEARCHSPOT = 4, PID_SPOTDETAIL = 5,
								PID_SPOTDESCRIPTION						= 6, PID_SPOTPHOTOS = 7, PID_SAVESPOTPHOTOS = 8, PID_SAVEFAVOURIT = 9,
								PID_SAVESPOTLOG							= 10, PID_GETCONDITIONATLOCATION = 11, PID_SAVESPOT = 12,
								PID_SEARCHUSERGEARADDINFO 				= 13, PID_GETSURFGEARDETAILS = 14, PID_SAVEUSERGEARADDINFO = 15,
								PID_GETFAVOURITSPOT						= 16, PID_GETSURFVIDEO = 17, PID_GETCURRENTCONDITIONFORDAILY = 18,
								PID_GETCURRENTCONDITIONFORHOURLY		= 19, PID_UPDATEFAVORITESPOT	= 20, PID_UPDATESURFGEARINFO = 21,
								PID_DELETESURFGEAR						= 22, PID_DELETEFAVORITESPOT	= 23, PID_SEARCHSPOTBYCITYSTATEZIP = 24,
								PID_INAPPPURCHASED						= 25, PID_ADDFRIEND = 26, PID_GETFRIENDS = 27, PID_DELETEFRIEND = 28,
								PID_DELETESPOTPHOTO						= 29, PID_GETTIDEINFO = 30, PID_GETNEWADBANNER = 31;

	public static final String 	DIALOG_TITLE_ERROR						= "Error";
	
	public static final String 	MSG_EMAIL_SAME_ERROR					= "Email address and confirm email address should be same.",
			MSG_USER_AUTHENICATING 									= "Authenticating user. Please wait.",
			MSG_INTERNETERROR										= "Please check internet settings.",
			MSG_SERVER_COMMUNICATION_FALIURE						= "Server communication failed.",
			MSG_USER_NOT_AUTHENTICATE								= "User is not authenticated.",
			MSG_SERVER_ERROR										= "Server error! Please try again later.",
			MSG_ENTER_EMAILIDPASSWORD								= "Please enter your email and password",
			MSG_ENTER_PASSWORD										= "Please enter your Password.",
			MSG_ENTER_EMAILID										= "Please enter your email",
			MSG_VALID_MAILID										= "Please enter valid Email.",
			MSG_CHECK_EMAIL											= "An email has been sent containing your password.",
			MSG_SAVE_USER											= "Creating your account please wait.",
			MSG_SELECT_IMAGE										= "You must select a picture.",
			MSG_FORGET_PASSWORD										= "Getting your password. Please wait.",
			MSG_ENATER_EMAIL_FORGET_PASSWORD						= "Please enter email above and then click forget password button.",
			MSG_SEARCH_SPOT											= "Please wait while getting different spots.",
			MSG_SPOT_DETAIL											= "Please wait while getting spot details.",
			MSG_SPOT_DESCRIPTION									= "Please wait while getting spot description.",
			MSG_SPOT_PHOTOS											= "Please wait. Getting spot photos.",
			MSG_SAVE_PHOTOS											= "Saving your photos.",
			MSG_DESCRIPBE_PHOTO										= "Please enter a description for your photo.",
			MSG_DELET_PHOTO											= "Deleting spot photo.",
			MSG_SAVE_FAVOURITE										= "Making this spot your favorite spot.",
			MSG_FAVOURIT_SPOT										= "This spot is now one of your favorite spot.",
			MSG_SAVE_SPOT_LOG										= "Please wait. Saving your logs.",
			MSG_CONDITION_AT_LOCATION								= "Getting current location condition.",
			MSG_SAVE_SPOT											= "Please wait. Saving your spot.",
			MSG_CHOOSE_MAP_LOCATION									= "Please choose a location on map.",
			MSG_SAVING_ADD											= "Saving your advertisement.",
			MSG_GETTING_GEAR_DETAIL									= "Getting advertisement detail.",
			MSG_SEARCHING_FAVOURIT									= "Searching your favorite spot.",
			MSG_GET_SURF_VIDEO										= "Getting video to watch.",
			MSG_DELETING_GEARS										= "Deleting selected gears.",
			MSG_GET_DAILY_CONDITION									= "Getting daily forecast conditions.",
			MSG_GET_HOURLY_CONDITION								= "Getting hourly forecast conditions.",
			MSG_UPDATE_SPOT											= "Updating your favorite spots.",
			MSG_SEARCH_GEAR_ADDS									= "Searching classified and Advertisements.",
			MSG_UPDATE_GEAR_INFO									= "Updating your Gear information.",
			MSG_DELETING_SPOTS										= "Deleting selected favotire spots.",
			MSG_ENTER_ONE_SEARCH_TEARM								= "Please enter only one search term at a time to search.",
			MSG_INAPP_PURCHASE										= "Updating your purchase to server.",
			MSG_ENTER_SEARCH_TERM 									= "\u200bPlease enter at least a single criteria to search.",
			MSG_ENTER_CITY_STATE_ZIP 								= "Please enter a valid City and State or Zip code.",
			MSG_ADD_FRIEND											= "Adding friend to list.",
			MSG_GET_FRIEND											= "Getting friends List please wait.",
			MSG_DELETE_FRIEND										= "Deleting friend from list.",
			MSG_TIDE_INFO											= "Searching tide info.",
			MSG_UPDATE_PURCHASE										= "Updating your previous purchase.",
			MSG_NO_DATA												= "No data found.",
			
			MSG_TRIAL_OVER											= 
				"Your subscription period have been expired, in order to continue using Pelnotro you will need to purchase a subscription.";

	public static final String TRIALTEXTFIRST =
			"30 days remaining before a subscription is required. Please check your email for your user name and password";
	
	/**
	 * These flags start false and stay as the last screen left them, because they are plain
	 * statics that live as long as the process.
	 */
	public static boolean 		isSearched 								= false, isMapSearched = false, isMapEnlarged = false,
			idGearPhoto 											= false;

	/** Usage - Selected values of the spot log */
	public static int			logHeight								= 0, logChop = 0, logRating = 0, locationsize = 0;
	
	/**
	 * screenId starts as "1" rather than empty, so code that reads it before any assignment still
	 * gets a value.
	 */
	public static String 		logSpotId								= "", productId = "", orderId = "", 
			screenId 												= "1";
	public static long 			addTimer 								= 120, addTimer_json = 5;
	
	
	/**
	 * Stays null until a purchase result is stored, so every reader has to handle null.
	 */
	public static Constans.PurchaseState purchaseState					= null;

	public static long 			purchaseTime							=0;

	/**
	 * Used to store Latitude and Longitude of the user's current location,
	 * copied from currentLatitudeValue and currentLongitudeValue
	 */
	public static double 		currentLatitude							= 0.0;
	public static double 		currentLongitude 						= 0.0;

	public static double 		currentLatitudeValue					= 0.0;
	public static double 		currentLongitudeValue 					= 0.0;
	
	//for in app purchase
	public static String     developerPayload                         ="";
		
	/* HashMap that holds Spot Detail Data in form of key value pair */
	public static HashMap<String, String>						userDataSpotDetail = new HashMap<String, String>();
	
	/* Vector having number of spots that are showing while spot search */
	public static Vector<HashMap<String, String>>				userDataSearchDetail = new Vector<HashMap<String, String>>();
	
	/* Vector holding Weekly Forecast Data */
	public static Vector<HashMap<String, String>>				forcastWeeklyDataDetail = new Vector<HashMap<String, String>>();
	
	/* Vector holding Hourly Forecast Data */
	public static Vector<HashMap<String, String>>				forcastHourlyDataDetail = new Vector<HashMap<String, String>>();
	
	/**
	 * Each element is one result row held as a map of string keys to string values, in the same
	 * form as the other result vectors above.
	 */
	public static Vector<HashMap<String, String>>				surfGearMapResult = new Vector<HashMap<String, String>>();
	
	public static List<MapLocation> mapLocations = new ArrayList<MapLocation>();
	
	public static ArrayList<String> 							_search_data = new ArrayList<String>();

	/** 
	 * Usage - To parse all labels or type of all string in rate and heights matrix in log spot screen
	 */

	public static final String[] 
	HEIGHTBYNUMBER          =  {"< 1ft","1-2ft","2-3ft","3-4ft","4-6ft","6-8ft","> 8ft"},
	HEIGHTDESCRIPTION       = {"Ankle High","Ankle to thigh High","Thigh to stomach High",
		"Stomach to chest High","Chest to head High","overhead","Well overhead"}, 
		CHOPPYBYNUMBER          = {"0/3","1/3","2/3","3/3"},
		CHOPPYDESCRIPTION 		= {"Clean","Semi-clean","Choppy/textured","Extremely choppy/textured"},
		RATINGBYNUMBER      	= {"1/5","2/5","3/5","4/5","5/5"},
		RATINGDESCRIPTION		= {"No Good/don\u00e2\u20ac\u2122t waste you time","Ok if you have nothing better to do",
		"Good conditions","Very good conditions","Perfect conditions/ Drop everything and Surf"};

	public static int 			roadMap 								= 0;
	
	/**
	 * TAG_ERRORMESSAGE is a key name, compared against data from the server, and is not shown to
	 * the user; STR_MEDIUM_FB is a label string.
	 */
	public static final String	TAG_ERRORMESSAGE						= "ErrorMessage", STR_MEDIUM_FB = "FaceBook";
	// for take Activity context
	public static Context        homeScreenTabContext                   =null,
			searchScreenTabContext                 =null,
			createScreenTabContext                 =null,
			gearExchangeTabContext                 =null;
	
	/**
	 * Stays null until some screen assigns it; nothing in this class sets it.
	 */
	public static Context 	 activityContext						= null;
	
	/**
	 * Usage - To get temp file path
	 * 
	 * @return string containing temporary file path
	 */
	public static String getTempFile() {
		// Only builds a path string under the external storage root and creates no file; every
		// call returns the same name, so each new temp image replaces the last.
		return Environment.getExternalStorageDirectory().getPath() + "/tempImage";
	}
	
	/**
	 * Usage - To show Alert Dialog box to user.
	 * 
	 * @param title
	 * @param message
	 * @param context
	 * @param goback
	 */
	public static void showAlertDialog(String title, String message, Context context, boolean goback) {
		// The context needs to be one that can host a window, in practice an Activity, or show()
		// fails.
		AlertDialog.Builder alertbox 		= new AlertDialog.Builder(context);
		alertbox.setMessage (message);
		alertbox.setTitle	(title);
		// The listener is empty; choosing Ok just closes the dialog, as AlertDialog buttons do by
		// default.
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		
			}
		});
		alertbox.show();
	}

	//assign context
	public static void setHomeScreenTabContext(Context context)
	{
		// Each setter keeps a reference to the given context until it is replaced, and the
		// matching getter returns null before the first set.
		homeScreenTabContext=context;
	}

	public static Context getHomeScreenTabContext()
	{
		return homeScreenTabContext;
	}

	public static void setSearchScreenTabContext(Context context)
	{
		searchScreenTabContext=context;
	}

	public static Context getSearchScreenTabContext()
	{
		return searchScreenTabContext;
	}

	public static void setCreateScreenTabContext(Context context)
	{
		createScreenTabContext=context;
	}

	public static Context getCreateScreenTabContext()
	{
		return createScreenTabContext;
	}

	public static void setGearExchangeTabContext(Context context)
	{
		gearExchangeTabContext=context;
	}

	/**
	 * Returns the field stored by setGearExchangeTabContext; callers must use this spelling of the
	 * name.
	 */
	public static Context getGeatExchangeTabContext()
	{
		return gearExchangeTabContext;
	}
	
	/**
	 * Usage - To show Toast to user.
	 * 
	 * @param actitviy
	 * @param error_message
	 */
	public static  void  showToast(Context actitviy, String error_message)
	{
		Toast.makeText(actitviy,error_message,Toast.LENGTH_LONG).show();		
	}
	 	  
	
	/**
	 * Usage - To decode file
	 * 
	 * @param f
	 * @return decoded Bitmap, or null if decoding failed
	 */
	public static Bitmap decodeFile(File f){
	    // Stays null if anything below throws, for example a missing file, so callers must check
	    // for a null result.
	    Bitmap b = null;
	    int IMAGE_MAX_SIZE  = 600;
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // With inJustDecodeBounds set, the first pass reads only outWidth and outHeight and
	        // allocates no pixels.
	        o.inJustDecodeBounds = true;

	        // The stream is opened twice because the bounds pass uses up the first one; the second
	        // decode needs a fresh stream.
	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.decodeStream(fis, null, o);
	        fis.close();

	        // Images whose sides are both at most 600 keep scale 1 and are decoded at full size.
	        int scale = 1;
	        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
	            // Picks the power of two nearest, in log terms, to the ratio of the longest side
	            // to 600. For 2400 px: 600/2400 = 0.25, log 0.25 / log 0.5 = 2, giving scale 4 and
	            // 600 px. For 1500 px: ratio 0.4 gives 1.32, which rounds to 1, so scale 2 and 750
	            // px. The result can therefore still be over 600.
	            scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / 
	               (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        // Scale is always a power of two, so the decoder uses it exactly as given.
	        o2.inSampleSize = scale;
	        fis = new FileInputStream(f);
	        // decodeStream returns null for data it cannot decode, and that null passes straight
	        // through to the caller.
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();

	    } catch (Exception e) {
	        
	    }
	    return b;
	}
	
	/**
	 * Usage - To get resized image
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return  Resized in Bitmap
	 */
	public static Bitmap getResizedImage(Bitmap bitmap, int newWidth, int newHeight) {
	    // Stretches to exactly the given width and height without keeping the aspect ratio; true
	    // turns on filtering for smoother scaling.
	    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
	
	/**
	 * Usage - To get size value.
	 * 
	 * @param currentValue
	 * @param expectedValue
	 * @return
	 */
	public static int getSizeValue(int currentValue, int expectedValue) {
		int size 			= currentValue;
		// Values of 300 or less come back unchanged. Larger ones become currentValue *
		// expectedValue / 100 with integer division, so (400, 75) gives 300.
		if(currentValue > 300) {
			
			size 			= currentValue * expectedValue / 100;
		}
		
		return size;
	}
	
	/**
	 * Usage - To get width percentage
	 * 
	 * @param width
	 * @return width percentage and zero in case of width less than 300 pixel
	 */
	public static int getWidthPercentage(int width) {
		int percentage		= 0;
		
		if(width > 300) {
			// Integer percentage that 300 px is of the width: 600 gives 50, and 1080 gives 27
			// after truncation. Passing that into getSizeValue(1080, 27) gives 291, close to 300.
			percentage		= 30000/width;
		}
		
		return percentage;
	}
	
	
	/**
	 * Usage - To get address from Latitude and Longitude that have been provided to this method
	 * 
	 * @param context
	 * @param latitude
	 * @param longitude
	 * @return returns String format return from latitude and longitude
	 */
	public static String getAddress(Context context, double latitude, double longitude) {
		// This default text is returned whenever the lookup fails or finds nothing.
		String address 	= "No address found";
		Geocoder geocoder	= new Geocoder(context, Locale.getDefault());
		List<Address> addressList;
		try {
			// Asks for one result at most; an I/O failure from the geocoder is caught below.
			addressList = geocoder.getFromLocation(latitude, longitude, 1);
			// An empty result list makes get(0) throw, which the catch turns into the default
			// text.
			Address obj		= addressList.get(0);
			// The result has the form "\n<first address line>\n<country>(<code>)". A null country
			// name or code shows up as the text null.
			address			= "\n" + obj.getAddressLine(0);
			address 		= address + "\n" + obj.getCountryName();
			address 		= address + "(" + obj.getCountryCode() + ")";
		} catch (Exception e) {
		
		}
		
		return address;
	}

}

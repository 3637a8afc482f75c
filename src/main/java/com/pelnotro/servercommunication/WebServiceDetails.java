/*
 * Holds the constants that the request classes share. ServerRequestParams appends a method name to
 * SERVICENAMESPACE to form the SOAP action and request element, and adds a ResponseType property
 * unless that name appears in BOOL_TYPE_METHODS. WebServiceCommunicator implements this interface
 * to take CONNECTION_TIMEOUT and the other values unqualified. URL_WS_USER is read from a system
 * property once, when the interface is initialised, so setting the property later has no effect.
 */
package com.pelnotro.servercommunication;

/**
 * WebServiceDetails : This class contains constants related to webservices
 * 
 * <p>
 * Defines constants required for web service communication.
 * </p>
 * 1. URL WS USER <br/>
 * 2. METHOD NAMES (String constants) <br/>
 * 
 * 
 */
public interface WebServiceDetails {

	// URL definations; the system property pelnotro.ws.url points it elsewhere
	public static final String URL_WS_USER = System.getProperty("pelnotro.ws.url", "https://app-service.example/V1.2/webservice/ws_user.asmx");

	// Method names
	public static final String METHOD_NAME_GET_SPOT_DETAILS = "GetSpotDetails";

	public static final String METHOD_NAME_SAVE_SPOT = "SaveSpot";

	public static final String METHOD_NAME_GET_CURRENT_CONDITION_FOR_HOURLY = "GetCurrentConditionForHourly";

	public static final String METHOD_NAME_GET_CURRENT_CONDITION_FOR_DAILY = "GetCurrentConditionForDaily";

	public static final String METHOD_NAME_SAVE_USER = "SaveUser";

	/**
	 * Only the string value reaches the server, as the request element name and the SOAP action
	 * suffix; the constant's name is never sent.
	 */
	public static final String METHOD_NAME_FORGET_PASSWORD = "ForgotPassword";

	public static final String METHOD_NAME_AUTHENTICATE_USER = "AuthenticateUser";

	public static final String METHOD_NAME_GET_MY_ACCOUNT_DETAILS = "GetMyAccountDetails";

	public static final String METHOD_NAME_GET_TIDE_INFO = "GetTideInfoWithDate";

	public static final String METHOD_NAME_GET_FAVOURIT_SPOT = "GetFavoriteSpot";

	public static final String METHOD_NAME_SAVE_FAVOURIT = "SaveFavorite";

	/**
	 * Method names are appended straight after this value with no separator, so the namespace must
	 * end with its own trailing slash.
	 */
	public static final String SERVICENAMESPACE = "http://tempuri.org/";

	public static final String METHOD_NAME_SAVE_SPOT_LOG = "SaveSpotLog";

	public static final String METHOD_NAME_GET_SPOT_PHOTOS = "GetSpotPhotos";

	public static final String METHOD_NAME_SAVE_SPOT_PHOTOS = "SaveSpotPhoto";

	public static final String METHOD_NAME_GET_SPOT_DESCRIPTION = "GetSpotDescription";

	public static final String METHOD_NAME_GET_SURF_VIDEO = "GetSurfVideo";

	public static final String METHOD_NAME_GET_SURF_GEAR_DETAILS = "GetSurfGearDetails";

	public static final String METHOD_NAME_SAVE_USER_GEAR_ADD_INFO = "SaveUserGearAddInfo";

	public static final String METHOD_NAME_SEARCH_USER_GEAR_ADD_INFO = "SearchUserGearAddInfo";

	public static final String METHOD_NAME_DELETE_SURF_GEAR = "DeleteSurfGear";

	public static final String METHOD_NAME_DELETE_FAVORITE_SPOT = "DeleteFavoriteSpot";

	public static final String METHOD_NAME_AUTHENTICATE_OTHER_USER = "UserRegistrationByThirdparty";

	public static final String METHOD_NAME_UPDATE_SURF_GEAR_INFO = "UpdateSurfGearInfo";

	public static final String METHOD_NAME_SEARCH_SPOT_BY_CITY_STATE_ZIP = "SearchSpotByCityStateZip";

	public static final String METHOD_NAME_UPDATE_FAVORITE_SPOT = "UpdateFavoriteSpot";

	public static final String METHOD_NAME_SEARCH_SPOT = "SearchSpot";

	public static final String METHOD_NAME_GET_CONDITION_AT_LOCATION = "GetConditionAtLocation";

	public static final String METHOD_NAME_GET_FRIENDS = "GetFriends";

	public static final String METHOD_NAME_ADD_FRIEND = "AddFriend";

	public static final String METHOD_NAME_DELETE_FRIEND = "DeleteFriend";

	public static final String METHOD_NAME_DELETE_SPOT_PHOTO = "DeleteSpotPhoto";

	public static final String METHOD_NAME_UPDATE_PURCHASE = "UpdatePurchase";

	public static final String METHOD_NAME_GET_NEW_AD_BANNER = "GetNewAdBanner";

	public static final String METHOD_NAME_INAPP_PURCHASED = "InAppPurchased";

	/**
	 * This name is not in BOOL_TYPE_METHODS, so its requests get ResponseType set to attribute.
	 */
	public static final String METHOD_NAME_GET_NEW_AD_BANNER_JSON = "GetNewAdBannerJson";
	
	/**
	 * Passed to HttpTransportSE as milliseconds, so 30 seconds. CallWebService declares its own
	 * copy, so changing this one leaves that class unaffected.
	 */
	public static final int CONNECTION_TIMEOUT = 30000;

	/**
	 * Matched case-insensitively against the request's method name. A match such as "savespot"
	 * suppresses the ResponseType property, while GetSpotDetails has no match and gets it. A new
	 * method that answers with a bool must be added here.
	 */
	public static final String[] BOOL_TYPE_METHODS = { 
		    METHOD_NAME_SAVE_USER,
			METHOD_NAME_FORGET_PASSWORD,
			METHOD_NAME_SAVE_SPOT_PHOTOS,
			METHOD_NAME_SAVE_SPOT_LOG,
			METHOD_NAME_SAVE_SPOT,
			METHOD_NAME_SAVE_USER_GEAR_ADD_INFO,
			METHOD_NAME_DELETE_SURF_GEAR,
			METHOD_NAME_UPDATE_SURF_GEAR_INFO,
			METHOD_NAME_DELETE_FAVORITE_SPOT,
			METHOD_NAME_ADD_FRIEND,
			METHOD_NAME_UPDATE_PURCHASE,
			METHOD_NAME_INAPP_PURCHASED,
			METHOD_NAME_DELETE_SPOT_PHOTO 
			};

}

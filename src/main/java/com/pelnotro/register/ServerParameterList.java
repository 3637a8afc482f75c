/*
 * Gathers the parameter names used as keys for server requests and replies, grouped as review
 * fields, spot details and conditions, search and user fields, and location fields.
 */
package com.pelnotro.register;

public interface ServerParameterList {
	/**
	 * Interface fields are implicitly final, so these names cannot be reassigned even though only
	 * static is written.
	 */
	public static String TITLE = "Title";
	public static String USERRATING = "UserRating";
	public static String SURFGEARID = "SurfGearId";
	public static String REVIEWDATETIME = "ReviewDatetime";
	public static String DESCRIPTION = "Description";
	public static String UDID = "UDId";
	public static String ACCESSTOKEN = "AccessToken";

	public static String PAGEINDEX = "PageIndex";
	public static String SPOTID = "SpotId";
	/**
	 * The constant is spelled ISFAVOURIT but its value is IsFavorite, and the value is what a key
	 * lookup matches.
	 */
	public static String ISFAVOURIT = "IsFavorite";
	public static String SPOTNAME = "SpotName";
	public static String CHOP = "Chop";
	public static String PERIOD = "Period";
	public static String WEATHER = "Weather";
	public static String SWELL = "Swell";
	public static String WIND = "Wind";
	public static String BREAKINGSURFHEIGHT = "BreakingSurfHeight";
	public static String WATER = "Water";
	public static String SPOTDESCRIPTION = "SpotDescription";
	public static String IMAGEDESCRIPTION = "ImageDescription";
	public static String IMAGEURL = "ImageURL";

	public static String SEARCHSTRING = "SearchString";
	public static String USERID = "UserId";
	/**
	 * The constant name says image, but the key value is Base64Picture.
	 */
	public static String BASE64IMAGE = "Base64Picture";

	public static String LATITUDE = "Latitude";
	public static String LONGITUDE = "Longitude";
	public static String ZIPCODE = "ZipCode";
	public static String ADDRESS = "Address";

}

package com.pelnotro.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the logged-in session (login row, SpotId, IsVideoWatched, tutorial flag) in one preference
 * file and the remembered sign-in credentials in another, so logging off keeps the remembered
 * credentials and clearing them does not log the user off.
 */
public class SharedPref {

	private static final String SESSION_FILE = "pelnotro-session";
	private static final String REMEMBER_ME_FILE = "pelnotro-rememberme";

	private SharedPreferences _preferences = null;

	public SharedPref(Context context) {
		_preferences = session(context);
	}

	/** Writes one value into the session file. */
	public void put(String key, String value) {
		putString(_preferences.edit(), key, value).apply();
	}

	/** Stores every entry of the login row. */
	public static void putInSharedPref(Context context, HashMap<String, String> data) {
		SharedPreferences.Editor editor = session(context).edit();
		for (Map.Entry<String, String> entry : data.entrySet())
			putString(editor, entry.getKey(), entry.getValue());
		editor.apply();
	}

	/** Returns the stored value, or null when there is none. */
	public static String getValue(Context context, String key) {
		return session(context).getString(key, null);
	}

	/** Returns the stored value, or "" when there is none. */
	public static String getSharedPrefData(Context context, String key) {
		return session(context).getString(key, "");
	}

	/** Writes one value; a null value removes the key. */
	public static void setDataInSharedPrefrence(Context context, String key, String value) {
		putString(session(context).edit(), key, value).apply();
	}

	/** Log-off: clears the whole session synchronously. Remembered credentials are kept. */
	public static void deletePrefrenceData(Context context) {
		session(context).edit().clear().commit();
	}

	public static void saveRememberMeData(Context context, String username, String password) {
		rememberMe(context).edit().putString("username", username).putString("password", password).apply();
	}

	/** Returns the remembered "username" or "password", or "" when there is none. */
	public static String getRememberMeData(Context context, String key) {
		return rememberMe(context).getString(key, "");
	}

	public static void clearRememberMeData(Context context) {
		rememberMe(context).edit().clear().apply();
	}

	private static SharedPreferences session(Context context) {
		return context.getSharedPreferences(SESSION_FILE, Context.MODE_PRIVATE);
	}

	private static SharedPreferences rememberMe(Context context) {
		return context.getSharedPreferences(REMEMBER_ME_FILE, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor putString(SharedPreferences.Editor editor, String key, String value) {
		return value == null ? editor.remove(key) : editor.putString(key, value);
	}
}

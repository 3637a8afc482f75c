package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the old Facebook Android SDK's Facebook session object, without network:
 * authorize() logs in the one account of account.properties (next to this class on the
 * class path, else stubs/com/facebook/android/account.properties under the working
 * directory) and issues a token; request("me") answers that account as JSON; POST requests
 * are recorded in {@link #posts}.
 */
public class Facebook {

	/** Lifetime of an issued token, in seconds (60 days). */
	private static final long TOKEN_LIFETIME = 60L * 24 * 3600;

	private static final String ACCOUNT_FILE = "account.properties";

	/** One recorded POST request. */
	public static class Post {
		public final String path;
		public final Bundle params;
		public final String id;

		Post(String path, Bundle params, String id) {
			this.path = path;
			this.params = params;
			this.id = id;
		}
	}

	/** Every POST accepted by any session, oldest first. */
	public static final List<Post> posts = new CopyOnWriteArrayList<Post>();

	private final String _appId;
	private String _accessToken = null;
	private long _accessExpires = 0;

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		if (appId == null) {
			throw new IllegalArgumentException("Facebook app id must be given");
		}
		_appId = appId;
	}

	/**
	 * Logs the configured account in and calls listener.onComplete with "access_token" and
	 * "expires_in" (seconds); without a readable account it calls onFacebookError.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		try {
			loadAccount();
		} catch (IOException e) {
			listener.onFacebookError(new FacebookError("No account for app " + _appId + ": " + e.getMessage()));
			return;
		}
		_accessToken = UUID.randomUUID().toString().replace("-", "");
		_accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", _accessToken);
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
		listener.onComplete(values);
	}

	/** A token is valid while set and not expired; expiry 0 means it does not expire. */
	public boolean isSessionValid() {
		return _accessToken != null
				&& (_accessExpires == 0 || System.currentTimeMillis() < _accessExpires);
	}

	public String logout(Context context) throws MalformedURLException, IOException {
		_accessToken = null;
		_accessExpires = 0;
		return "true";
	}

	public String getAccessToken() {
		return _accessToken;
	}

	public void setAccessToken(String token) {
		_accessToken = token;
	}

	public long getAccessExpires() {
		return _accessExpires;
	}

	public void setAccessExpires(long time) {
		_accessExpires = time;
	}

	/** GET of a graph path: "me" (or the account's id) answers the account's fields. */
	public String request(String graphPath) throws MalformedURLException, IOException {
		if (!isSessionValid()) {
			return error("OAuthException", "An active access token must be used.");
		}
		Properties account = loadAccount();
		if (!"me".equals(graphPath) && !graphPath.equals(account.getProperty("id"))) {
			return error("GraphMethodException", "Unsupported get request: " + graphPath);
		}
		JSONObject me = new JSONObject();
		try {
			for (String key : account.stringPropertyNames()) {
				me.put(key, account.getProperty(key));
			}
		} catch (JSONException e) {
			throw new IOException(e.toString());
		}
		return me.toString();
	}

	/** "POST" records the request in {@link #posts} and answers its new id; other methods GET. */
	public String request(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (!"POST".equals(httpMethod)) {
			return request(graphPath);
		}
		if (!isSessionValid()) {
			return error("OAuthException", "An active access token must be used.");
		}
		String id;
		synchronized (posts) {
			id = loadAccount().getProperty("id") + "_" + (posts.size() + 1);
			posts.add(new Post(graphPath, new Bundle(params), id));
		}
		return "{\"id\":" + JSONObject.quote(id) + "}";
	}

	private static String error(String type, String message) {
		return "{\"error\":{\"type\":" + JSONObject.quote(type) + ",\"message\":"
				+ JSONObject.quote(message) + "}}";
	}

	private static Properties loadAccount() throws IOException {
		InputStream in = Facebook.class.getResourceAsStream(ACCOUNT_FILE);
		if (in == null) {
			in = new FileInputStream(new File("stubs/com/facebook/android", ACCOUNT_FILE));
		}
		Properties account = new Properties();
		try {
			account.load(in);
		} finally {
			in.close();
		}
		if (account.getProperty("id") == null) {
			throw new IOException(ACCOUNT_FILE + " has no id");
		}
		return account;
	}
}

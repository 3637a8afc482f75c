package com.pelnotro.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a data connection is usable before a request is sent.
 */
public class NetworkAvailablity {

	/** Returns true when the active network is connected; false for a null context. */
	public static boolean chkStatus(Context context) {
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

package com.pelnotro.gpslistener;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.pelnotro.Constants;

/**
 * Shared GPS listener: every fix is written to Constants.currentLatitudeValue and
 * Constants.currentLongitudeValue.
 */
public class GpsListener implements LocationListener {

	private static final long MIN_TIME = 400;
	private static final float MIN_DISTANCE = 1000;

	private static GpsListener _instance = null;

	/** Set while updates are registered. */
	private LocationManager _locationManager = null;

	private GpsListener() {
	}

	/** Needs no context, so it can run in a static initializer. */
	public static synchronized GpsListener getInstance() {
		if (_instance == null)
			_instance = new GpsListener();
		return _instance;
	}

	/** Registers for GPS updates unless already registered, seeding the last known position. */
	public synchronized void startGpsCallBack(Context context) {
		if (_locationManager != null)
			return;
		LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return;
		try {
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last != null)
				onLocationChanged(last);
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
			_locationManager = manager;
		} catch (SecurityException e) {
			// no location permission: the position stays as it is
		} catch (IllegalArgumentException e) {
			// no GPS provider on this device
		}
	}

	/** Drops any registration and registers again. */
	public synchronized void startGpsCallbackAgain(Context context) {
		stopGpsCallBack();
		startGpsCallBack(context);
	}

	/** Safe to call when nothing is registered. */
	public synchronized void stopGpsCallBack() {
		if (_locationManager != null) {
			_locationManager.removeUpdates(this);
			_locationManager = null;
		}
	}

	public void onLocationChanged(Location location) {
		Constants.currentLatitudeValue = location.getLatitude();
		Constants.currentLongitudeValue = location.getLongitude();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}

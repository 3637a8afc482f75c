package com.pelnotro.register;

import android.content.Intent;

/**
 * Interface to receive the activity results that a tab group gets for its child screens
 * (camera, photo picker, a screen started for a result). Clients can register for the result
 * through a method call
 * 
 * @see {@link com.pelnotro.register.RegisterDeRegisterResponse}
 */
public interface IResultResponse {
	/**
	 * Same signature as Activity.onActivityResult, so codes and intent pass through unchanged.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);
}

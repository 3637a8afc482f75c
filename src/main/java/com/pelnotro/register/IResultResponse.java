package com.pelnotro.register;

import android.content.Intent;

/**
 * Interface to receive the Register/UnRegister response from the server.
 * Clients can register for the response through a method call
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

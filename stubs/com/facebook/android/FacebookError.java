package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's FacebookError: an error answer from Facebook
 * (unchecked).
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
